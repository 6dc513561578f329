/*
 * Keeps process-wide state for the gradebook app. On start it records itself as the singleton,
 * seeds default preferences once, builds the dependency component, installs a default font through
 * ViewPump and sets the default Realm database. Most other methods read or write keys in the
 * default SharedPreferences, which hold the login session, site URL, cookie list and S3 settings.
 * Firebase Analytics is created in onCreate, so saveLoginSession and trackScreen depend on
 * onCreate having run, and openSiteInBrowser needs pref_site to have been stored by
 * saveLoginSession or setSiteUrl.
 */
package com.elvalix.gradebook;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvalix.gradebook.api.ApiEndpoints;
import com.elvalix.gradebook.di.AppComponent;
import com.elvalix.gradebook.di.AppModule;
import com.elvalix.gradebook.di.AppComponentImpl;
import com.elvalix.gradebook.session.SessionUtils;
import com.elvalix.gradebook.network.model.AmazonS3DataModel;
import com.elvalix.gradebook.utils.ViewUtils;

import androidx.browser.customtabs.CustomTabsIntent;

import io.github.inflationx.viewpump.ViewPump;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

public class App extends Application {

    /**
     * Built in onCreate from an AppModule given this application; null until then.
     */
    public AppComponent appComponent;
    /**
     * Shared Jackson mapper created in onCreate; saveLoginSession builds its own local mapper
     * instead.
     */
    public static ObjectMapper jsonMapper;
    /**
     * Assigned in onCreate; saveLoginSession and trackScreen call it without a null check.
     */
    private FirebaseAnalytics analytics;

    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    private static App instance;

    /**
     * Sets the default values of different preferences.
     */
    private void initDefaultPreferences() {
        // Each flag is written through its own editor and applied asynchronously. onCreate calls
        // this only while PREF_FIRST_LOGIN is still true, so later changes to these flags are not
        // overwritten.
        PreferenceManager
            .getDefaultSharedPreferences(this)
            .edit()
            .putBoolean("PREF_ADD_EVIDENCE_TOOLBAR", true)
            .apply();

        PreferenceManager
            .getDefaultSharedPreferences(this)
            .edit()
            .putBoolean("PREF_GRADEBOOK_CELL", true)
            .apply();

        PreferenceManager
            .getDefaultSharedPreferences(this)
            .edit()
            .putBoolean("PREF_SCORE_MIC", true)
            .apply();

        PreferenceManager
            .getDefaultSharedPreferences(this)
            .edit()
            .putBoolean("PREF_SCORE_BOTTOMBAR", true)
            .apply();

        PreferenceManager
            .getDefaultSharedPreferences(this)
            .edit()
            .putBoolean("PREF_FIRST_SWIPE", true)
            .apply();

        PreferenceManager
            .getDefaultSharedPreferences(this)
            .edit()
            .putBoolean("pref_submitted_layout", true)
            .apply();
    }

    /**
     * Returns the instance of current application.
     */
    public static App getInstance() {
        return instance;
    }

    /**
     * Saves data pertaining to logged in user locally.
     *
     * @param response The JSON response containing details of logged in user.
     * @param site The site URL
     */
    public void saveLoginSession(String response, String site) {
        // Set before parsing, so the site property is recorded even when the response cannot be
        // parsed.
        analytics.setUserProperty("siteName", site);
        ObjectMapper mapper = new ObjectMapper();
        JsonNode root;
        try {
            // On malformed JSON the exception is logged and nothing is stored.
            root = mapper.readTree(response);
        } catch (IOException e) {
            ViewUtils.logException(e);
            return;
        }

        // Nothing is saved until the single apply at the end, so a required field that is missing
        // and throws below leaves the stored session unchanged.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

        /*
        * Store the tokens
        * */
        editor.putString("pref_access_token", root.get("access_token").asText());
        editor.putString("pref_refresh_token", root.get("refresh_token").asText());
        // The nested uid is optional and stored under "uid", separate from "pref_uid"; getUserUid()
        // reads this key.
        if(root.get("user") != null && root.get("user").get("user") != null && root.get("user").get("user").get("uid") != null) {
            editor.putString("uid", root.get("user").get("user").get("uid").asText());
        }
        // The expiry is the current time in milliseconds plus expires_in exactly as sent, e.g. now
        // 1,000,000 and expires_in 3600 give 1,003,600.
        long expires_in = root.get("expires_in").asLong();
        long expiry = Calendar.getInstance().getTimeInMillis() + expires_in;
        editor.putLong("pref_token_expiry", expiry);

        /*
        * Store the user details
        * */
        JsonNode user = root.get("user");
        // The uid is read as text and parsed, so a non-numeric uid throws NumberFormatException
        // before anything is applied.
        editor.putInt("pref_uid", Integer.parseInt(user.get("uid").asText()));
        analytics.setUserProperty("user_id", user.get("uid").asText());

        editor.putString("pref_username", user.get("name").asText());
        editor.putString("pref_realname", user.get("user").get("real_name").asText());
        editor.putString("pref_usermail", user.get("user").get("mail").asText());

        // Requires the nested user.user.user_profile_image.path chain to be present.
        editor.putString("pref_user_pic_url", user.get("user").get("user_profile_image").get("path").asText());

        /*
        * Store the site url from login;
        * */
        editor.putString("pref_site", site);

        editor.apply();
    }

