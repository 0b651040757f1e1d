// Stand-in for the mobile ads SDK's banner view (not served here): a plain grey placeholder that
// reports every load as done, with no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener adListener;
    private AdRequest lastAdRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public void loadAd(AdRequest adRequest) {
        lastAdRequest = adRequest;
        // A load ends later on the main thread, so a listener set right after loadAd hears of it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The request of the last load, kept so that a test can see what the app asked for. */
    public AdRequest getLastAdRequest() {
        return lastAdRequest;
    }
}
