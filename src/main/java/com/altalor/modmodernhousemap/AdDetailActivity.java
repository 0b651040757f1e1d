/*
 * Shows a detail screen filled from intent extras (an image looked up by name, three texts and two
 * buttons) and puts ads around leaving it. onResume loads an interstitial, and either outcome of
 * that load then starts the banner load. Whether requests ask for personalized ads comes from a
 * consent flag in shared preferences, which the consent form in the options menu rewrites. Leaving
 * through the continue button or finish() first shows any ready interstitial and moves on only
 * once it is dismissed or fails to show, with returnToMain choosing between opening MainActivity
 * and closing.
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

import androidx.annotation.NonNull;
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

public class AdDetailActivity extends AppCompatActivity {

    /**
     * Copied from the launching intent's extras in onCreate; imageKey only forms part of a
     * drawable name, and extraText is read but never shown.
     */
    String subtitleText, descriptionText, footerText, imageKey, extraText;
    private TextView subtitleView, descriptionView, footerView;
    private Button openAppButton, continueButton;
    /**
     * Set to true only by the continue button and reset to false by finish(), so proceedAfterAd
     * opens MainActivity only after a continue click.
     */
    private boolean returnToMain;

    /**
     * Holds an interstitial that has loaded but not yet shown; it is null before a load succeeds,
     * after a load fails and once the ad appears, and onResume reloads it whenever it is null.
     */
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    /**
     * Read by both ad loaders when they build a request, so a change from the consent form affects
     * only ads loaded afterwards.
     */
    private boolean personalizedAds;
    public static final String consentPrefsName = "gkmrj2igy1fu";
    private static final String personalizedAdsKey = "Dl4ffjvwdmvwt9r";
    public static final String ratePrefsName = "Ub9sludgviua";
    private static final String ratePromptShownKey = "sqspajr947ihsl";

    private ConsentForm consentForm;
    /**
     * The form loads asynchronously and is shown only from onConsentFormLoaded, so it does not
     * appear until that load completes.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            // A malformed privacy address leaves privacyUrl null and the exception is dropped, so
            // the builder still runs.
            privacyUrl = new URL(getString(R.string.Uywcaghjmlx));
        } catch (MalformedURLException e) {}
        consentForm = new ConsentForm.Builder(this, privacyUrl).withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormLoaded() {
                consentForm.show();
            }
            @Override
            public void onConsentFormOpened() {}
            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                // Any closing status other than PERSONALIZED, including a non-personalized choice,
                // stores the non-personalized preference.
                if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                    savePersonalizedAdsPref(true);
                } else {
                    savePersonalizedAdsPref(false);
                }
            }
            @Override
            public void onConsentFormError(String errorDescription) {
                // A form error falls back to non-personalized ads rather than leaving the old
                // choice in place.
                savePersonalizedAdsPref(false);
            }
        }).withNonPersonalizedAdsOption().withPersonalizedAdsOption().build();
        consentForm.load();
    }
    // The stored flag is true when the user chose non-personalized ads.
    private void savePersonalizedAdsPref(boolean personalized) {
        // The in-memory field and the stored flag are opposites: choosing personalized sets
        // personalizedAds to true and writes false to the preference.
        boolean nonPersonalized = !personalized;
        personalizedAds = personalized;
        SharedPreferences preferences = getSharedPreferences(consentPrefsName, Context.MODE_PRIVATE);
        // commit() writes synchronously, so onCreate sees the new value the next time this
        // activity starts.
        preferences.edit().putBoolean(personalizedAdsKey, nonPersonalized).commit();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dugn7j28, menu);
        return true;
    }
    private void loadBannerAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            // The AdMob adapter reads "npa" = "1" as a request for non-personalized ads; without
            // it a consent refusal would still get personalized requests.
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner is made visible only after it loads; a failed load leaves its
                // visibility unchanged.
                bannerAd.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {}
        });
    }

    /**
     * Called from onResume whenever no interstitial is held, so it can run several times during
     * the activity's life.
     */
    private void loadInterstitialAd() {

        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        InterstitialAd.load(this, getString(R.string.peevymla8d5k9l), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing the reference once the ad is on screen makes finish()
                                // call super.finish() when proceedAfterAd reaches it after
                                // dismissal, instead of showing the same ad again.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // With returnToMain false, proceedAfterAd calls finish(), and
                                // because the reference is already null, the activity then closes.
                                proceedAfterAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                interstitialAd = null;
                                proceedAfterAd();
                            }
                        });
                        // The banner loads after the interstitial callback fires, on success or
                        // failure, so it never races the interstitial request.
                        loadBannerAd();
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;

                        loadBannerAd();
                    }
                });
    }

    private void showInterstitialOrContinue() {
        // The banner is hidden before any full-screen ad so it does not stay on screen behind it.
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(AdDetailActivity.this);
        } else {
            proceedAfterAd();
        }
    }

    /**
     * Reached either directly or from the ad callbacks after an interstitial closes; starting
     * MainActivity does not close this activity.
     */
    private void proceedAfterAd() {
        if (returnToMain) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // Clearing the flag makes a later proceedAfterAd, after an ad shown from here, close the
        // activity instead of opening MainActivity.
        returnToMain = false;

        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            // The activity stays open while the ad shows; it closes later through
            // onAdDismissedFullScreenContent or onAdFailedToShowFullScreenContent, then
            // proceedAfterAd and this method again.
            interstitialAd.show(AdDetailActivity.this);
        } else {
            super.finish();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wvmifynhwy260m);

        SharedPreferences consentPrefs = getSharedPreferences(consentPrefsName, Context.MODE_PRIVATE);
        // A missing preference defaults to true (non-personalized), so ads stay non-personalized
        // until the consent form records a personalized choice.
        if (!consentPrefs.getBoolean(personalizedAdsKey, true)) {
            personalizedAds = true;
        } else {
            personalizedAds = false;
        }

        bannerAd = findViewById(R.id.bannerAdView);

        long secondsSince1970 = System.currentTimeMillis() / 1000L;
        // The current time in whole seconds since 1970 is compared with the resource string parsed
        // as a long; a string that is not a number throws NumberFormatException here.
        if (secondsSince1970 > Long.parseLong(getString(R.string.tthjiot))) {
            SharedPreferences sharedPreferences = getSharedPreferences(ratePrefsName, Context.MODE_PRIVATE);
            // The prompt appears at most once per install, because the flag is written right after
            // the show attempt.
            boolean ratePromptShown = sharedPreferences.getBoolean(ratePromptShownKey, false);
            if (!ratePromptShown) {
                try {
                    AlertDialog.Builder ratingPop = new AlertDialog.Builder(this);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.foscsceczjuqaw, null);
                    RatingBar ratingBar = view.findViewById(R.id.Iksqo38);
                    ratingPop.setTitle(getString(R.string.Fimbfw9madei));
                    ratingPop.setMessage(getString(R.string.zvyxlae4pwky));
                    ratingPop.setPositiveButton(getString(R.string.rblsfks70rx5em), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Ratings of 4 or more stars open the store listing; anything lower,
                            // including the 0 of an untouched bar, only shows a toast.
                            if (ratingBar.getRating() >= 4) {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                                } catch (ActivityNotFoundException e) {
                                    // The web address is used when no app handles the market
                                    // scheme.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                                }
                            } else {
                                Toast.makeText(AdDetailActivity.this, getString(R.string.ho7107do2hz5vq5), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    // The dialog cannot be dismissed by back or an outside tap, so it closes only
                    // through its one button.
                    ratingPop.setCancelable(false);
                    ratingPop.setView(view);
                    ratingPop.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The flag is saved even when building or showing the dialog threw, so a failure
                // does not bring the prompt back.
                SharedPreferences prefs = getSharedPreferences(ratePrefsName, Context.MODE_PRIVATE);
                prefs.edit().putBoolean(ratePromptShownKey, true).commit();
            }
        }

        Intent intent = getIntent();
        imageKey = intent.getStringExtra("e8y20ranomdpi51x");
        subtitleText = intent.getStringExtra("Aer97seqftpqqkb7");
        descriptionText = intent.getStringExtra("B3krplxi3newfx");
        footerText = intent.getStringExtra("cxwhmstnu3wljnf7");
        extraText = intent.getStringExtra("yepgq30nup");

        final ImageView image = findViewById(R.id.kdnt8ku);
        // For example, imageKey "3" gives "shjkhujvkwuq27mj3a"; a missing extra makes Java insert
        // "null" into the name.
        String imageName = "shjkhujvkwuq27mj" + imageKey + "a";
        // getIdentifier returns 0 when no drawable has that name, and the 0 is passed on to
        // setImageResource unchanged.
        final int resID = getResources().getIdentifier(imageName , "drawable", getPackageName());
        image.setImageResource(resID);

        subtitleView = findViewById(R.id.pmevtvdz7x2mii6p);
        descriptionView = findViewById(R.id.nr8cq0zjzcc);
        footerView = findViewById(R.id.Vsndts1);

        subtitleView.setText(subtitleText);
        descriptionView.setText(descriptionText);
        footerView.setText(footerText);

        openAppButton = findViewById(R.id.fedk9p5g9jsmr);
        continueButton = findViewById(R.id.svyjzfuo5esoif4);

        openAppButton.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View view) {
                                          // getLaunchIntentForPackage returns null when no
                                          // launchable package with that name is installed, which
                                          // leads to the info dialog below.
                                          Intent intent = getPackageManager().getLaunchIntentForPackage(getString(R.string.abtywjqsaiz3ls2));
                                          if (intent != null) {
                                              // NEW_TASK starts the other app in its own task
                                              // rather than on top of this activity's stack.
                                              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                              startActivity(intent);
                                          } else {
                                              AlertDialog.Builder builder = new AlertDialog.Builder(AdDetailActivity.this);
                                              builder.setTitle(getString(R.string.l0pmtuwji))
                                                      .setMessage(getString(R.string.degwiuixyy))
                                                      .setPositiveButton(getString(R.string.p3ia2071c76), new DialogInterface.OnClickListener() {
                                                          @Override
                                                          public void onClick(DialogInterface dialog, int which) {dialog.cancel();}
                                                      });
                                              AlertDialog alert = builder.create();
                                              alert.show();
                                          }

                                      }
                                  });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag must be set before the call, because proceedAfterAd may run right away
                // when no interstitial is ready.
                returnToMain = true;
                showInterstitialOrContinue();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Errors while building or loading the consent form are swallowed, so a failure leaves the
        // menu with no visible effect.
        if (id == R.id.D2obd18) {
            try {
                showConsentForm();
            } catch (Exception e) {}
        } else if (id == R.id.omxdykmahd8gz4z) {
            // Uses the same string resource as the consent form's privacy address, opened with
            // ACTION_VIEW; failures such as having no matching app are ignored.
            Uri privacyUrl = Uri.parse(getString(R.string.Uywcaghjmlx));
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, privacyUrl);
                startActivity(intent);
            } catch (Exception e) { }
        }
        // Every item counts as handled, including ids matched by neither branch, so the call never
        // goes on to the superclass.
        return true;
    }

}
