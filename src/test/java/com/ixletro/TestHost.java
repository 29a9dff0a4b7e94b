package com.ixletro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part that Robolectric leaves to a test: one playback service that every bindService
 * reaches, media info for the tracks its player opens, and the start of what startService asks for.
 */
final class TestHost {

    static MyForeGroundService playbackService() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Application app = RuntimeEnvironment.getApplication();
        MyForeGroundService service = Robolectric.setupService(MyForeGroundService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MyForeGroundService.class), service.onBind(null));
        return service;
    }

    static void startRequestedServices(MyForeGroundService service) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service.onStartCommand(intent, 0, 1);
        }
    }
}
