package com.elvalix.gradebook.session;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.elvalix.gradebook.App;
import com.elvalix.gradebook.api.ApiEndpoints;
import com.elvalix.gradebook.utils.ViewUtils;

import io.realm.Realm;

import java.util.List;

/**
 * Some common methods used during session initialization.
 */
public class SessionUtils {

    /**
     * Check if the Chrome Custom Tab browser is available.
     */
    public static boolean isChromeCustomTabsAvailable(Context context) {
        // Asks specifically for Chrome's Custom Tabs service. Other browsers that offer Custom
        // Tabs are not detected.
        Intent serviceIntent = new Intent("android.support.customtabs.action.CustomTabsService");
        serviceIntent.setPackage("com.android.chrome");
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentServices(serviceIntent, 0);
        // Treats a null result the same as an empty one, so either gives false.
        return ! (resolveInfos == null || resolveInfos.isEmpty());
    }

    /**
     * Erases all session data. This includes data stored in shared preferences,
     * account storage and the database.
     *
     * @param context The context used to get access to the required SharedPreferences.
     */
    public static void clearSession(Context context) {
        // clear shared preferences
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // apply writes asynchronously, so the removal may not be on disk before the next steps
        // run.
        prefs.clear();
        prefs.apply();
        timber.log.Timber.d("Cleared shared preferences");

        // clear database
        Realm realm = Realm.getDefaultInstance();
        // These Realm calls run in order on one instance, and the instance is closed afterwards.
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        realm.close();
        timber.log.Timber.d("Cleared database");

        // clear user account
        try {
            AccountManager manager = AccountManager.get(context);
            // If there is no account, indexing [0] throws. The catch below logs it, so clearing a
            // session never fails here. Only the first account of this type is removed.
            Account account = manager.getAccountsByType("com.elvalix.gradebook")[0];
            // Null callback and handler, so the result of the removal is not awaited.
            manager.removeAccount(account, null, null);
            timber.log.Timber.d("Cleared account");
        } catch (Exception e) {
            ViewUtils.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Adds the minimal display mode query param to a url.
     *
     * @param url The url to adorn.
     * @return A redirect url to the url with the minimal query param.
     */
    public static String buildMinimalUrl(Context context, String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("display_mode", "minimal");
        Uri uri = builder.build();
        return buildRedirectUrl(context, uri.getPath() + "?" + uri.getQuery());
    }

    /**
     * Construct the url to a page that redirects to a specified url, passing on the
     * stored access token.
     *
     * @param redirectUrl The url to redirect to.
     * @return The full redirect url.
     */
    public static String buildRedirectUrl(Context context, String redirectUrl) {
        // Reads from the App instance, not from the passed context. If the token is missing, it is
        // passed as null.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        String userAccessToken = prefs.getString("pref_access_token", null);
        // Both the redirect target and the access token are added as query parameters, and
        // appendQueryParameter encodes them.
        Uri.Builder builder = Uri.parse(ApiEndpoints.getMergeSessionUrl(context)).buildUpon();
        builder.appendQueryParameter("redirect_url", redirectUrl);
        builder.appendQueryParameter("access_token", userAccessToken);
        Uri redirectUri = builder.build();
        return redirectUri.toString();
    }

    /**
     * Builds a redirect url to the site's dashboard in minimal display.
     */
    public static String buildDashboardUrl(Context context, String optionalPath) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        String schoolUrl = preferences.getString("pref_site", null);
        // If pref_site is unset, the string becomes "null/dash".
        Uri.Builder builder = Uri.parse(schoolUrl + "/dash").buildUpon();
        builder.appendQueryParameter("display", "minimal");
        Uri uri = builder.build();
        // optionalPath goes between the path and the query with no "?" added. For example, /dash +
        // "/x" + display=minimal gives "/dash/xdisplay=minimal".
        return buildRedirectUrl(context, uri.getPath() + optionalPath + uri.getQuery());
    }

}
