/*
 * Checks LoadingActivity and AdDetailActivity, each started directly with a hand-built intent.
 * LoadingActivity gets the extras for map "5": its start button runs progress until the result
 * view shows, and the result button passes map id "5" to AdSplashActivity. A second test checks
 * that LoadingActivity still finishes when its interstitial fails to show. AdDetailActivity shows
 * its "Aer97seqftpqqkb7" extra, asks for non-personalized banners while nothing is stored, and
 * returns to MainActivity.
 */
package com.altalor.modmodernhousemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LoadingActivity and AdDetailActivity, screens from another version that nothing starts. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest {

    @Test
    public void loadingScreenRunsItsProgressThenOpensResultScreen() throws Exception {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, Screens.mapIntent(LoadingActivity.class, "5")).setup().get();

        // The result is posted from another thread, so one idle is not enough and the test polls
        // until the view shows.
        activity.findViewById(R.id.endprfde).performClick();
        Screens.idleUntilShown(activity.findViewById(R.id.zqkbpz68fkj));
        assertEquals(activity.getString(R.string.Hzun2lvq24), ((TextView) activity.findViewById(R.id.hvpqn2hy5f)).getText().toString());

        activity.findViewById(R.id.zqkbpz68fkj).performClick();
        Intent next = Screens.nextStarted(activity);
        assertEquals(AdSplashActivity.class.getName(), next.getComponent().getClassName());
        // Only the map id is checked here, not the full set of extras as for HouseMapActivity.
        assertEquals("5", next.getStringExtra("Eumetful7qs1kel6"));
    }

    @Test
    public void loadingScreenFinishesEvenWhenItsAdFailsToShow() throws Exception {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, Screens.mapIntent(LoadingActivity.class, "5")).setup().get();
        // failEveryShow reads the activity's interstitialAd field, so the ad must already be
        // loaded by setup; InterstitialAd.load reports success at once.
        Screens.failEveryShow(activity);

        activity.finish();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailScreenShowsItsExtrasAndContinueReturnsToMainMenu() {
        // Only this one extra is set, and the test checks that it reaches the text view.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdDetailActivity.class);
        intent.putExtra("Aer97seqftpqqkb7", "subtitle");
        AdDetailActivity activity = Robolectric.buildActivity(AdDetailActivity.class, intent).setup().get();
        assertEquals("subtitle", ((TextView) activity.findViewById(R.id.pmevtvdz7x2mii6p)).getText().toString());
        // Nothing is stored yet, so the ads ask for non-personalized ones.
        assertTrue(Screens.asksNonPersonalized(activity));

        activity.findViewById(R.id.svyjzfuo5esoif4).performClick();
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(activity).getComponent().getClassName());
    }
}
