package com.quamedex.germanlistening;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.quamedex.germanlistening.helpers.AppPreferenceManager;

import java.util.Locale;

/**
 * The stored language and night mode, applied by each screen before its views, and the network
 * check that the screens share.
 */
public abstract class BaseActivity extends AppCompatActivity {

    AppPreferenceManager preferenceManager;

    protected void setlanguage() {
        preferenceManager = new AppPreferenceManager(this);
        // Any stored language other than "de" or "en" is replaced with "de" before the locale is
        // read back from the preference.
        if (preferenceManager.getLanguage().equals("de")) {
            language("de");
            setAppLocale(preferenceManager.getLanguage());
        } else if (preferenceManager.getLanguage().equals("en")) {
            language("en");
            setAppLocale(preferenceManager.getLanguage());
        } else {
            language("de");
            setAppLocale(preferenceManager.getLanguage());
        }
        if (preferenceManager.getDarkModeState()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            modeTitle(getResources().getString(R.string.dunkler_Modus_deaktivieren));
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            modeTitle(getResources().getString(R.string.dunkler_Modus_aktivieren));
        }
    }

    private void setAppLocale(String language) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();

        // setLocale exists from API 17; older versions only expose the public locale field. The
        // lower-cased code becomes a language-only Locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Locale locale = new Locale(language.toLowerCase());
            conf.setLocale(locale);
        } else {
            conf.locale = new Locale(language.toLowerCase());
        }

        res.updateConfiguration(conf, dm);
    }

    protected void language(String language) {
        preferenceManager.setLanguage(language);
    }

    protected void modeTitle(String title) {
        preferenceManager.setModeTitle(title);
    }

    protected void darkMode(boolean state) {
        preferenceManager.setDarkModeState(state);
    }

    /**
     * Only checks that an active network exists, not that it reaches the internet.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null;
    }
}
