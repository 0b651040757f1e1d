/*
 * Tests HouseMapActivity opened with Screens.mapIntent for map "2", whose extras give the title
 * "V0pytwtmhxkzx2" and the file name "house2.map". Start runs its progress off the main thread, so
 * the first test polls for the continue button before it checks the status, the 100% text and the
 * file written in getFilesDir. Other tests leave through continue and finish, either with the
 * interstitial's immediate dismissal or with a forced show failure. The last test checks that each
 * consent menu choice reaches the next banner request.
 */
package com.altalor.modmodernhousemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HouseMapActivityTest {

    /**
     * Returns the controller so tests can pause and resume the activity; open() keeps only the
     * instance.
     */
    private ActivityController<HouseMapActivity> controller() {
        return Robolectric.buildActivity(HouseMapActivity.class, Screens.mapIntent(HouseMapActivity.class, "2")).setup();
    }

    private HouseMapActivity open() {
        return controller().get();
    }

    @Test
    public void startInstallsTheMapAndContinueOpensResultScreen() throws Exception {
        HouseMapActivity activity = open();
        assertEquals("V0pytwtmhxkzx2", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());

        activity.findViewById(R.id.start_button).performClick();
        Screens.idleUntilShown(activity.findViewById(R.id.continue_button));

        assertEquals(activity.getString(R.string.status_complete), ((TextView) activity.findViewById(R.id.status_text)).getText().toString());
        assertEquals("100%", ((TextView) activity.findViewById(R.id.percent_text)).getText().toString());
        // The file name comes from the last extra, "house2.map", and the content names map 2 with
        // a trailing newline.
        assertEquals("modern house map 2\n", new String(Files.readAllBytes(new File(activity.getFilesDir(), "house2.map").toPath())));

        activity.findViewById(R.id.continue_button).performClick();
        Intent next = Screens.nextStarted(activity);
        assertEquals(AdSplashActivity.class.getName(), next.getComponent().getClassName());
        // Every key is passed on unchanged, so the next screen gets "2", "house2.map" and the
        // three titled extras.
        for (String key : Screens.EXTRA_KEYS) {
            assertEquals(activity.getIntent().getStringExtra(key), next.getStringExtra(key));
        }
        assertFalse(activity.isFinishing());
    }

    @Test
    public void leavingAfterContinueShowsTheNextAdThenFinishesWithoutTheResultScreen() {
        ActivityController<HouseMapActivity> controller = controller();
        HouseMapActivity activity = controller.get();
        // Continue shows the loaded ad and starts AdSplashActivity; that intent is drained at once
        // so the null check below sees only what finish starts.
        activity.findViewById(R.id.continue_button).performClick();
        Screens.nextStarted(activity);
        // Pausing and resuming lets the screen load its next ads before it is left.
        controller.pause().resume();

        activity.finish();

        assertTrue(activity.isFinishing());
        // finish must start nothing: the result screen was already started once and is not started
        // again.
        assertNull(Screens.nextStarted(activity));
    }

    @Test
    public void leavingFinishesEvenWhenTheAdFailsToShow() throws Exception {
        HouseMapActivity activity = open();
        // The ad now reports a failure where it would have reported a dismissal, and finish must
        // still end the screen.
        Screens.failEveryShow(activity);

        activity.finish();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void consentChoiceIsSavedAndReachesTheNextAds() {
        ActivityController<HouseMapActivity> controller = controller();
        HouseMapActivity activity = controller.get();
        // Nothing is stored yet, so the ads ask for non-personalized ones.
        assertTrue(Screens.asksNonPersonalized(activity));

        shadowOf(activity).clickMenuItem(R.id.menu_privacy_policy);
        assertEquals(activity.getString(R.string.privacy_policy_url), Screens.nextStarted(activity).getDataString());

        // The positive, personalized choice expects false both in the request and in the stored
        // flag; the negative choice expects true.
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            boolean nonPersonalized = button == DialogInterface.BUTTON_NEGATIVE;
            // The continue button is the way out, so the loaded ad shows before the screen resumes
            // and requests again.
            assertEquals(nonPersonalized, Screens.nonPersonalizedAfterChoice(controller, R.id.menu_consent, button, R.id.continue_button));
            assertEquals(nonPersonalized, activity.getSharedPreferences(HouseMapActivity.PREFS_NAME, 0).getBoolean("Auuzkm5be0a", false));
        }
    }
}
