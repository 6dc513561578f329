/*
 * Drives sign-in end to end under Robolectric against the rule's local server. The launcher starts
 * StartActivity, and the login activity loads the server's OAuth page in its WebView. The test
 * fetches the redirect itself, hands it to the WebView client, then polls until the login screen
 * finishes. Each test then checks what the app left behind: preferences from the token reply and
 * permissions, the account and its token, which activity starts next, or the refusal dialog. Deep
 * links and the log-out link are checked against a session that is saved directly.
 */
package com.elvalix.gradebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.elvalix.gradebook.activity.MainActivity;
import com.elvalix.gradebook.activity.StartActivity;
import com.elvalix.gradebook.login_old_code.TeamieAccountAuthenticator;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Signing in through the account manager, the permission gate, deep links and logging out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    private App app;
    private AccountManager accounts;
    private SharedPreferences prefs;

    /**
     * JUnit runs the rule's before() ahead of this, so the API url property and the trampoline
     * schedulers are already set.
     */
    @Before
    public void registerAuthenticator() {
        app = App.getInstance();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        accounts = AccountManager.get(app);
        // The host's part: Android binds the authenticator that the manifest declares for this type.
        shadowOf(accounts).addAuthenticator(TeamieAccountAuthenticator.ACCOUNT_TYPE);
    }

    /** Launches the app, signs in on the login screen and lets the account manager report back. */
    private StartActivity logIn(String user, String password) throws Exception {
        // Kept and returned so each test can see which activity it starts once signing in
        // completes.
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        TeamieAccountAuthenticator login = Robolectric.buildActivity(TeamieAccountAuthenticator.class).setup().get();
        ((EditText) login.findViewById(R.id.login_site_url)).setText(standIn.site() + "/");
        // The site is typed with a trailing slash, yet the teacher test expects pref_site without
        // one, so the slash must be trimmed on the way.
        login.findViewById(R.id.login_button).performClick();
        WebView web = login.findViewById(R.id.login_web_view);
        // Clicking login must load the authorize page of the typed site.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(standIn.site() + "/oauth/authorize?"));
        // Does the browser's part: posts the credentials and takes the Location header, which
        // carries the redirect to REDIRECT_URI with its code.
        String redirect = standIn.authorize(user, password, TeamieAccountAuthenticator.REDIRECT_URI);
        // True means the client takes over this redirect rather than letting the WebView load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect));
        // Polls up to 100 times, 50 ms apart (about five seconds), draining the main looper each
        // time so that posted results run.
        for (int i = 0; i < 100 && !login.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(login.isFinishing());
        // Takes the first account of the type; an empty array would throw here.
        Account account = accounts.getAccountsByType(TeamieAccountAuthenticator.ACCOUNT_TYPE)[0];
        // Adding it again through the shadow completes the add for the waiting StartActivity; the
        // log-out test counts accounts for this reason.
        shadowOf(accounts).addAccount(account);
        // Runs two seconds of queued main-thread work so StartActivity can act on the new account
        // before the checks.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        return start;
    }

    @Test
    public void teacherSignsInAndReachesTheClassrooms() throws Exception {
        StartActivity start = logIn("tara", "teach");

        // Values the server holds for tara, whose uid is 5.
        assertEquals(5, prefs.getInt("pref_uid", -1));
        assertEquals("Tara Teacher", prefs.getString("pref_realname", null));
        assertEquals("tara@school.example", prefs.getString("pref_usermail", null));
        assertTrue(prefs.getString("pref_user_pic_url", "").endsWith("/media/tara.png"));
        assertEquals(standIn.site(), prefs.getString("pref_site", null));
        assertTrue(prefs.getBoolean("consider as staff", false));
        // The token saved in preferences must equal the one the account manager caches under
        // "full_access".
        assertEquals(prefs.getString("pref_access_token", null),
                accounts.peekAuthToken(accounts.getAccountsByType("com.elvalix.gradebook")[0], "full_access"));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void userWithoutStaffPermissionIsRefused() throws Exception {
        StartActivity start = logIn("paul", "parent");

        // Defaults to true, so the check fails if the flag was never written at all.
        assertFalse(prefs.getBoolean("consider as staff", true));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Refusal shows the permission message instead of moving on.
        assertEquals(app.getString(R.string.message_teacher_permission_not_found),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    /**
     * Builds a deep link's extras: the user id, the site, class 12, entity 5001 and the name shown
     * when the users differ.
     */
    private Intent deepLink(String action, int userId, String site) {
        return new Intent(action).putExtra("USER_ID", userId).putExtra("SITE_URL", site)
                .putExtra("CLASS_ID", 12).putExtra("ENTITY_ID", 5001).putExtra("USER_NAME_KEY", "Nina Newcomer");
    }

    @Test
    public void deepLinksRouteBySignedInUserAndSite() throws Exception {
        // Saves tara's session (uid 5) straight from a token reply, skipping the login screen.
        app.saveLoginSession(standIn.tokenJson("tara", "teach"), standIn.site());
        // Set by hand so the staff gate passes without the sign-in flow.
        prefs.edit().putBoolean("consider as staff", true).apply();

        // Same user and same site, so the link is routed straight to MainActivity.
        StartActivity same = Robolectric.buildActivity(StartActivity.class,
                deepLink("OPEN_GRADEOOK_ACTION_KEY", 5, standIn.site())).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(same).getNextStartedActivity().getComponent().getClassName());

        // User 6 is not the signed-in uid 5: nothing starts, and a dialog names the linked user.
        StartActivity other = Robolectric.buildActivity(StartActivity.class,
                deepLink("OPEN_VIEW_ATTEMPT_ACTION_KEY", 6, standIn.site())).setup().get();
        assertNull(shadowOf(other).getNextStartedActivity());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message))
                .getText().toString().contains("Nina Newcomer"));

        // Same user on another site: nothing starts and the activity stays open.
        StartActivity otherSite = Robolectric.buildActivity(StartActivity.class,
                deepLink("OPEN_GRADEOOK_ACTION_KEY", 5, "https://elsewhere.example")).setup().get();
        assertNull(shadowOf(otherSite).getNextStartedActivity());
        assertFalse(otherSite.isFinishing());
    }

    @Test
    public void logOutLinkClearsTheSession() throws Exception {
        logIn("tara", "teach");
        // Robolectric's account manager completes the add by adding the account a second time.
        int signedIn = accounts.getAccountsByType("com.elvalix.gradebook").length;
        // The log-out link uses the app's own scheme; after the looper runs, the token is cleared,
        // one account is removed and StartActivity starts again.
        StartActivity out = Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("elvalix.gradebook.android://api/log_out.json"))).setup().get();
        ShadowLooper.idleMainLooper();

        assertNull(prefs.getString("pref_access_token", null));
        // One fewer than before, not zero, because of the double add during sign-in.
        assertEquals(signedIn - 1, accounts.getAccountsByType("com.elvalix.gradebook").length);
        assertEquals(StartActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
    }
}
