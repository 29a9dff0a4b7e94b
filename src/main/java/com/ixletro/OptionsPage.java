/*
 * Shows one switch for whether tracks play in a loop. The switch starts from the stored
 * "play_loop" value, which defaults to false, and every toggle is written back at once to the
 * preferences that the playback service reads on each play.
 */
package com.ixletro;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.asmr.serenity.R;

/**
 * Options: whether a track plays in a loop. MyForeGroundService reads the setting.
 */
public class OptionsPage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);
        // The file name and key must match, letter for letter, the ones MyForeGroundService.play
        // reads.
        final SharedPreferences preferencesLoop = getSharedPreferences("prefrences_for_play_loop", MODE_PRIVATE);
        Switch loopSwitch = findViewById(R.id.switch_play_loop);
        loopSwitch.setChecked(preferencesLoop.getBoolean("play_loop", false));
        loopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes synchronously, so a track started right after the toggle already
                // sees the new value.
                preferencesLoop.edit().putBoolean("play_loop", isChecked).commit();
            }
        });
    }
}
