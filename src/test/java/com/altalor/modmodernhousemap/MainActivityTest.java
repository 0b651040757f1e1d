/*
 * Tests MainActivity's menu screen. After setup the main looper is idled so the banner's posted
 * load has run, then a tile click is expected to start HouseMapActivity with map id "3" and four
 * text extras from string resources, under the keys Screens.EXTRA_KEYS lists. The menu test opens
 * the privacy link as an ACTION_VIEW intent. It then answers the consent form both ways through
 * Screens.nonPersonalizedAfterChoice, leaving each time by the same tile.
 */
package com.altalor.modmodernhousemap;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tileOpensMapScreenWithItsCategory() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // AdView reports its load on the main looper, so onAdLoaded runs here, before the
        // visibility checks.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.Wxproe0wvxzzfj5an).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Nzwupme34).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bannerAdView).getVisibility());

        activity.findViewById(R.id.xid6pnbejhouy3).performClick();

        Intent intent = Screens.nextStarted(activity);
        assertEquals(HouseMapActivity.class.getName(), intent.getComponent().getClassName());
        // These keys are those of Screens.EXTRA_KEYS in order, the same ones HouseMapActivityTest
        // hands on to AdSplashActivity.
        assertEquals("3", intent.getStringExtra("Eumetful7qs1kel6"));
        assertEquals(activity.getString(R.string.u20xxrmluf1l4ekl), intent.getStringExtra("V0pytwtmhxkzx"));
        assertEquals(activity.getString(R.string.Zddusrr4b7can6), intent.getStringExtra("Qfjxjvsp7"));
        assertEquals(activity.getString(R.string.Xz57tbiiuer), intent.getStringExtra("N27lp08n"));
        assertEquals(activity.getString(R.string.rumdkxhkb), intent.getStringExtra("hrxlks3qcgwgkeeu"));
    }

    @Test
    public void optionsMenuOpensPrivacyPolicyAndConsentFormWhoseChoiceReachesTheNextAds() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Nothing is stored yet, so the ads ask for non-personalized ones.
        assertTrue(Screens.asksNonPersonalized(activity));

        // The menu item must give a plain view intent for the R.string.Eudqup0dbe text, not a
        // screen of the app.
        shadowOf(activity).clickMenuItem(R.id.Trmdzkawing177y);
        Intent view = Screens.nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(activity.getString(R.string.Eudqup0dbe), view.getDataString());

        // Each pass answers the form, leaves by the tile so the loaded ad shows, and resumes. The
        // negative button must give non-personalized requests and a stored true, and the positive
        // button false for both.
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            boolean nonPersonalized = button == DialogInterface.BUTTON_NEGATIVE;
            assertEquals(nonPersonalized, Screens.nonPersonalizedAfterChoice(controller, R.id.bigowyv2y, button, R.id.xid6pnbejhouy3));
            assertEquals(nonPersonalized, activity.getSharedPreferences(MainActivity.PREFS_NAME, 0).getBoolean("Auuzkm5be0a", false));
        }
    }
}
