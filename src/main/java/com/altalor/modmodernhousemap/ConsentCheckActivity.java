/*
 * Decides ad personalization at start-up, stores the choice and hands over to MainActivity.
 * onCreate asks the consent SDK for the status of the publisher id held in a string resource. The
 * reported status, the answer given in a consent form, and any failure each end in
 * saveConsentAndContinue. That method writes the inverted flag, where true means non-personalized,
 * to the same preferences file and key that AdSplashActivity reads, then starts MainActivity and
 * closes this screen.
 */
package com.altalor.modmodernhousemap;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentCheckActivity extends AppCompatActivity {

    private ConsentForm consentForm;
    public static final String PREFS_NAME = "D0zipwpxdcjhp";
    private static final String CONSENT_KEY = "Auuzkm5be0a";

    private void requestConsentInfo() {
        ConsentInformation consentInfo =
                ConsentInformation.getInstance(this);
        String[] publisherIds = {getString(R.string.Cyhxvybot)};
        consentInfo.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                ConsentInformation consentInformation =
                        ConsentInformation.getInstance(getBaseContext());
                // Outside the EEA, with a known location, personalized ads are saved without
                // asking.
                if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                    switch (consentStatus) {
                        // UNKNOWN is the only status that shows a form; stored answers are reused
                        // as they are.
                        case UNKNOWN:
                            loadConsentForm();
                            break;
                        case NON_PERSONALIZED:
                            saveConsentAndContinue(false);
                            break;
                        case PERSONALIZED:
                            saveConsentAndContinue(true);
                            break;
                    }
                } else {
                    saveConsentAndContinue(true);
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // If the status cannot be fetched, non-personalized ads are used and start-up
                // continues.
                saveConsentAndContinue(false);
            }

        });
    }

    private void saveConsentAndContinue(boolean personalized) {

        boolean nonPersonalized = !personalized;

        SharedPreferences sharedPreferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // commit is synchronous, so the flag is already stored when the next screen starts.
        sharedPreferences.edit().putBoolean(CONSENT_KEY, nonPersonalized).commit();

        // Value saved; continue to MainActivity and close this one.
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes this screen, so pressing back from MainActivity does not return to it.
        finish();
    }

    private void loadConsentForm() {
        URL privacyUrl = null;
        try {
            // A malformed URL is swallowed and leaves privacyUrl null for the builder.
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
                        // Any closing status other than PERSONALIZED is stored as
                        // non-personalized.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            saveConsentAndContinue(true);
                        } else {
                            saveConsentAndContinue(false);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // A form error still continues to MainActivity, with non-personalized ads.
                        saveConsentAndContinue(false);
                    }
                }).withNonPersonalizedAdsOption().withPersonalizedAdsOption()
                .build();
        consentForm.load();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demfjov);
        requestConsentInfo();
    }
}
