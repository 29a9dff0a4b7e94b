/*
 * Before each test, a fresh playback service is registered for binding and MainActivity is set up
 * through resume. The queue of started activities is then emptied, so assertions see only launches
 * that the test itself causes. Rows are looked up after running the main looper, and the ad
 * counter is read from the "no_of_clicked" preference. The tests cover the list, taps, the options
 * button's 1200 ms lock, the chain of permission requests, selection clearing, reopening the
 * player, back and the ninth-tap ad.
 */
package com.ixletro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.asmr.serenity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

/** The song list and what it does with the playback service and the ads. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MyForeGroundService service;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        service = TestHost.playbackService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Drops any launches made during setup, so each test starts with an empty queue.
        shadowOf(activity).clearNextStartedActivities();
    }

    private TextView row(int position) {
        // Running the looper first lets pending layout passes finish; otherwise findViewByPosition
        // can return null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.listView_songs);
        return (TextView) list.getLayoutManager().findViewByPosition(position);
    }

    private void startTrack(int position) {
        // Calls onStartCommand directly, with a fixed path and any position. Only the position
        // decides the service's track id.
        service.onStartCommand(new Intent(MyForeGroundService.ACTION_PLAY)
                .putExtra("position", position).putExtra("path", "audio/tone_330.wav"), 0, 1);
    }

    private int clicks() {
        // Reads 1 when nothing is stored.
        return activity.getSharedPreferences("prefrences_for_ads", 0).getInt("no_of_clicked", 1);
    }

    @Test
    public void listShowsOneRowPerTrackInAssets() {
        RecyclerView list = activity.findViewById(R.id.listView_songs);
        // Four tracks in assets give four rows, with tone_220.wav first and tone_550.wav last.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("tone_220.wav", row(0).getText().toString());
        assertEquals("tone_550.wav", row(3).getText().toString());
    }

    @Test
    public void aTapSelectsTheRowAndOpensThePlayer() {
        row(2).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("position", -1));
        // Row 2 maps to the third track, audio/tone_440.wav.
        assertEquals("audio/tone_440.wav", intent.getStringExtra("path"));
        assertTrue(row(2).isActivated());
    }

    @Test
    public void optionsButtonOpensOptionsAndWaits1200ms() {
        View options = activity.findViewById(R.id.imageView_options);
        options.performClick();

        assertEquals(OptionsPage.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(options.isEnabled());
        // After 1199 ms the button is still off, and one more millisecond turns it on, so the lock
        // ends at exactly 1200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1199));
        assertFalse(options.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(options.isEnabled());
    }

    @Test
    public void storagePermissionResultAsksForContacts() {
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, first.requestCode);

        // -1 is the platform's "denied" result, so even a refusal of the first request leads to
        // the contacts request with code 101.
        activity.onRequestPermissionsResult(100, first.requestedPermissions, new int[] {-1});

        ShadowActivity.PermissionsRequest next = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, next.requestCode);
        assertArrayEquals(new String[] {"android.permission.WRITE_CONTACTS"}, next.requestedPermissions);
    }

    @Test
    public void stopActionAndTheEndOfATrackClearTheSelection() {
        row(1).performClick();
        startTrack(1);
        // A stop from the notification's action has to clear the highlight just as the end of a
        // track does.
        service.onStartCommand(new Intent(MyForeGroundService.ACTION_STOP), 0, 2);
        assertFalse(row(1).isActivated());

        row(1).performClick();
        startTrack(1);
        // 1100 ms passes the 1000 ms length that TestHost gives every track, so the player
        // completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(row(1).isActivated());
    }

    @Test
    public void bindingWhilePlayingReopensThePlayerForThatTrack() {
        startTrack(3);
        // A full stop and restart of the activity unbinds and binds again while the service is
        // still playing track 3.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("position", -1));
    }

    @Test
    public void backStopsPlaybackAndUnbinds() {
        startTrack(0);
        // The main looper is not run past exitApp's 100 ms, so System.exit stays unreached.
        activity.onBackPressed();

        assertFalse(service.isPlaying());
        // Exactly one service connection is unbound.
        assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void tapsBelowTheNinthOpenThePlayerAndCount() {
        // Starting from the default of 1, eight taps raise the counter to 9, and each of them
        // still opens the player.
        for (int i = 0; i < 8; i++) {
            row(0).performClick();
            assertEquals(PlayActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(9, clicks());
    }

    @Test
    public void theNinthTapShowsTheAdUnderWhichPlaybackPauses() {
        startTrack(0);
        // Setting the counter to 9 makes the next tap the one that shows the ad.
        activity.getSharedPreferences("prefrences_for_ads", 0).edit().putInt("no_of_clicked", 9).commit();

        row(0).performClick();
        // On the ad tap no player opens, playback is paused and the counter starts again at 1.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(service.isPlaying());
        assertEquals(1, clicks());

        // Once the looper runs, playback resumes and the player opens.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isPlaying());
        assertEquals(PlayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The user pauses; a later ad (loaded by the first tap, shown by the second) leaves it paused.
        service.pausePlayback();
        // The counter is set to 9 again so that the first of the next two taps reaches the ad
        // step.
        activity.getSharedPreferences("prefrences_for_ads", 0).edit().putInt("no_of_clicked", 9).commit();
        row(0).performClick();
        row(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.isPlaying());
    }

    /** Assets that hold fewer tracks than there are row backgrounds. */
    public static class TwoTracksActivity extends MainActivity {
        /**
         * Keeps only the first two folder names after loading, which gives fewer tracks than the
         * four row backgrounds.
         */
        @Override public void loadFolderNames() {
            super.loadFolderNames();
            folderNames = Arrays.copyOf(folderNames, 2);
        }
    }

    @Test
    public void fewerTracksThanBackgroundsListEachTrack() {
        MainActivity twoTracks = Robolectric.buildActivity(TwoTracksActivity.class).setup().get();
        // Each of the two tracks gets a row, and no background goes without a track.
        assertEquals(2, ((RecyclerView) twoTracks.findViewById(R.id.listView_songs)).getAdapter().getItemCount());
    }

    @Test
    public void resumesKeepOneBanner() {
        // Resuming runs attachBanner again, but the container already holds a banner, so it still
        // has one child.
        controller.pause().resume();
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.llbottom_for_ads)).getChildCount());
    }
}
