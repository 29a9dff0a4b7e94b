/*
 * Drives the playback service through PlayActivity and OptionsPage. play launches the player
 * screen with the given extras, then hands each queued startService intent to the shared service,
 * since nothing else would deliver it. Every track lasts 1000 ms under TestHost, so a track ends
 * after 1100 ms, and a reporter tick at 500 ms reads a known position.
 */
package com.ixletro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.Switch;

import com.asmr.serenity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    private MyForeGroundService service;

    @Before
    public void setUp() {
        service = TestHost.playbackService();
    }

    private PlayActivity play(int position, String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class)
                .putExtra("position", position).putExtra("path", path);
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        // Delivers the screen's queued play request, which is what actually starts the track.
        TestHost.startRequestedServices(service);
        return activity;
    }

    private void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playActivityPlaysTheTrackInTheForeground() {
        play(2, "audio/tone_440.wav");

        assertTrue(service.isPlaying());
        assertEquals(2, service.getTrackId());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The notification title is the part of the path after its last slash.
        assertEquals("tone_440.wav", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MyForeGroundService.ACTION_STOP,
                shadowOf(notification.actions[0].actionIntent).getSavedIntent().getAction());
    }

    @Test
    public void pauseSeekResumeAndStopActOnThePlayer() {
        PlayActivity activity = play(0, "audio/tone_220.wav");
        SeekBar seekBar = activity.findViewById(R.id.seekBar_progress);

        service.pausePlayback();
        assertFalse(service.isPlaying());
        // Progress 50 of 100 seeks the paused player to 500 ms.
        seekBar.setProgress(50);
        activity.onStopTrackingTouch(seekBar);
        // The bar is reset to 0, so a reading of 50 after 500 ms can only come from the reporter:
        // 500 * 100 / 1000 = 50.
        seekBar.setProgress(0);
        idleFor(500);
        assertEquals(50, seekBar.getProgress());

        service.resumePlayback();
        assertTrue(service.isPlaying());
        service.stopPlayback();
        assertFalse(service.isPlaying());
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void theEndOfATrackFinishesPlaybackUnlessTheOptionsLoopIt() {
        SeekBar seekBar = play(1, "audio/tone_330.wav").findViewById(R.id.seekBar_progress);
        // Past the 1000 ms length the track completes, the player is released and
        // onPlaybackFinished fills the bar.
        idleFor(1100);
        assertFalse(service.isPlaying());
        assertEquals(seekBar.getMax(), seekBar.getProgress());

        // Turning the switch on in OptionsPage stores the loop setting, and the next play reads
        // it.
        OptionsPage options = Robolectric.buildActivity(OptionsPage.class).setup().get();
        ((Switch) options.findViewById(R.id.switch_play_loop)).setChecked(true);
        play(1, "audio/tone_330.wav");
        // 2500 ms is more than two lengths of the track, yet a looping player is still playing.
        idleFor(2500);
        assertTrue(service.isPlaying());
    }

    @Test
    public void backFromThePlayerStopsPlayback() {
        PlayActivity activity = play(3, "audio/tone_550.wav");
        // Back on the player screen stops the service's playback.
        activity.onBackPressed();
        assertFalse(service.isPlaying());
    }
}
