/*
 * Shows a detail screen for one item whose image key and texts arrive as intent extras, and puts
 * ads around leaving it. On create, the ad personalization choice is read from shared preferences;
 * the consent form in the options menu can change it, and it decides whether each ad request
 * carries the non-personalized extra. onResume loads an interstitial when none is held, and that
 * load, whether it succeeds or fails, then loads the banner. Continue and finish both try to show
 * the held interstitial first, and its dismissal or show failure goes through proceedAfterAd to
 * open MainActivity or close the screen. A one-time rating prompt may appear on create.
 */
package com.altalor.modmodernhousemap;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

public class AdSplashActivity extends AppCompatActivity {

    String imageId, title, subtitle, description, fileName;
    private Button launchAppButton, continueButton;
    private TextView titleView, subtitleView, descriptionView;
    private InterstitialAd interstitialAd;
    private AdView bannerAdView;
    /**
     * PREFS_NAME and CONSENT_KEY hold the same values as in ConsentCheckActivity, so both screens
     * read and write one consent flag.
     */
    public static final String PREFS_NAME = "D0zipwpxdcjhp", RATING_PREFS_NAME = "Ufhqcg7kj";
    private static final String RATED_PREF_KEY = "Clk0ebwo247xd8", CONSENT_KEY = "Auuzkm5be0a";
    /**
     * Held in a field so the listener can show the form once its asynchronous load finishes.
     */
    private ConsentForm consentForm;
    /**
     * returnToMainAfterAd becomes true only when Continue is pressed, and finish resets it;
     * personalizedAds mirrors the inverse of the stored flag.
     */
    private boolean returnToMainAfterAd, personalizedAds;

