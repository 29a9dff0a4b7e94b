/*
 * onCreate sends the extras it was given to the playback service in a play request, then binds to
 * it. Once connected, the screen registers itself as the service's listener. From then on it shows
 * the track name and percent progress every 500 ms, closes on the stop action and fills the bar
 * when the track ends. Seeks go to the service when the finger lifts. Back stops playback, and
 * onDestroy unbinds.
 */
package com.ixletro;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.SeekBar;
import android.widget.TextView;

import com.asmr.serenity.R;

/**
 * Player screen: starts the track given by the extras "position" and "path" in
 * MyForeGroundService, and shows its name and progress.
 */
public class PlayActivity extends Activity implements SeekBar.OnSeekBarChangeListener, MyForeGroundService.PlaybackListener {

    private MyForeGroundService playerService;
    private TextView trackNameView;
    private SeekBar seekBar;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override public void onServiceConnected(ComponentName name, IBinder service) {
            playerService = ((MyForeGroundService.LocalBinder) service).getService();
            // The service keeps a single listener, so the screen that connected last gets the
            // updates. Until this runs, seeks and back presses skip the service.
            playerService.setListener(PlayActivity.this);
        }

        @Override public void onServiceDisconnected(ComponentName name) {
            // Clearing the field makes the later seek and back handlers skip the service.
            playerService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        trackNameView = findViewById(R.id.textView_track_name);
        seekBar = findViewById(R.id.seekBar_progress);
        seekBar.setOnSeekBarChangeListener(this);

        Intent intent = new Intent(this, MyForeGroundService.class);
        intent.setAction(MyForeGroundService.ACTION_PLAY);
        // The defaults are 0 for the position and null for a missing path.
        intent.putExtra("position", getIntent().getIntExtra("position", 0));
        intent.putExtra("path", getIntent().getStringExtra("path"));
        startService(intent);
        // Starting and binding are separate steps: the start delivers the play request, and the
        // binding only gives this screen the service object.
        bindService(new Intent(this, MyForeGroundService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onProgress(int position, String folderName, String trackName) {
        trackNameView.setText(trackName);
        // The position is a percentage, which matches a seek bar whose max is 100.
        seekBar.setProgress(position);
    }

    @Override
    public void onAction(String action) {
        if (MyForeGroundService.ACTION_STOP.equals(action)) finish();
    }

    @Override
    public void onPlaybackFinished() {
        // The reporter stops once the track ends, so without this the bar would stay at its last
        // periodic reading.
        seekBar.setProgress(seekBar.getMax());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks only when the finger lifts, not on every drag step. The reporter's own setProgress
        // calls reach onProgressChanged, which does nothing.
        if (playerService != null) playerService.onSeek(seekBar);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /** MainActivity reopens this screen whenever it binds while a track plays, so back stops it. */
    @Override
    public void onBackPressed() {
        // Stops before the screen finishes, so leaving the player also ends the sound and the
        // notification.
        if (playerService != null) playerService.stopPlayback();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in onCreate.
        unbindService(serviceConnection);
    }
}
