/*
 * Exercises App start-up under Robolectric with the rule's server as the API. Each test builds a
 * BaseActivity, whose injected apiService sends real requests, and points pref_site at the server.
 * The tests check that first-run defaults are written once and one API instance is shared. They
 * also check that site configuration is stored and read back, and how expired sessions and other
 * HTTP errors surface.
 */
package com.elvalix.gradebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elvalix.gradebook.activity.BaseActivity;
import com.elvalix.gradebook.utils.CommonUtils;
import com.elvalix.gradebook.utils.ErrorModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Start-up through the real App: preferences, the component, the network stack and site settings. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    private App app;
    private SharedPreferences prefs;
    private BaseActivity activity;

    @Before
    public void signIn() {
        app = App.getInstance();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Drops the trailing slash; the header and log-out checks compare against this value.
        prefs.edit().putString("pref_site", standIn.server.url().replaceAll("/$", "")).apply();
    }

    @Test
    public void startWritesFirstRunDefaultsOnceAndInjectsOneApi() {
        BaseActivity other = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertNotNull(activity.apiService);
        // Both activities hold the same instance, so the component supplies a single API.
        assertSame(activity.apiService, other.apiService);

        assertFalse(prefs.getBoolean("PREF_FIRST_LOGIN", true));
        assertTrue(prefs.getBoolean("PREF_GRADEBOOK_CELL", false));
        // After the flag is cleared, a second onCreate must leave it false, proving the defaults
        // are not rewritten.
        prefs.edit().putBoolean("PREF_GRADEBOOK_CELL", false).apply();
        app.onCreate();
        assertFalse("defaults are written on the first run only", prefs.getBoolean("PREF_GRADEBOOK_CELL", true));
    }

    @Test
    public void siteConfigurationIsStoredAndReadBackByTheLookups() {
        // The fetch runs on the trampoline scheduler, so its results are stored before the lookups
        // below.
        activity.fetchSiteConfig();
        assertEquals("Classes", CommonUtils.getWhiteLabelValue(activity, "!Classrooms"));
        assertEquals("#1B7F63", CommonUtils.getUiSchemeColor(activity, "navigation-bar-bg-color"));
        assertNotNull(app.getAmazonS3Data().getAmazonS3().getBucketName());
        // No access token has been saved, so the header carries the literal text "Bearer null".
        assertEquals("Bearer null", standIn.server.lastHeaders.get("Authorization").get(0));
        assertEquals("android", standIn.server.lastHeaders.get("X-teamie-client").get(0));
        assertEquals(prefs.getString("pref_site", null), standIn.server.lastHeaders.get("X-teamie-site-url").get(0));
    }

    @Test
    public void expiredSessionClearsExpiryWarnsAndOpensLogOutPage() throws Exception {
        // Any non-zero expiry works, so that the reset to 0 below can be seen.
        prefs.edit().putLong("pref_token_expiry", 99L).putString("pref_access_token", "stale").apply();
        // execute() runs the call synchronously; the idle below lets the main-thread work it
        // posted (toast, browser) run before the checks.
        activity.apiService.getSitePermissions(standIn.server.url() + "oauth-api/permissions.json").execute();
        ShadowLooper.idleMainLooper();

        assertEquals(0L, prefs.getLong("pref_token_expiry", -1));
        assertEquals("Session expired", ShadowToast.getTextOfLatestToast());
        Intent browser = shadowOf(app).getNextStartedActivity();
        // The log-out page opens under the saved site.
        assertTrue(browser.getDataString().startsWith(prefs.getString("pref_site", null) + "/api/log_out.json"));
    }

    @Test
    public void otherHttpErrorsSurfaceWithTheirCode() {
        try {
            // blockingFirst rethrows the stream's error. A 404 must arrive as ErrorModel with its
            // code; if nothing is thrown, the line after the catch fails.
            activity.apiService.getStatus(standIn.server.url() + "app/no-such-thing.json").blockingFirst();
        } catch (ErrorModel e) {
            assertEquals(404, e.getCode());
            return;
        }
        throw new AssertionError("a 404 must surface as ErrorModel");
    }
}
