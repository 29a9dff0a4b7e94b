/*
 * Plays one track from the app's assets with a MediaPlayer. Screens start it through
 * onStartCommand with the play or stop action, and bind to it through LocalBinder to set the one
 * PlaybackListener. A successful play starts the player, then enters the foreground, then posts
 * progressReporter. The reporter reports progress on the main thread every 500 ms for as long as a
 * player exists. stopPlayback undoes all three steps. It runs before each new play, when a track
 * completes, on the stop action and when the service is destroyed, so at most one player exists at
 * a time.
 */
package com.ixletro;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.SeekBar;

import androidx.core.app.NotificationCompat;

import com.asmr.serenity.R;

import java.io.IOException;

/**
 * Plays one track from assets in the foreground, with a notification that can stop it. Started
 * with the play or stop action, and bound by the screens that show the playback.
 */
public class MyForeGroundService extends Service implements MediaPlayer.OnCompletionListener {

    public static final String ACTION_PLAY = "com.ixletro.foregroundservice.action.play";
    public static final String ACTION_STOP = "com.ixletro.foregroundservice.action.stop";
    private static final String CHANNEL_ID = "playback";
    private static final int NOTIFICATION_ID = 1;

    public interface PlaybackListener {
        /** position is the progress through the track in percent, as a SeekBar of max 100 shows it. */
        void onProgress(int position, String folderName, String trackName);

        void onAction(String action);

        void onPlaybackFinished();
    }

    public class LocalBinder extends Binder {
        public MyForeGroundService getService() {
            return MyForeGroundService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private final Handler handler = new Handler();
    private PlaybackListener listener;
    private MediaPlayer player;
    /**
     * Starts at -1 until the first play, and stopPlayback leaves it alone, so it keeps the last
     * track's list position. The folder and track names are kept the same way.
     */
    private int trackId = -1;
    private String folderName;
    private String trackName;

    private final Runnable progressReporter = new Runnable() {
        @Override
        public void run() {
            // With no player the reporter returns without reposting, so it also ends itself if it
            // runs after a release.
            if (player == null) return;
            if (listener != null) {
                // The position is multiplied before dividing, so a player at 250 ms of a 1000 ms
                // track reports 25, and one at 999 ms reports 99.
                listener.onProgress(player.getCurrentPosition() * 100 / player.getDuration(), folderName, trackName);
            }
            // Reposts itself while a player exists, even with no listener, so a listener set later
            // starts getting updates within 500 ms. It keeps running during a pause and reports
            // the paused position.
            handler.postDelayed(this, 500);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives a null action, so neither branch runs and no listener is called.
        // START_NOT_STICKY keeps the system from restarting the service with such an intent.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_PLAY.equals(action)) {
            // For "audio/tone_440.wav" the last slash is at index 5, which gives the folder name
            // "audio" and the track name "tone_440.wav".
            play(intent.getIntExtra("position", 0), intent.getStringExtra("path"));
        } else if (ACTION_STOP.equals(action)) {
            stopPlayback();
        }
        // Runs after the action has been handled, and for any non-null action, including ones this
        // method does not recognise.
        if (action != null && listener != null) listener.onAction(action);
        return START_NOT_STICKY;
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    private void play(int position, String path) {
        // Releasing the previous player first keeps two tracks from ever playing at once.
        stopPlayback();
        trackId = position;
        int slash = path.lastIndexOf('/');
        folderName = path.substring(0, slash);
        trackName = path.substring(slash + 1);
        try {
            AssetFileDescriptor afd = getAssets().openFd(path);
            player = new MediaPlayer();
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            // The loop setting is read again on each play from the preferences that OptionsPage
            // writes, so a change applies from the next track on. A looping MediaPlayer does not
            // call onCompletion.
            player.setLooping(getSharedPreferences("prefrences_for_play_loop", MODE_PRIVATE).getBoolean("play_loop", false));
            player.setOnCompletionListener(this);
            player.prepare();
            player.start();
        } catch (IOException e) {
            AppUtils.logException(e);
            // On failure, any partly built player is released and the method returns before
            // entering the foreground or posting the reporter.
            stopPlayback();
            return;
        }
        // Enters the foreground only after the player has started, so the notification never
        // stands for a track that failed to open.
        startForeground(NOTIFICATION_ID, buildNotification());
        handler.post(progressReporter);
    }

    private Notification buildNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Android 8 and later need a channel before posting. Creating one that already exists
            // does nothing, so doing this on each play is harmless. Low importance keeps the
            // notification silent.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        Intent stopIntent = new Intent(this, MyForeGroundService.class).setAction(ACTION_STOP);
        // Tapping the Stop action delivers ACTION_STOP back to onStartCommand, which stops
        // playback and tells the listener.
        PendingIntent stop = PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(trackName)
                .addAction(0, getString(R.string.stop), stop)
                .build();
    }

    public boolean isPlaying() {
        // False before the first play, while paused and after a stop.
        return player != null && player.isPlaying();
    }

    /** The list position of the current track. */
    public int getTrackId() {
        return trackId;
    }

    public void pausePlayback() {
        if (isPlaying()) player.pause();
    }

    public void resumePlayback() {
        // Continues from the paused position. After a stop the player is null, so nothing happens.
        if (player != null) player.start();
    }

    public void stopPlayback() {
        handler.removeCallbacks(progressReporter);
        if (player != null) {
            player.release();
            player = null;
        }
        // Passing true also removes the notification.
        stopForeground(true);
    }

    public void onSeek(SeekBar seekBar) {
        // Maps the bar's fraction onto the track: progress 50 of a max of 100 on a 1000 ms track
        // seeks to 500 ms.
        if (player != null) player.seekTo(seekBar.getProgress() * player.getDuration() / seekBar.getMax());
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // The player is released before the listener hears about it, so isPlaying is already false
        // inside onPlaybackFinished.
        stopPlayback();
        if (listener != null) listener.onPlaybackFinished();
    }

    @Override
    public void onDestroy() {
        // Releases the player and cancels the reporter, so neither outlives the service.
        stopPlayback();
        super.onDestroy();
    }
}
