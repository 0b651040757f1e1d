/*
 * Shows a menu of seven house-map entries behind a loading screen, routes each selection through
 * an interstitial ad, and then opens HouseMapActivity with that entry's strings. onCreate reads
 * the stored ad-consent flag into personalizedAds and wires each entry's click handlers. When no
 * interstitial is held, onResume hides the menu, initializes the Mobile Ads SDK and loads one.
 * Whether that load succeeds or fails, the menu is revealed and a banner is requested. A click
 * stores five selection fields, and showInterstitial either shows the ad, whose dismissal or show
 * failure opens the detail screen, or opens it at once. The options menu opens the privacy page or
 * the consent form, whose result goes through saveConsent.
 */
package com.altalor.modmodernhousemap;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends AppCompatActivity {


    /**
     * Kept in a field so the loaded callback inside the builder's listener can call show on the
     * same instance that showConsentForm built and loaded.
     */
    private ConsentForm consentForm;

    /**
     * Name of the preferences file that onCreate reads and saveConsent writes. Both must use this
     * same constant for a saved choice to be found on the next launch.
     */
    public static final String PREFS_NAME = "D0zipwpxdcjhp";
    /**
     * Key of the stored boolean, which is true when the user chose non-personalized ads rather
     * than personalized ones.
     */
    private static final String CONSENT_PREF_KEY = "Auuzkm5be0a";

    /**
     * Non-null only between a successful load and the moment the ad is shown. onResume uses null
     * to decide whether to start a load, and showInterstitial uses it to choose between showing
     * the ad and navigating directly.
     */
    private InterstitialAd interstitialAd;
    /**
     * Read in onCreate and set again by saveConsent. A true value sends ad requests without the
     * "npa" extra, and false adds it. The stored preference holds the opposite sense, so onCreate
     * inverts it.
     */
    private boolean personalizedAds;

    @Override
    public void onResume() {
        super.onResume();
        if(interstitialAd == null) {
            // The menu stays hidden until one of the load callbacks runs, so no entry can be
            // clicked while the interstitial result is still pending.
            loadingLayout.setVisibility(View.VISIBLE);
            menuLayout.setVisibility(View.GONE);
            // Loading is started from the initialization listener, so the ad request is only sent
            // once the SDK reports that it is ready.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    loadInterstitialAd();
                }
            });
        }
    }

    /**
     * Toggled as a pair: onResume shows loading and hides the menu, and both outcomes of
     * loadInterstitialAd reverse this.
     */
    private LinearLayout loadingLayout, menuLayout;

    /**
     * Hidden by showInterstitial before navigating, and made visible again only when a later
     * banner load succeeds.
     */
    private AdView bannerAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView, so the layout is inflated with this theme.
        setTheme(R.style.Theme_MyTheme);

        setContentView(R.layout.activity_main);

        // With no stored choice the preference reads true, so the field becomes false and requests
        // carry the "npa" extra.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        boolean nonPersonalizedStatus = settings.getBoolean(CONSENT_PREF_KEY, true);
        // The field holds the inverse of the stored flag. A stored false, written when the user
        // picked personalized ads, gives personalizedAds = true and plain requests.
        if(nonPersonalizedStatus) {
            personalizedAds = false;
        } else {
            personalizedAds = true;
        }

        // These lookups must follow setContentView. onResume runs after onCreate returns, so the
        // fields are set before it uses them.
        loadingLayout = findViewById(R.id.Wxproe0wvxzzfj5an);
        menuLayout = findViewById(R.id.Nzwupme34);

        bannerAdView = findViewById(R.id.bannerAdView);

        // Each of the seven entries has a whole-row layout and a separate button whose handlers
        // are identical, so tapping either sets the same five fields and goes through the same ad
        // flow.
        ConstraintLayout item01 = findViewById(R.id.U3ozyepzox);
        item01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Category ids are the strings "1" to "7", one per entry, and are passed unchanged
                // as an intent extra.
                categoryId = "1";
                title = getString(R.string.oyvyoz6fa);
                subtitle = getString(R.string.L2mykuntolrh);
                description = getString(R.string.Xu7y9muleyr);
                fileName = getString(R.string.Fz3yyb5g4f5);
                showInterstitial();
            }
        });
        Button item01Btn = findViewById(R.id.Crpk31pjtoqw7oind);
        item01Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryId = "1";
                title = getString(R.string.oyvyoz6fa);
                subtitle = getString(R.string.L2mykuntolrh);
                description = getString(R.string.Xu7y9muleyr);
                fileName = getString(R.string.Fz3yyb5g4f5);
                showInterstitial();
            }
        });

        // Second entry, wired the same way with category "2" and its own four string resources.
        ConstraintLayout item02 = findViewById(R.id.v36stq5kmvmip);
        item02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryId = "2";
                title = getString(R.string.wnnkflsnelz);
                subtitle = getString(R.string.Aliliyw9qeukcj);
                description = getString(R.string.lhccmwif);
                fileName = getString(R.string.ljs23kwp476q8eaz);
                showInterstitial();
            }
        });
        Button item02Btn = findViewById(R.id.tzwwuw2e);
        item02Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryId = "2";
                title = getString(R.string.wnnkflsnelz);
                subtitle = getString(R.string.Aliliyw9qeukcj);
                description = getString(R.string.lhccmwif);
                fileName = getString(R.string.ljs23kwp476q8eaz);
                showInterstitial();
            }
        });

        // Third entry, category "3".
        ConstraintLayout item03 = findViewById(R.id.gwhnoizqanmhk7t);
        item03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryId = "3";
                title = getString(R.string.u20xxrmluf1l4ekl);
                subtitle = getString(R.string.Zddusrr4b7can6);
                description = getString(R.string.Xz57tbiiuer);
                fileName = getString(R.string.rumdkxhkb);
                showInterstitial();
            }
        });
        Button item03Btn = findViewById(R.id.xid6pnbejhouy3);
        item03Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryId = "3";
                title = getString(R.string.u20xxrmluf1l4ekl);
                subtitle = getString(R.string.Zddusrr4b7can6);
                description = getString(R.string.Xz57tbiiuer);
                fileName = getString(R.string.rumdkxhkb);
                showInterstitial();
            }
        });

        // Fourth entry, category "4".
        ConstraintLayout item04 = findViewById(R.id.N4lhtl1aykg3pg);
        item04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryId = "4";
                title = getString(R.string.P8krdllvp7a);
                subtitle = getString(R.string.Xtfdql8wwi7rq);
                description = getString(R.string.Sp4tkyayvov7rji41);
                fileName = getString(R.string.Dxecvum1rvc);
                showInterstitial();
            }
        });
        Button item04Btn = findViewById(R.id.Y89xwxe1pta);
        item04Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryId = "4";
                title = getString(R.string.P8krdllvp7a);
                subtitle = getString(R.string.Xtfdql8wwi7rq);
                description = getString(R.string.Sp4tkyayvov7rji41);
                fileName = getString(R.string.Dxecvum1rvc);
                showInterstitial();
            }
        });

        // Fifth entry, category "5".
        ConstraintLayout item05 = findViewById(R.id.c9nheths2);
        item05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryId = "5";
                title = getString(R.string.n5tmvdl);
                subtitle = getString(R.string.fgillq7ixmkffosvp);
                description = getString(R.string.pd64qvwhrm);
                fileName = getString(R.string.zxtpplshzc);
                showInterstitial();
            }
        });
        Button item05Btn = findViewById(R.id.k8h1okbf8zafy);
        item05Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryId = "5";
                title = getString(R.string.n5tmvdl);
                subtitle = getString(R.string.fgillq7ixmkffosvp);
                description = getString(R.string.pd64qvwhrm);
                fileName = getString(R.string.zxtpplshzc);
                showInterstitial();
            }
        });

        // Sixth entry, category "6".
        ConstraintLayout item06 = findViewById(R.id.pe41yxuocl);
        item06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryId = "6";
                title = getString(R.string.Bqbrwg3llndqvgd);
                subtitle = getString(R.string.Yysf8bkwuack);
                description = getString(R.string.Icuvv4df);
                fileName = getString(R.string.mbit6b3djzowxy);
                showInterstitial();
            }
        });
        Button item06Btn = findViewById(R.id.Jmugmf68goq);
        item06Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryId = "6";
                title = getString(R.string.Bqbrwg3llndqvgd);
                subtitle = getString(R.string.Yysf8bkwuack);
                description = getString(R.string.Icuvv4df);
                fileName = getString(R.string.mbit6b3djzowxy);
                showInterstitial();
            }
        });

        // Seventh entry, category "7". Adding an entry means repeating both handlers with a new id
        // and new resources.
        ConstraintLayout item07 = findViewById(R.id.gnsz5gdwf8qqxy7h);
        item07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryId = "7";
                title = getString(R.string.wwz7ijwwjk);
                subtitle = getString(R.string.teiftjyy);
                description = getString(R.string.gsbits4fjnqrw);
                fileName = getString(R.string.nfu5opobp3uhpd0qf);
                showInterstitial();
            }
        });
        Button item07Btn = findViewById(R.id.U9ehbrjaskgs);
        item07Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryId = "7";
                title = getString(R.string.wwz7ijwwjk);
                subtitle = getString(R.string.teiftjyy);
                description = getString(R.string.gsbits4fjnqrw);
                fileName = getString(R.string.nfu5opobp3uhpd0qf);
                showInterstitial();
            }
        });
    }

    /**
     * Selection fields that are written by the click handlers and read later by
     * openDetailActivity, possibly only after the interstitial is dismissed. They are null until
     * the first click.
     */
    String categoryId;
    String title;
    String subtitle;
    String description;
    String fileName;

    /**
     * Builds the consent form, starts its asynchronous load, and shows it from the loaded
     * callback. The close callback saves the outcome. Load errors are ignored, so on failure
     * nothing appears.
     */
    private void showConsentForm() {

        URL privacyUrl = null;
        try {
            // The same string resource is opened as the privacy page from the options menu.
            privacyUrl = new URL(getString(R.string.Eudqup0dbe));
        }
        catch (MalformedURLException e) {
            // Ignored; the form is built with a null URL.
        }

        // Assigned before load is called, so the field is set by the time onConsentFormLoaded
        // reads it.
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {}

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {//Setting up code to run when the "Consent Form is closed"
                        // Every status other than PERSONALIZED, including NON_PERSONALIZED and
                        // UNKNOWN, is saved as non-personalized.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {//If the user accepted personalized ads...
                            saveConsent(true);//Consent is personalized
                        } else {//Otherwise if the user refused or wanted impersonal ads...
                            saveConsent(false);//Consent is impersonal
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {}
                })
                .withNonPersonalizedAdsOption()//Offer the "impersonal ads" button
                .withPersonalizedAdsOption()//Offer the "personal ads" button
                .build();

        // Loading is asynchronous. The form only appears once the listener receives
        // onConsentFormLoaded.
        consentForm.load();
    }

    /**
     * Stores true when the user chose non-personalized ads, and sets the personalizedAds field so
     * that the next ads loaded in this session follow the choice.
     */
    private void saveConsent(boolean personalized) {
        // Starts as true and is cleared only when personalized is true, so the stored value is
        // always the inverse of the argument. The changed field affects ad requests built
        // afterwards, not ads that are already loaded or shown.
        boolean nonPersonalized = true;
        this.personalizedAds = personalized;

        if (personalized) {
            nonPersonalized = false;//Impersonal ads are false, as consent is personalized
        }

        // Store whether the user chose non-personalized ads
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(CONSENT_PREF_KEY, nonPersonalized).commit();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true makes the inflated menu appear.
        getMenuInflater().inflate(R.menu.bus5a7wwgpepm, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        // The privacy item opens the URL string with ACTION_VIEW. Any exception, such as no app
        // being able to handle the URI, is caught and the tap does nothing.
        if (itemId == R.id.Trmdzkawing177y) {
            String privacyUrl = getString(R.string.Eudqup0dbe);
            Uri uri = Uri.parse(privacyUrl);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
            catch (Exception e) {
                // Do nothing.
            }

        } else if (itemId == R.id.bigowyv2y) {
            // Exceptions thrown while building or loading the form are caught here, so a failure
            // leaves the screen unchanged.
            try {
                showConsentForm();
            }
            catch (Exception e) {
                // Do nothing.
            }
        }

        // Reports every item as handled, including ids matched by neither branch.
        return true;
    }


    /**
     * Builds the request with the same consent rule as loadInterstitialAd. It is called from both
     * interstitial load outcomes, so a banner request follows every interstitial attempt.
     */
    private void loadBannerAd() {
        AdRequest adRequest;

        if (personalizedAds) {
            adRequest = new AdRequest.Builder()//normal ads
                    .build();
        } else {
            Bundle extras = new Bundle();//Extras for the AdMob adapter
            extras.putString("npa", "1");//NPA stands for "No Personalized Ads"

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)//request non-personalized ads
                    .build();
        }

        bannerAdView.loadAd(adRequest);

        //We set an ad display listener
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {}
        });
    }


    /**
     * Loads one interstitial with the consent-dependent request. Either outcome reveals the menu
     * and then requests a banner.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest;

        if (personalizedAds) {
            adRequest = new AdRequest.Builder()//normal ads
                    .build();
        } else {
            Bundle extras = new Bundle();//Extras for the AdMob adapter
            extras.putString("npa", "1");//NPA stands for "No Personalized Ads"

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)//request non-personalized ads
                    .build();
        }

        // The ad unit id is read from a string resource.
        InterstitialAd.load(this, getString(R.string.t8mk3naa), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // Stored so that showInterstitial can display it. The menu is revealed only after
                // this assignment, so a click finds the ad ready.
                interstitialAd = ad;

                loadingLayout.setVisibility(View.GONE);
                menuLayout.setVisibility(View.VISIBLE);

                // Both dismissal and show failure lead to openDetailActivity, so the selected
                // entry opens whether or not the ad is actually displayed.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        openDetailActivity();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        openDetailActivity();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared once the ad is displayed, which makes the next onResume load a
                        // fresh one and keeps a click before that from reusing it.
                        interstitialAd = null;
                    }
                });

                // The banner is requested only after the menu has been revealed.
                loadBannerAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Null sends later clicks straight to openDetailActivity with no ad.
                interstitialAd = null;
                loadingLayout.setVisibility(View.GONE);
                menuLayout.setVisibility(View.VISIBLE);
                loadBannerAd();
            }
        });
    }

    private void showInterstitial() {
        // Hidden before navigating. It reappears only when a later banner load succeeds.
        bannerAdView.setVisibility(View.GONE);

        // For example, on the first click after a successful load the ad is shown and the detail
        // screen opens on dismissal. On return, onResume sees null and loads again. With no ad
        // held, the click opens the detail screen at once.
        if(interstitialAd != null) {
            interstitialAd.show(MainActivity.this);
        } else {
            openDetailActivity();
        }
    }

    /**
     * Sends the five selection fields as extras under fixed keys that HouseMapActivity reads. The
     * values are whatever the most recent click stored.
     */
    private void openDetailActivity() {
        Intent intent = new Intent(this, HouseMapActivity.class);
        intent.putExtra("Eumetful7qs1kel6", categoryId);
        intent.putExtra("V0pytwtmhxkzx", title);
        intent.putExtra("Qfjxjvsp7", subtitle);
        intent.putExtra("N27lp08n", description);
        intent.putExtra("hrxlks3qcgwgkeeu", fileName);
        startActivity(intent);
    }
}