    public void setSiteUrl(String siteUrl) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("pref_site", siteUrl).apply();
    }

    public String getSiteUrl() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        return prefs.getString("pref_site", null);
    }

    /**
     * Named apart from Context's hidden int getUserId(), which the android-all jar exposes.
     */
    public String getUserUid() {
        // Returns null until saveLoginSession has found a nested user.user.uid.
        return PreferenceManager.getDefaultSharedPreferences(this).getString("uid",null);
    }

    /**
     * Opens logout URL in the browser.
     * Using Chrome Custom Tabs, if available.
     */
    public void openSiteInBrowser() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            String site = prefs.getString("pref_site", null);
            if (site != null) {
                // The logout path is appended directly to the stored site, so any separator
                // between them must come from one of the two values.
                String logoutUrl = site.concat(ApiEndpoints.logoutPath);

                if(SessionUtils.isChromeCustomTabsAvailable(this)) {
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(getResources().getColor(R.color.theme_primary));
                    builder.setShowTitle(true);

                    CustomTabsIntent customTabsIntent = builder.build();
                    // Pins the tab to the Chrome package. NEW_TASK is needed because the launch
                    // starts from the application context rather than an Activity.
                    customTabsIntent.intent.setPackage("com.android.chrome");
                    customTabsIntent.intent.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    customTabsIntent.launchUrl(this, Uri.parse(logoutUrl));
                }
                else {
                    // open logout URL in the browser
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(logoutUrl));
                    // NEW_TASK is required when starting from the application context, and
                    // NO_HISTORY keeps the browser page off the back stack.
                    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(browserIntent);
                }
            } else {
                // A missing site is thrown into the catch below, so, like any launch failure, it
                // is only logged.
                throw new Exception("Site URL not present in shared preferences");
            }
        } catch(Exception ex) {
            timber.log.Timber.e(ex);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first so that code calling getInstance during the rest of startup gets this
        // application.
        App.instance = this;

        jsonMapper = new ObjectMapper();

        analytics = FirebaseAnalytics.getInstance(this);

        // check if this is the first login
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("PREF_FIRST_LOGIN", true)) {
            initDefaultPreferences();

            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("PREF_FIRST_LOGIN", false).apply();
        }

        this.appComponent = AppComponentImpl.builder()
            .setAppModule(new AppModule(this, this))
            .build();

        // Initialize default fonts
        ViewPump.init(ViewPump.builder()
            .addInterceptor(new CalligraphyInterceptor(
                new CalligraphyConfig.Builder()
                    .setDefaultFontPath("fonts/Roboto-Regular.ttf")
                    .setFontAttrId(R.attr.fontPath)
                    .build()))
            .build());

        // Realm must be initialized before a default configuration can be set.
        Realm.init(this);

        // With deleteRealmIfMigrationNeeded, a schema change wipes the local database instead of
        // migrating it.
        RealmConfiguration config = new RealmConfiguration.Builder()
            .name("gradebook.realm")
            .deleteRealmIfMigrationNeeded()
            .build();
        Realm.setDefaultConfiguration(config);
    }

    public ArrayList<String> getCookieStore() {
        // Parses the JSON array of cookie strings saved by setCookieStore; an empty string is the
        // default when nothing has been saved.
        String cookiesStore = PreferenceManager.getDefaultSharedPreferences(this).getString("SHP_COOKIE_STORE", "");
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        return new Gson().fromJson(cookiesStore, type);
    }

    public AmazonS3DataModel getAmazonS3Data() {
        String jsonAmazonS3Data = PreferenceManager.getDefaultSharedPreferences(this).getString("PREF_AMAZON_S3_BUCKET", "");
        // An absent or empty value returns null without calling Gson.
        if (jsonAmazonS3Data.isEmpty()) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(jsonAmazonS3Data, AmazonS3DataModel.class);
    }

    public void setCookieStore(String cookieStore) {
        // Stores the string as given; getCookieStore expects a JSON array of strings.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("SHP_COOKIE_STORE", cookieStore).apply();
    }

    public void trackScreen(String screenName, Activity currentActivity) {
        // A null activity skips tracking.
        if (currentActivity != null) {
            analytics.setCurrentScreen(currentActivity, screenName, null);
        }
    }
}
