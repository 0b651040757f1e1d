package com.altalor.modmodernhousemap;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/** What the screen tests share: a map's extras as MainActivity hands them on, waiting, and ads. */
final class Screens {

    static final String[] EXTRA_KEYS = {"Eumetful7qs1kel6", "V0pytwtmhxkzx", "Qfjxjvsp7", "N27lp08n", "hrxlks3qcgwgkeeu"};

    static Intent mapIntent(Class<? extends Activity> screen, String mapId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (String key : EXTRA_KEYS) {
            intent.putExtra(key, key + mapId);
        }
        intent.putExtra(EXTRA_KEYS[0], mapId);
        intent.putExtra(EXTRA_KEYS[4], "house" + mapId + ".map");
        return intent;
    }

    /** Runs the main thread's posted work until the view shows; the progress thread posts it. */
    static void idleUntilShown(View view) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 120_000;
        while (view.getVisibility() != View.VISIBLE) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Whether the screen's last banner request carries the "npa" extra for non-personalized ads. */
    static boolean asksNonPersonalized(Activity activity) {
        AdRequest request = ((AdView) activity.findViewById(R.id.bannerAdView)).getLastAdRequest();
        Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        return extras != null && "1".equals(extras.getString("npa"));
    }

    /**
     * Answers the screen's consent form with the button, leaves through the view so that the
     * loaded ad is shown, comes back so that the next ads load, and tells whether they ask for
     * non-personalized ads.
     */
    static boolean nonPersonalizedAfterChoice(ActivityController<? extends Activity> controller, int consentItem, int button, int leave) {
        Activity activity = controller.get();
        shadowOf(activity).clickMenuItem(consentItem);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
        activity.findViewById(leave).performClick();
        controller.pause().resume();
        return asksNonPersonalized(activity);
    }

    /** Makes every later show of the screen's loaded interstitial fail, as the screen hears it. */
    static void failEveryShow(Activity activity) throws ReflectiveOperationException {
        Field field = activity.getClass().getDeclaredField("interstitialAd");
        field.setAccessible(true);
        InterstitialAd ad = (InterstitialAd) field.get(activity);
        FullScreenContentCallback screen = ad.getFullScreenContentCallback();
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                screen.onAdFailedToShowFullScreenContent(new AdError());
            }
        });
    }

    private Screens() {
    }
}
