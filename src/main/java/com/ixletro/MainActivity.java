/*
 * Main screen listing the audio folders found under an assets directory, each paired with a
 * background image. A tap on an item passes through playTrack, which builds the PlayActivity
 * intent and then either starts it directly or first shows an interstitial ad; the ad listener
 * starts PlayActivity once the ad closes. The activity binds to MyForeGroundService in onResume
 * and unbinds in onStop, and pauses and resumes playback around an ad. Storage and contacts
 * permissions are asked in a chain driven by the permission results.
 */
package com.ixletro;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.asmr.serenity.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends Activity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener, MyForeGroundService.PlaybackListener
{

    /**
     * Static, so it outlives any single activity instance.
     */
    static SongGridAdapter songAdapter;
    ArrayList<SongItem> folders=new ArrayList<SongItem>();
    private RecyclerView songList;
    private Intent playIntent;

    private boolean resumeOnAdClose = false;

    String[] folderNames;
    ImageView optionsButton;
    LinearLayout adContainer;
    public SharedPreferences preferences;
    private InterstitialAd interstitialAd;
    static AdRequest adRequest;


    private MyForeGroundService playerService;

    /**
     * When the service reports that it is already playing, this reopens PlayActivity for its
     * current track; getTrackId is assumed to be a valid index into folders.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override public void onServiceConnected(ComponentName name, IBinder service) {
            playerService = ((MyForeGroundService.LocalBinder) service).getService();
            playerService.setListener(MainActivity.this);
            if (playerService.isPlaying()) {
                int pos = playerService.getTrackId();
                playTrack(pos, folders.get(pos).getPath());
            }
        }

        @Override public void onServiceDisconnected(ComponentName name) {
            playerService = null;
            Log.e("MainActivity", "onServiceDisconnected  disconnected......................................................... ");
        }
    };

    /**
     * Pauses playback while an ad is open and resumes it only if this listener paused it.
     */
    AdListener adListener = new AdListener() {
        @Override
        public void onAdOpened() {
            if (playerService != null && playerService.isPlaying()) {
                playerService.pausePlayback();
                resumeOnAdClose = true;
            }
        }

        @Override
        public void onAdClosed() {
            if (playerService != null && resumeOnAdClose) {
                playerService.resumePlayback();
            }
            resumeOnAdClose = false;
            // A closed ad always leads on to the play screen, because countClickAndMaybeShowAd
            // does not start the play screen itself when it shows an ad.
            startPlayActivity();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        preferences= getSharedPreferences("prefrences_for_ads",MODE_PRIVATE);

        findViews();
        setupAds();
        setupList();
        new FontApplier().applyFonts(findViewById(R.id.rl_parent), this);

        // Starts the permission chain; later steps run from onRequestPermissionsResult.
        requestPermission(0);
    }

    /**
     * Step 0 asks for storage (code 100) and step 1 for contacts (code 101). Any other step does
     * nothing. When a permission is already granted no dialog or result callback follows, so the
     * chain stops there.
     */
    private void requestPermission(int step) {
        // Runtime permissions exist only from API 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            switch (step) {
                case 0:
                    if (androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                            != PackageManager.PERMISSION_GRANTED) {

                        androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
                    }
                    break;

                case 1:

                    if (androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_CONTACTS")
                            != PackageManager.PERMISSION_GRANTED) {

                        androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_CONTACTS"}, 101);
                    }
                    break;

            }
        }

    }

    private void bindPlayerService() {
        Intent intent = new Intent(this, MyForeGroundService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The stored count defaults to 1, so on a fresh install clicks 1 to 8 each read 1 to 8, save
     * it plus one, and open the play screen at once; click 9 reads 9 and shows the ad if one is
     * loaded, then resets to 1. With no ad loaded the count keeps rising and a load is started.
     */
    private void countClickAndMaybeShowAd() {
        int noOfClick=preferences.getInt("no_of_clicked",1);
        if(noOfClick>=9&&interstitialAd.isLoaded()) {
            interstitialAd.show();
            preferences.edit().putInt("no_of_clicked",1).commit();
        }
        else
        {
            noOfClick++;
            preferences.edit().putInt("no_of_clicked",noOfClick).commit();
            if (!interstitialAd.isLoaded())
                interstitialAd.loadAd(adRequest);
            startPlayActivity();
        }
    }

    private void findViews() {
        songList=findViewById(R.id.listView_songs);
        optionsButton=findViewById(R.id.imageView_options);
        adContainer=findViewById(R.id.llbottom_for_ads);
    }

    /**
     * The delayed exit lets onBackPressed stop playback and unbind before the process ends.
     */
    private void exitApp() {
        preferences.edit().putBoolean("isAddFinish", true).commit();
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.finish();
                System.exit(0);
            }
        }, 100);
    }

    private void startPlayActivity() {
        startActivity(playIntent);
    }

    /**
     * The loop stops at the shorter of the folder list and the background array, so extra folders
     * get no item.
     */
    private void setupList() {
        songAdapter = new SongGridAdapter(this, this);

        loadFolderNames();
        if(folderNames!=null&&folderNames.length>0) {
            for (int i = 0; i < BackgroundIds.altBackgroundIds.length && i < folderNames.length; i++) {
                SongItem song = new SongItem();
                song.setName(folderNames[i]);
                // The path is relative to assets: the configured folder name, a slash, then the
                // entry's name.
                song.setPath(getResources().getString(R.string.folder_name_inside_assets_for_audio_files) + "/" + folderNames[i]);
                song.setImageRes(BackgroundIds.altBackgroundIds[i]);
                folders.add(song);
            }
        }
        songAdapter.setSongs(folders);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        songList.setLayoutManager(manager);
        songList.setAdapter(songAdapter);
        optionsButton.setOnClickListener(this);

    }

    /**
     * interstitialAd is per instance but adRequest is static, so either one being null rebuilds
     * both.
     */
    private void setupAds()
    {
        if(interstitialAd==null || adRequest==null)
        {
            interstitialAd=new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_for_set_as));
            interstitialAd.setAdListener(adListener);
            adRequest = new AdRequest.Builder().build();
        }
        // Loading is skipped when the configured ad unit id has 10 characters or fewer.
        if(getString(R.string.admob_interstitial_for_set_as).length() > 10)
            if (!interstitialAd.isLoaded())
                interstitialAd.loadAd(adRequest);

    }



    private void openOptions() {
        Intent intent = new Intent(this, OptionsPage.class);
        startActivity(intent);
    }



    /**
     * The intent is kept in a field because, when an ad is shown, the ad listener starts it later.
     */
    public void playTrack(int pos, String path){
        playIntent = new Intent(this, PlayActivity.class);
        playIntent.putExtra("position", pos);
        playIntent.putExtra("path", path);
        countClickAndMaybeShowAd();
    }




    @Override
    public void onProgress(int position, String folderName, String trackName) { }

    @Override public void onAction(String action) {
        switch (action) {
            case MyForeGroundService.ACTION_PLAY:
                break;
            case MyForeGroundService.ACTION_STOP:
                // A stop from the service clears both the selected index and the highlighted item
                // in the list.
                songAdapter.setSelectedIndex(-1);
                songAdapter.clearSelection();
                break;
        }
    }

    @Override public void onPlaybackFinished() {
        songAdapter.clearSelection();
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks are forwarded only while the service is bound.
        if(playerService != null){
            playerService.onSeek(seekBar);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }


    /**
     * When listing the assets throws, folderNames keeps its previous value, null at first, and
     * setupList builds an empty list.
     */
    public void loadFolderNames() {
        AssetManager mgr = getAssets();
        try {
            folderNames = mgr.list(getResources().getString(R.string.folder_name_inside_assets_for_audio_files));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops playback and unbinds right away; the finish and process exit come 100 ms later.
     */
    @Override
    public void onBackPressed() {
        exitApp();
        if (playerService != null) playerService.stopPlayback();
        unbindPlayerService();
    }

    /**
     * Unbinding when not bound throws, for example in onStop after onBackPressed has already
     * unbound, so the error is caught and logged.
     */
    private void unbindPlayerService() {
        try {
            if (serviceConnection != null) unbindService(serviceConnection);
        } catch (Exception e) {AppUtils.logException(e);}
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.imageView_options)
        {
            // The button stays disabled for 1200 ms, so repeated taps cannot open several options
            // screens.
            optionsButton.setEnabled(false);
            openOptions();
            Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    optionsButton.setEnabled(true);
                }
            }, 1200);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // Each result moves on to the next step, whether or not the permission was granted; step 2
        // matches no case, which ends the chain.
        switch (requestCode) {
            case 100:
                requestPermission(1);
                break;
            case 101:
                requestPermission(2);
                break;

            case 102:
                break;
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
        unbindPlayerService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdBannerManager.getInstance().attachBanner(this, adContainer);
        // A new bind is made on every resume; onStop is where it is released.
        bindPlayerService();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

    }




}
