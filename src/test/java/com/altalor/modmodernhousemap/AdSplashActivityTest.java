/*
 * Drives AdSplashActivity under Robolectric with the extras Screens.mapIntent builds for map "4",
 * then checks what it starts, shows or toasts. Opening the screen brings up a dialog at start, and
 * rate treats that latest dialog as the rating prompt. rate sets the stars on it, presses its
 * positive button and idles the main looper, so whatever the click posts has run before a test
 * asserts.
 */
package com.altalor.modmodernhousemap;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdSplashActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so the dialog shown at start is
     * already up when this returns.
     */
    private AdSplashActivity open() {
        return Robolectric.buildActivity(AdSplashActivity.class, Screens.mapIntent(AdSplashActivity.class, "4")).setup().get();
    }

    private AlertDialog rate(AdSplashActivity activity, int stars) {
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) prompt.findViewById(R.id.Sut3fbn6m)).setRating(stars);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper, so the store intent or toast exists
        // before the caller asserts.
        shadowOf(getMainLooper()).idle();
        return prompt;
    }

    @Test
    public void launchWithoutTheGameExplainsAndContinueReturnsToMainMenu() {
        AdSplashActivity activity = open();
        // Closes the dialog shown at start; the dialog checked below is the newer one that the
        // click opens.
        ShadowDialog.getLatestDialog().dismiss();
        // Nothing is stored yet, so the ads ask for non-personalized ones.
        assertTrue(Screens.asksNonPersonalized(activity));

        activity.findViewById(R.id.zvwjhsjxkgca).performClick();
        AlertDialog missing = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(missing.isShowing());
        assertEquals(activity.getString(R.string.Ukhdoj0ckgslgq93), ((TextView) missing.findViewById(android.R.id.message)).getText().toString());

        activity.findViewById(R.id.it1g84vhlrlr).performClick();
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void ratePromptShowsOnceAfterItsTime() {
        AdSplashActivity activity = open();
        AlertDialog prompt = rate(activity, 5);
        assertEquals("market://details?id=com.altalor.modmodernhousemap", Screens.nextStarted(activity).getDataString());

        // A second open shows no dialog of its own, so the latest dialog is still the one just
        // rated: the prompt shows only once.
        open();
        assertEquals(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void lowRatingThanksInsteadOfOpeningTheStore() {
        AdSplashActivity activity = open();
        // With 3 stars instead of 5, the test expects a toast with R.string.Djrqsqpr rather than a
        // store intent.
        rate(activity, 3);
        assertEquals(activity.getString(R.string.Djrqsqpr), ShadowToast.getTextOfLatestToast());
    }
}