    private void loadConsentForm() {
        URL privacyUrl = null;
        try {
            // If the resource is not a valid URL, the exception is swallowed and the builder
            // receives a null URL.
            privacyUrl = new URL(getString(R.string.Eudqup0dbe));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Every status other than PERSONALIZED, including non-personalized and
                        // unknown, is saved as non-personalized.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            saveConsent(true);
                        } else {
                            saveConsent(false);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        saveConsent(false);
                    }
                }).withNonPersonalizedAdsOption().withPersonalizedAdsOption()
                .build();
        // Starts the asynchronous load; each outcome arrives through the listener above.
        consentForm.load();
    }

    private void saveConsent(boolean personalized) {

        // The stored flag is inverted: true means non-personalized, which matches how onCreate
        // reads it.
        boolean nonPersonalized = !personalized;
        // Updating the field at once makes later ad requests on this screen use the new choice;
        // ads already loaded keep the earlier setting.
        personalizedAds = personalized;

        SharedPreferences sharedPreferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, so the value is stored before this method returns.
        sharedPreferences.edit().putBoolean(CONSENT_KEY, nonPersonalized).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bus5a7wwgpepm, menu);
        return true;
    }

    private void loadBannerAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            // The AdMob convention "npa" = "1" in the adapter's network extras requests
            // non-personalized ads.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        bannerAdView.loadAd(adRequest);
        // The banner only becomes visible on a successful load; a failure leaves its visibility
        // unchanged.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });
    }

    private void loadInterstitialAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        // The ad unit id comes from a string resource; the callback runs later, when the load
        // succeeds or fails.
        InterstitialAd.load(this, getString(R.string.drewlxpkfmsj), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;

                // Dismissal and show failure both continue through proceedAfterAd, so the user
                // always moves on after an ad.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        proceedAfterAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialAd = null;
                        proceedAfterAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clearing the field on show means the finish call made after dismissal
                        // finds no ad and really closes the screen, instead of showing the same ad
                        // again.
                        interstitialAd = null;
                    }
                });

                // The banner load is chained after the interstitial result on both paths, so the
                // two requests run one after the other.
                loadBannerAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
                loadBannerAd();
            }
        });
    }

    private void showAd() {
        // The banner is hidden so it does not stay on screen behind or after the interstitial.
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            // With no loaded ad, the screen moves on at once.
            proceedAfterAd();
        }
    }

    private void proceedAfterAd() {
        if (returnToMainAfterAd) {
            // MainActivity is started without finishing this activity, so this screen stays on the
            // back stack.
            startActivity(new Intent(this, MainActivity.class));
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // Example: pressing back with an ad loaded sets this flag to false, then shows the ad, and
        // onAdShowedFullScreenContent nulls the field. On dismissal, proceedAfterAd calls finish
        // again, which now reaches super.finish. Resetting the flag also keeps an earlier Continue
        // from opening MainActivity.
        returnToMainAfterAd = false;
        bannerAdView.setVisibility(View.GONE);

        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A held ad is kept rather than replaced; after an ad is shown the field is null, so
        // returning to this screen loads a new one.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z0pvmulg7fyxj);

        SharedPreferences sharedPref = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // When no value is stored, the default true means non-personalized until a choice is
        // saved.
        if (sharedPref.getBoolean(CONSENT_KEY, true)) {
            personalizedAds = false;
        } else {
            personalizedAds = true;
        }

        bannerAdView = findViewById(R.id.bannerAdView);

        // now is in seconds, so the resource must hold a whole number of seconds; a non-numeric
        // value makes parseLong throw.
        long now = System.currentTimeMillis() / 1000L;
        long timeToDisplay = Long.parseLong(getString(R.string.F3hbonoty93vwalbn));
        boolean rated = getSharedPreferences(RATING_PREFS_NAME, MODE_PRIVATE).getBoolean(RATED_PREF_KEY, false);

        // The prompt appears only once the configured time has passed and no earlier prompt has
        // been recorded.
        if (now > timeToDisplay && !rated) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View dialogView = inflater.inflate(R.layout.le0kjb0io30r0iclg, null);
                final RatingBar ratingBar = dialogView.findViewById(R.id.Sut3fbn6m);

                builder.setTitle(getString(R.string.Vp07gn42));
                builder.setMessage(getString(R.string.jjfg3vtyc6bk));
                builder.setPositiveButton(getString(R.string.ufk4ahi3),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                float rating = ratingBar.getRating();
                                // A rating of 4 or 5 stars opens the store listing; any lower
                                // rating only shows a toast.
                                if (rating >= 4) {
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                                    } catch (ActivityNotFoundException anfe) {
                                        // The web listing is the fallback when no app handles the
                                        // market: scheme.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                                    }
                                } else {
                                    Toast.makeText(AdSplashActivity.this, getString(R.string.Djrqsqpr), Toast.LENGTH_LONG).show();

                                }
                            }
                        });
                // Because the dialog cannot be cancelled, only the positive button closes it.
                builder.setCancelable(false);
                builder.setView(dialogView);
                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The flag is saved as soon as the dialog has been built, whatever rating is given, so
            // the prompt appears at most once.
            SharedPreferences ratingPrefs =
                    getSharedPreferences(RATING_PREFS_NAME, MODE_PRIVATE);
            SharedPreferences.Editor editor = ratingPrefs.edit();
            editor.putBoolean(RATED_PREF_KEY, true);
            editor.commit();
        }

        imageId = getIntent().getStringExtra("Eumetful7qs1kel6");
        title = getIntent().getStringExtra("V0pytwtmhxkzx");
        subtitle = getIntent().getStringExtra("Qfjxjvsp7");
        description = getIntent().getStringExtra("N27lp08n");

        fileName = getIntent().getStringExtra("hrxlks3qcgwgkeeu");

        ImageView imageView = findViewById(R.id.Xgggmozxdvwjo);
        // The drawable name is built from the extra; for example, an imageId of "3" gives
        // "tn4nk735wav3a".
        String image_name = "tn4nk735wav" + imageId + "a";
        int imageDisplay = getResources().getIdentifier(image_name, "drawable", getPackageName());
        imageView.setImageResource(imageDisplay);

        titleView = findViewById(R.id.Krv83gv1lld);
        subtitleView = findViewById(R.id.vnlreu3fntkr6g);
        descriptionView = findViewById(R.id.locg9t0vd);

        titleView.setText(title);
        subtitleView.setText(subtitle);
        descriptionView.setText(description);

        launchAppButton = findViewById(R.id.zvwjhsjxkgca);
        continueButton = findViewById(R.id.it1g84vhlrlr);

        launchAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is null when the package named in the string resource is not
                // installed or has no launch activity; the dialog below covers that case.
                Intent intent = getPackageManager().getLaunchIntentForPackage(getString(R.string.b4ssh9nrfnepzx));
                if (intent != null) {
                    // NEW_TASK starts the other app in its own task instead of on top of this
                    // screen's stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(AdSplashActivity.this);
                            builder.setTitle(getString(R.string.j2vjuov))
                                    .setMessage(getString(R.string.Ukhdoj0ckgslgq93))
                                    .setPositiveButton(getString(R.string.uijtuwxddmcvhie8e), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                                    AlertDialog dialog = builder.create();
                                    dialog.show();
                }
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before showAd so that proceedAfterAd opens MainActivity instead
                // of finishing.
                returnToMainAfterAd = true;
                showAd();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Both menu cases, and any other item, return true, so every selection is reported as
        // handled.
        switch (item.getItemId()) {
            case R.id.Trmdzkawing177y:
                Uri webpage = Uri.parse(getString(R.string.Eudqup0dbe));
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                    startActivity(intent);
                } catch (Exception e) {


                }
                return true;
            case R.id.bigowyv2y:
                try {
                    // Reopens the consent form; the new choice is saved through saveConsent and
                    // used by the ads loaded after it.
                    loadConsentForm();
                } catch (Exception e) {


                }
                return true;
        }

        return true;
    }
}
