/*
 * Checks ConsentCheckActivity on first start and on a later one. With nothing stored,
 * ConsentForm's dialog shows. A button press followed by idling the main looper stores the choice
 * under "Auuzkm5be0a" in the activity's PREFS_NAME preferences and starts MainActivity. A second
 * launch in the same test finds that choice kept and goes on without a new form.
 */
package com.altalor.modmodernhousemap;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentCheckActivityTest {

    private ConsentCheckActivity launch() {
        return Robolectric.buildActivity(ConsentCheckActivity.class).setup().get();
    }

    private SharedPreferences prefs(ConsentCheckActivity activity) {
        return activity.getSharedPreferences(ConsentCheckActivity.PREFS_NAME, 0);
    }

    @Test
    public void firstStartAsksForConsentThenOpensMainMenu() {
        ConsentCheckActivity activity = launch();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());

        // In ConsentForm's dialog the negative button is the non-personalized option, which is why
        // true is expected below.
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();

        // The stored flag is true for non-personalized ads.
        assertTrue(prefs(activity).getBoolean("Auuzkm5be0a", false));
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keptChoiceSkipsTheForm() {
        launch();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        ConsentCheckActivity again = launch();

        // assertSame holds only if the second launch opened no dialog, since any new one would
        // become the latest.
        assertSame(form, ShadowAlertDialog.getLatestAlertDialog());
        // The default of true makes this fail if the key were absent; the personalized choice from
        // the positive button stored false.
        assertFalse(prefs(again).getBoolean("Auuzkm5be0a", true));
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(again).getComponent().getClassName());
    }
}
