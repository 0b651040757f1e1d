package com.altalor.modmodernhousemap;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

/** What the screen tests share: a map's extras as MainActivity hands them on, and waiting. */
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

    private Screens() {
    }
}
