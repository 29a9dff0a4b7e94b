package com.ixletro;

import android.app.Activity;
import android.widget.LinearLayout;

import com.asmr.serenity.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Puts a banner ad at the bottom of a screen.
 */
public class AdBannerManager {

    private static AdBannerManager instance;

    public static AdBannerManager getInstance() {
        if (instance == null) instance = new AdBannerManager();
        return instance;
    }

    /** The container keeps the banner it has, so a screen resumed again shows one banner. */
    public void attachBanner(Activity activity, LinearLayout container) {
        if (container.getChildCount() > 0) return;
        AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.admob_banner));
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
