/*
 * Shows an item whose image and texts arrive as intent extras, runs a two-phase progress display
 * on a worker thread, and then forwards the same extras to AdSplashActivity, with an interstitial
 * ad shown before the hand-off when one is loaded. The personalizedAds flag is read from
 * preferences in onCreate and changed by the consent form; both ad request builders depend on it.
 * onResume loads an interstitial whenever none is held, and that load's callback then loads the
 * banner. finish is overridden so that a held interstitial is shown before the activity closes.
 */
package com.altalor.modmodernhousemap;

import android.content.Intent;
import android.content.SharedPreferences;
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

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class LoadingActivity extends AppCompatActivity {

    /**
     * The preferences file name, read in onCreate and written by savePersonalizedAdsPref.
     */
    public static final String PREFS_NAME = "D0zipwpxdcjhp";
    /**
     * Holds the inverted flag; when it is absent, onCreate's default of true yields
     * non-personalized ads.
     */
    private static final String PERSONALIZED_ADS_KEY = "Auuzkm5be0a";

    private ConsentForm consentForm;
    /**
     * Chooses between a plain ad request and one carrying the non-personalized extra, in both
     * loadBannerAd and loadInterstitialAd.
     */
    private boolean personalizedAds;
    private AdView bannerAdView;
    /**
     * These five extras are copied unchanged from the incoming intent in onCreate and passed on
     * under the same keys in openDetailOrFinish.
     */
    String imageCode;
    String title;
    String subtitle;
    String description;
    String fileName;
    /**
     * Set by the continue button and cleared by finish; it decides whether leaving the ad opens
     * the detail screen or closes this activity.
     */
    private boolean shouldOpenDetail;
    /**
     * Holds a loaded ad that has not yet been shown; it is nulled once shown or after a load or
     * show failure, so onResume can load a fresh one.
     */
    private InterstitialAd interstitialAd;

    /**
     * Written by the worker thread and by UI-thread code, and read inside posted runnables, so
     * every read sees the latest write.
     */
    private volatile int progress = 0;
    private ProgressBar progressBar;
    private TextView percentText;
    private TextView statusText;
    private Button startButton;
    private Button continueButton;
    /**
     * The no-argument Handler binds to the looper of the creating thread; field initialisation
     * runs while the activity is built on the main thread, so posted runnables touch views there.
     */
    private Handler handler = new Handler();

    private TextView titleView;
    private TextView subtitleView;
    private TextView captionView;

    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            // A malformed URL leaves privacyUrl null, and that null is passed to the builder.
            privacyUrl = new URL(getString(R.string.Eudqup0dbe));
        } catch (MalformedURLException e) { }
        this.consentForm = new ConsentForm.Builder(this, privacyUrl).withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormLoaded() { LoadingActivity.this.consentForm.show(); }
            @Override
            public void onConsentFormOpened() { }
            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree)
            {
                // Any status other than PERSONALIZED, including an unknown one, saves the
                // non-personalized choice.
                if (consentStatus.equals(ConsentStatus.PERSONALIZED)) { LoadingActivity.this.savePersonalizedAdsPref(true); }
                else { LoadingActivity.this.savePersonalizedAdsPref(false); }
            }
            @Override
            public void onConsentFormError(String errorDescription) { }
        })
        .withNonPersonalizedAdsOption()
        .withPersonalizedAdsOption()
        .build();
        consentForm.load();
    }

    // The stored flag is true when the user chose non-personalized ads.
    private void savePersonalizedAdsPref(boolean personalized)
    {
        boolean nonPersonalized = !personalized;
        // Updating the field lets the next ad request use the choice without rereading
        // preferences.
        this.personalizedAds = personalized;
        SharedPreferences.Editor adsPrefEditor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
        // commit writes synchronously on the calling thread.
        adsPrefEditor.putBoolean(PERSONALIZED_ADS_KEY, nonPersonalized).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.bus5a7wwgpepm, menu);
        return true;
    }

    private void loadBannerAd() {
        AdRequest adRequest = null;
        if (this.personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        }
        else {
            Bundle extras = new Bundle();
            // The "npa" = "1" network extra asks AdMob for non-personalized ads.
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        this.bannerAdView.loadAd(adRequest);
        this.bannerAdView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded() { LoadingActivity.this.bannerAdView.setVisibility(View.VISIBLE); }
            @Override
            public void onAdFailedToLoad(LoadAdError adError) { }
        });
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = null;
        if (this.personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        }
        else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        // Both the success path and the failure path call loadBannerAd, so the banner request
        // starts only after the interstitial attempt settles.
        InterstitialAd.load(this, getString(R.string.Xnodtpwcsc), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                LoadingActivity.this.interstitialAd = interstitialAd;
                // Nulling the field when the ad is shown keeps finish and showInterstitial from
                // showing the same ad twice; dismissal then continues the flow through
                // openDetailOrFinish.
                LoadingActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdDismissedFullScreenContent() { LoadingActivity.this.openDetailOrFinish(); }
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) { LoadingActivity.this.interstitialAd = null; LoadingActivity.this.openDetailOrFinish(); }
                    @Override
                    public void onAdShowedFullScreenContent() { LoadingActivity.this.interstitialAd = null; }
                });
                LoadingActivity.this.loadBannerAd();
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) { LoadingActivity.this.interstitialAd = null; LoadingActivity.this.loadBannerAd(); }
        });
    }

    private void showInterstitial() {
        // The banner is hidden first so it is not left visible behind the full-screen ad or the
        // next screen.
        this.bannerAdView.setVisibility(View.GONE);
        if (this.interstitialAd != null) { this.interstitialAd.show(this); }
        else { openDetailOrFinish(); }
    }

    /**
     * With shouldOpenDetail false this calls the overridden finish. For example, finish sets the
     * flag false and shows the ad; dismissal returns here and calls finish again; the ad field is
     * now null, so super.finish runs.
     */
    private void openDetailOrFinish()
    {
        if (shouldOpenDetail) {
            Intent intent = new Intent(LoadingActivity.this, AdSplashActivity.class);
            intent.putExtra("Eumetful7qs1kel6", this.imageCode);
            intent.putExtra("V0pytwtmhxkzx", this.title);
            intent.putExtra("Qfjxjvsp7", this.subtitle);
            intent.putExtra("N27lp08n", this.description);
            intent.putExtra("hrxlks3qcgwgkeeu", this.fileName);
            LoadingActivity.this.startActivity(intent);
        }
        else { finish(); }
    }

    @Override
    public void finish() {
        // Clearing the flag makes the ad-dismissal callback end in closing the activity rather
        // than opening the detail screen.
        shouldOpenDetail = false;
        bannerAdView.setVisibility(View.GONE);
        if (this.interstitialAd != null) { this.interstitialAd.show(this); }
        else { super.finish(); }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipping the load when an ad is already held keeps a ready ad from being replaced; the
        // first onResume after onCreate starts the initial load.
        if (this.interstitialAd == null) { loadInterstitialAd(); }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jletk55ap);

        // The stored value is inverted: true, or no stored value, means non-personalized.
        if (getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean(PERSONALIZED_ADS_KEY, true)) { this.personalizedAds = false; }
        else { this.personalizedAds = true; }

        this.bannerAdView = findViewById(R.id.bannerAdView);

        this.imageCode = getIntent().getStringExtra("Eumetful7qs1kel6");
        this.title = getIntent().getStringExtra("V0pytwtmhxkzx");
        this.subtitle = getIntent().getStringExtra("Qfjxjvsp7");
        this.description = getIntent().getStringExtra("N27lp08n");
        this.fileName = getIntent().getStringExtra("hrxlks3qcgwgkeeu");

        ImageView imageView = findViewById(R.id.Xgggmozxdvwjo);
        String imageName = "tn4nk735wav" + imageCode + "b";
        // getIdentifier returns 0 when no drawable has the built name.
        int imageResource = getResources().getIdentifier(imageName, "drawable", getPackageName());
        imageView.setImageResource(imageResource);

        this.titleView = findViewById(R.id.Krv83gv1lld);
        this.subtitleView = findViewById(R.id.vnlreu3fntkr6g);
        this.captionView = findViewById(R.id.locg9t0vd);

        this.titleView.setText(this.title);
        this.subtitleView.setText(this.subtitle);
        this.captionView.setText(this.description);

        this.startButton = findViewById(R.id.endprfde);
        this.continueButton = findViewById(R.id.zqkbpz68fkj);
        this.statusText = findViewById(R.id.hvpqn2hy5f);

        this.progressBar = findViewById(R.id.xtxmjxx8l7n32zap);
        this.percentText = findViewById(R.id.yob9k4kyq);

        // Stays hidden until the second progress phase has finished.
        continueButton.setVisibility(View.INVISIBLE);

        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(1681);
                while (progress < 100) {
                    Random r = new Random();
                    // nextInt(465) gives 0 to 464, so each step sleeps 5 to 469 ms; 100 steps
                    // average about 23.7 seconds.
                    int sleepTime = r.nextInt(465) + 4 + 1;
                    progress = progress + 1;
                    SystemClock.sleep(sleepTime);
                    // The runnable reads progress when it runs, not when it is posted, so the
                    // displayed value can jump ahead of the loop or repeat.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            percentText.setText(String.valueOf(progress)+"%");
                        }
                    });
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        percentText.setText("100%");
                        statusText.setText(getString(R.string.F2xd87bk));
                    }
                });
                // Pauses between phases, then zeroes progress so the second loop runs another 100
                // steps.
                SystemClock.sleep(1781);
                progress = 0;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        statusText.setText(getString(R.string.Hyfjwrk3d));
                    }
                });

                while (progress < 100) {
                    Random r = new Random();
                    // This phase sleeps 5 to 349 ms per step, about 17.7 seconds on average for
                    // 100 steps.
                    int sleepTime = r.nextInt(345) + 4 + 1;
                    progress = progress + 1;
                    SystemClock.sleep(sleepTime);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            percentText.setText(String.valueOf(progress)+"%");
                        }
                    });
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        percentText.setText("100%");
                        progress = 0;
                        continueButton.setVisibility(View.VISIBLE);
                        statusText.setText(getString(R.string.Hzun2lvq24));
                    }
                });
            }
        };

        this.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button keeps a second worker thread from starting; only the
                // continue button enables it again.
                startButton.setEnabled(false);
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.Q62fuyh));
                statusText.setVisibility(View.VISIBLE);
                continueButton.setVisibility(View.INVISIBLE);
                // A separate thread carries the sleeps, which would freeze the UI on the main
                // thread.
                new Thread(progressRunnable).start();
            }
        });

        this.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startButton.setEnabled(true);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                continueButton.setVisibility(View.INVISIBLE);
                progress = 0;
                percentText.setText("");
                // The flag is set before showInterstitial, so both the ad-dismissal path and the
                // no-ad path open the detail screen.
                shouldOpenDetail = true;
                showInterstitial();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.Trmdzkawing177y) {
            // Opens the same privacy URL string used by the consent form.
            Uri uri = Uri.parse(this.getString(R.string.Eudqup0dbe));
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                this.startActivity(intent);
            } catch (Exception e) { }
        } else if (itemId == R.id.bigowyv2y) {
            try {
                this.showConsentForm();
            } catch (Exception e) { }
        }
        // Returns true for every item, including ones neither branch handles.
        return true;
    }
}
