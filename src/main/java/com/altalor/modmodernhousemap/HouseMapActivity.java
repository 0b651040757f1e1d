/*
 * An Android screen that shows one map entry received through intent extras: an id, a title, a
 * subtitle, a detail text and a target file name. The id selects a drawable by name and an asset
 * to copy. The start button copies that asset into app-private storage and starts a background
 * thread that shows two timed progress phases through a main-thread handler. The continue button
 * and finish() both show a loaded interstitial ad first, then open AdSplashActivity with the same
 * extras or close the screen. Ad requests are personalized or not according to a consent choice
 * kept in shared preferences and changeable from the options menu.
 */
package com.altalor.modmodernhousemap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class HouseMapActivity extends AppCompatActivity {

    /**
     * Filled from the incoming intent in onCreate and forwarded unchanged under the same extra
     * keys by openNextScreen.
     */
    String mapId, title, subtitle, detail, fileName;

    /**
     * Read from preferences in onCreate and updated by savePersonalizationChoice; both ad loaders
     * use it to choose a plain or a non-personalized request.
     */
    private boolean canUsePersonalizedAds;
    private ConsentForm consentForm;
    public static final String PREFS_NAME = "D0zipwpxdcjhp";
    private static final String PERSONALIZED_ADS_KEY = "Auuzkm5be0a";
    /**
     * Holds a loaded ad until it is shown or fails to show, when the callbacks null it;
     * showAdThenProceed and finish test it to decide whether an ad comes first.
     */
    private InterstitialAd interstitialAd;
    private AdView bannerAd;

    /**
     * Set true only by the continue button and false by finish(); openNextScreen reads it after an
     * ad to choose between launching the next screen and closing.
     */
    private boolean shouldLaunchNext;
    private ProgressBar progressBar;
    private TextView percentText, statusText, titleView, subtitleView, detailView;
    private Button startButton, continueButton;
    private volatile int progress = 0;
    /**
     * Created during construction, so it is bound to the looper of the thread building the
     * activity, the main thread for an activity; the progress thread posts its view updates
     * through it.
     */
    private Handler handler = new Handler();

    /**
     * Builds and loads the consent form; it is shown only from the loaded callback.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            // If the resource does not parse as a URL, privacyUrl stays null and is passed to the
            // builder as is.
            privacyUrl = new URL(getString(R.string.privacy_policy_url));
        } catch (MalformedURLException e) {

        }
        consentForm = new ConsentForm.Builder(HouseMapActivity.this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {}

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED, including NON_PERSONALIZED and
                        // UNKNOWN, is saved as a non-personalized choice.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            savePersonalizationChoice(true);
                        } else {
                            savePersonalizationChoice(false);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {}
                })
                .withNonPersonalizedAdsOption()
                .withPersonalizedAdsOption()
                .build();
        consentForm.load();
    }

    // The stored flag is true when only non-personalized ads are allowed
    private void savePersonalizationChoice(boolean isPersonalized) {
        boolean nonPersonalized = !isPersonalized;
        // commit() writes synchronously, so the next onCreate reads the new value.
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
                .edit()
                .putBoolean(PERSONALIZED_ADS_KEY, nonPersonalized)
                .commit();
        // Updating the field lets ads loaded later by this activity use the choice without
        // rereading preferences.
        this.canUsePersonalizedAds = isPersonalized;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    private void loadBannerAd() {
        AdRequest adRequest;
        if (canUsePersonalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            // The "npa" extra with value "1" asks AdMob for non-personalized ads.
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        bannerAd.loadAd(adRequest);
        // The banner is made visible only when an ad arrives; a failed load leaves its visibility
        // unchanged.
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {}
        });
    }

    /**
     * The banner load is chained to the interstitial result, so it starts only after the
     * interstitial request succeeds or fails.
     */
    private void loadInterstitialAd() {
        AdRequest interstitialRequest;
        if (canUsePersonalizedAds) {
            interstitialRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            interstitialRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        InterstitialAd.load(this,
                getString(R.string.interstitial_ad_unit_id),
                interstitialRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // If shouldLaunchNext is false, this reaches finish() again. At
                                // that point interstitialAd is already null, so the second pass
                                // closes the activity.
                                openNextScreen();
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                openNextScreen();
                            }
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Nulling the ad once shown stops it being shown twice and lets
                                // finish's second pass end. onResume then loads a fresh one.
                                interstitialAd = null;
                            }
                        });
                        loadBannerAd();
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;
                        loadBannerAd();
                    }
                });
    }

    private void showAdThenProceed() {
        // The banner is hidden before the interstitial covers the screen or the activity is left.
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            openNextScreen();
        }
    }

    private void openNextScreen() {
        // When false, the overridden finish() is called, which ends the activity here because the
        // ad is already null on this path.
        if (shouldLaunchNext) {
            Intent intent = new Intent(HouseMapActivity.this, AdSplashActivity.class);
            // The keys match those read in onCreate, so the next screen receives the same entry
            // data.
            intent.putExtra("Eumetful7qs1kel6", mapId);
            intent.putExtra("V0pytwtmhxkzx", title);
            intent.putExtra("Qfjxjvsp7", subtitle);
            intent.putExtra("N27lp08n", detail);
            intent.putExtra("hrxlks3qcgwgkeeu", fileName);
            // This activity is not finished here and stays on the back stack beneath the new
            // screen.
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * Clearing shouldLaunchNext makes the dismiss callback route back here through openNextScreen.
     * By then the ad's callback has nulled interstitialAd, whether it showed or failed to, so the
     * second pass reaches super.finish().
     */
    @Override
    public void finish() {
        shouldLaunchNext = false;
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when no ad is held. Coming back from AdSplashActivity after an ad was shown,
        // the field is null, so a new ad is requested.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_map);
        // With no saved choice the default true turns into false, so non-personalized ads are
        // requested until the consent form saves a personalized choice. The consent form also
        // sets this field, so a new choice reaches the next ads this activity loads.
        canUsePersonalizedAds = !getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean(PERSONALIZED_ADS_KEY, true);
        bannerAd = findViewById(R.id.bannerAdView);
        mapId = getIntent().getStringExtra("Eumetful7qs1kel6");
        title = getIntent().getStringExtra("V0pytwtmhxkzx");
        subtitle = getIntent().getStringExtra("Qfjxjvsp7");
        detail = getIntent().getStringExtra("N27lp08n");
        fileName = getIntent().getStringExtra("hrxlks3qcgwgkeeu");
        String imageFileName = "tn4nk735wav" + mapId + "a";
        // getIdentifier returns 0 when no drawable has the name built from the prefix, mapId and
        // the trailing "a".
        int resId = getResources().getIdentifier(imageFileName, "drawable", getPackageName());
        ImageView mapImage = findViewById(R.id.map_image);
        mapImage.setImageResource(resId);
        titleView = findViewById(R.id.title_text);
        subtitleView = findViewById(R.id.subtitle_text);
        detailView = findViewById(R.id.detail_text);
        titleView.setText(title);
        subtitleView.setText(subtitle);
        detailView.setText(detail);
        startButton = findViewById(R.id.start_button);
        continueButton = findViewById(R.id.continue_button);
        statusText = findViewById(R.id.status_text);
        progressBar = findViewById(R.id.progress_bar);
        percentText = findViewById(R.id.percent_text);
        // Continue stays hidden until the second phase completes.
        continueButton.setVisibility(View.INVISIBLE);

        // Simulated two-phase progress with random delays between steps
        Runnable progressSequence = new Runnable() {
            @Override
            public void run() {
                // Fixed pause before the first phase counts up.
                SystemClock.sleep(1726);
                while (progress < 100) {
                    // nextInt(425) yields 0..424, so the sleep is 5..429 ms per step. That
                    // averages about 217 ms, so the 100 steps take roughly 22 seconds.
                    int randomDelay = 4 + new Random().nextInt(425);
                    progress++;
                    SystemClock.sleep(randomDelay + 1);
                    // Each posted update reads progress when it runs, not when it was posted, so
                    // it may show a later value than the step that queued it.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            percentText.setText(String.valueOf(progress) + "%");
                        }
                    });
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        percentText.setText("100%");
                        statusText.setText(getString(R.string.status_first_phase_done));
                    }
                });
                // Pause with the first phase shown as done before the counter restarts.
                SystemClock.sleep(1826);
                // progress is volatile: it is written on this background thread and read on the UI
                // thread.
                progress = 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        statusText.setText(getString(R.string.status_second_phase));
                    }
                });
                while (progress < 100) {
                    // nextInt(365) yields 0..364, so the sleep is 5..369 ms per step. That
                    // averages about 187 ms, so the second phase lasts roughly 19 seconds.
                    int randomDelay = 4 + new Random().nextInt(365);
                    progress++;
                    SystemClock.sleep(randomDelay + 1);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            percentText.setText(String.valueOf(progress) + "%");
                        }
                    });
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        percentText.setText("100%");
                        // Reset on the main thread once the second phase is finished.
                        progress = 0;
                        continueButton.setVisibility(View.VISIBLE);
                        statusText.setText(getString(R.string.status_complete));
                    }
                });
            }
        };

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling start means a click cannot launch another progress thread until
                // continue re-enables the button.
                startButton.setEnabled(false);
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.status_first_phase));
                statusText.setVisibility(View.VISIBLE);
                continueButton.setVisibility(View.INVISIBLE);
                Thread progressThread = new Thread(progressSequence);
                progressThread.start();
                // The asset name is mapId followed by the suffix string. It is copied into a
                // private file named fileName, and MODE_PRIVATE replaces any earlier file. The
                // copy is independent of the progress thread, whose timing does not track it.
                try (InputStream inputStream = getAssets().open(mapId + getString(R.string.asset_file_suffix));
                     FileOutputStream fileOutputStream = openFileOutput(fileName, Context.MODE_PRIVATE)) {
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    // read returns -1 at the end of the stream, which ends the loop.
                    while ((bytesRead = inputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, bytesRead);
                    }
                } catch (IOException e) {
                    // A failed copy is only printed; the progress phases and the continue button
                    // go ahead regardless.
                    e.printStackTrace();
                }
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the screen to its state before start was pressed, so the sequence can
                // run again after returning.
                startButton.setEnabled(true);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                continueButton.setVisibility(View.INVISIBLE);
                progress = 0;
                percentText.setText("");
                // Must be set before showAdThenProceed so that the ad-dismissal and no-ad paths
                // launch the next screen instead of closing.
                shouldLaunchNext = true;
                showAdThenProceed();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unmatched item ids fall through, and the method still returns true.
        switch (item.getItemId()) {
            case R.id.menu_consent:
                try {
                    showConsentForm();
                } catch (Exception e) {

                }
                break;
            case R.id.menu_privacy_policy:
                // Opens the privacy policy in a browser. Failures such as having no app to handle
                // the link are swallowed.
                Uri privacyUri = Uri.parse(getString(R.string.privacy_policy_url));
                try {
                    Intent browserIntent = new Intent(android.content.Intent.ACTION_VIEW, privacyUri);
                    startActivity(browserIntent);
                } catch (Exception e) {

                }
                break;
        }
        return true;
    }
}
