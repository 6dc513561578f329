/*
 * Login activity started by the authenticator's intent. onCreate keeps the authenticator response
 * and makes the web view catch the OAuth redirect. It then either starts a token refresh at once,
 * when opened with a refresh token, or waits for the user to enter a site and press login. Sign-in
 * and refresh each run their network calls on a new thread and end in finishWith, which builds the
 * result Bundle and finishes on the UI thread. finish hands that Bundle to the response at most
 * once, or a cancel error when no Bundle was built.
 */
package com.elvalix.gradebook.login_old_code;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvalix.gradebook.App;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.api.ApiEndpoints;
import com.elvalix.gradebook.network.api.GradebookApi;
import com.elvalix.gradebook.network.model.get.user_site_permissions.UserSitePermissions;
import com.elvalix.gradebook.network.model.post.oauth_token.TokenResponse;
import com.elvalix.gradebook.utils.ViewUtils;

import java.util.Map;

import retrofit2.Response;

/**
 * The login screen that the account authenticator opens: the user gives the school site, signs in
 * on its OAuth page, and the account is added with the tokens and permissions that StartActivity
 * reads. Opened with KEY_REFRESH_TOKEN, it first tries to refresh the expired access token.
 */
public class TeamieAccountAuthenticator extends AppCompatActivity {

    public static final String ACCOUNT_TYPE = "com.elvalix.gradebook";
    /**
     * The single token type under which the access token is cached here and read back by
     * AccountAuthenticator.
     */
    public static final String TOKEN_TYPE = "full_access";
    public static final String CLIENT_ID = "gradebook-android";
    public static final String REDIRECT_URI = "elvalix.gradebook.android://oauth/callback";
    public static final String KEY_REFRESH_TOKEN = "refresh_token";

    /**
     * Package-private so that AuthenticatorInjector, in the same package, can assign it. It has to
     * be set by the injection in onCreate before signIn or refresh use it.
     */
    GradebookApi apiService;

    private AccountAuthenticatorResponse response;
    private String siteUrl;
    /**
     * Built only by finishWith. It stays null when the screen closes without success, and finish
     * reports that case as a cancel.
     */
    private Bundle result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes first so that apiService is set before the refresh below can start.
        App.getInstance().appComponent.injectLoginActivity(this);
        setContentView(R.layout.activity_login);
        response = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        WebView webView = findViewById(R.id.login_web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the redirect URI is caught: its code query parameter goes to signIn and the
                // web view does not load it. Every other URL loads normally.
                if (url.startsWith(REDIRECT_URI)) {
                    signIn(Uri.parse(url).getQueryParameter("code"));
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.login_button).setOnClickListener(v -> openSignInPage());
        // A refresh token means AccountAuthenticator found no cached token. In that case the
        // refresh starts immediately, without any user input.
        String refreshToken = getIntent().getStringExtra(KEY_REFRESH_TOKEN);
        if (refreshToken != null) {
            refresh(refreshToken);
        }
    }

    /** Opens the site's OAuth sign-in page in the web view. */
    private void openSignInPage() {
        // Trailing slashes are stripped so paths can be appended; for example " site// " becomes
        // "site".
        siteUrl = ((EditText) findViewById(R.id.login_site_url)).getText().toString().trim().replaceAll("/+$", "");
        // The site is stored app-wide as well as in siteUrl, which signIn and addAccount read.
        App.getInstance().setSiteUrl(siteUrl);
        WebView webView = findViewById(R.id.login_web_view);
        webView.setVisibility(View.VISIBLE);
        // The sign-in page is siteUrl plus "/oauth/authorize", with the authorization-code
        // parameters, the client id and the REDIRECT_URI that shouldOverrideUrlLoading watches
        // for.
        webView.loadUrl(Uri.parse(siteUrl + "/oauth/authorize").buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", CLIENT_ID)
                .appendQueryParameter("redirect_uri", REDIRECT_URI)
                .build().toString());
    }

    /** Exchanges the code for tokens, reads the site permissions and adds the account. */
    void signIn(String code) {
        // Retrofit's execute() blocks, so these calls run on a worker thread. Any failure,
        // including a refused exchange, is logged and shown as a toast on the UI thread, and the
        // screen stays open for another try.
        new Thread(() -> {
            try {
                Response<TokenResponse> tokens = apiService.exchangeAuthCode(ApiEndpoints.getTokenUrl(this),
                        CLIENT_ID, null, code, "authorization_code", REDIRECT_URI).execute();
                // A non-successful status or an empty body becomes an exception, so the catch
                // below handles it the same way as a network error.
                if (!tokens.isSuccessful() || tokens.body() == null) {
                    throw new IllegalStateException("Sign-in refused: HTTP " + tokens.code());
                }
                TokenResponse token = tokens.body();
                // The API client sends the stored token, so the new one is stored before permissions are asked.
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putString("pref_access_token", token.getAccessToken()).commit();
                UserSitePermissions permissions = apiService.getSitePermissions(siteUrl + "/oauth-api/permissions.json")
                        .execute().body();
                addAccount(token, permissions);
            } catch (Exception e) {
                ViewUtils.logException(e);
                runOnUiThread(() -> Toast.makeText(this, R.string.message_error, Toast.LENGTH_SHORT).show());
            }
        }).start();
    }

    /**
     * Creates a password-less account named after the user's name. Its user data holds the token
     * response as JSON, the site URL, the refresh token, and a "1" or "0" string per permission,
     * because account user data stores only strings. A null or false permission is stored as "0".
     */
    private void addAccount(TokenResponse token, UserSitePermissions permissions) throws Exception {
        AccountManager accountManager = AccountManager.get(this);
        Account account = new Account(token.getUser().getName(), ACCOUNT_TYPE);
        Bundle userData = new Bundle();
        userData.putString("login_response", App.jsonMapper.writeValueAsString(token));
        userData.putString("site_url", siteUrl);
        userData.putString(KEY_REFRESH_TOKEN, token.getRefreshToken());
        for (Map.Entry<String, Boolean> permission : permissions.getPermissions().entrySet()) {
            userData.putString(permission.getKey(), Boolean.TRUE.equals(permission.getValue()) ? "1" : "0");
        }
        accountManager.addAccountExplicitly(account, null, userData);
        // Caching the access token under TOKEN_TYPE lets a later getAuthToken in
        // AccountAuthenticator return it without opening this screen.
        accountManager.setAuthToken(account, TOKEN_TYPE, token.getAccessToken());
        finishWith(account, token.getAccessToken());
    }

    /** Asks for a new access token; when that fails, listeners are told and the user signs in again. */
    private void refresh(String refreshToken) {
        new Thread(() -> {
            AccountManager accountManager = AccountManager.get(this);
            // The first account of ACCOUNT_TYPE is the one whose tokens are replaced.
            Account account = accountManager.getAccountsByType(ACCOUNT_TYPE)[0];
            try {
                Response<TokenResponse> tokens = apiService.refreshAccessToken(ApiEndpoints.getTokenUrl(this),
                        CLIENT_ID, "refresh_token", refreshToken).execute();
                if (!tokens.isSuccessful() || tokens.body() == null) {
                    throw new IllegalStateException("Refresh refused: HTTP " + tokens.code());
                }
                TokenResponse token = tokens.body();
                // The stored JSON and the refresh token are both replaced, so the next refresh
                // uses the newest refresh token. The cached access token is then updated as well.
                accountManager.setUserData(account, "login_response", App.jsonMapper.writeValueAsString(token));
                accountManager.setUserData(account, KEY_REFRESH_TOKEN, token.getRefreshToken());
                accountManager.setAuthToken(account, TOKEN_TYPE, token.getAccessToken());
                finishWith(account, token.getAccessToken());
            } catch (Exception e) {
                ViewUtils.logException(e);
                // On failure the screen is not finished. Listeners get a local broadcast with this
                // action, and the sign-in form remains usable.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ERROR_OCCURED_WHILE_REFRESH"));
            }
        }).start();
    }

    /**
     * Called from worker threads. result is built on the calling thread, while setResult and
     * finish are posted to the UI thread.
     */
    private void finishWith(Account account, String accessToken) {
        result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString(AccountManager.KEY_AUTHTOKEN, accessToken);
        runOnUiThread(() -> {
            setResult(RESULT_OK, new Intent().putExtras(result));
            finish();
        });
    }

    /** Tells the account manager how the sign-in ended, as AccountAuthenticatorActivity does. */
    @Override
    public void finish() {
        // response is cleared after use, so a second finish call cannot answer the account manager
        // twice. A screen started without a response simply finishes.
        if (response != null) {
            if (result != null) {
                response.onResult(result);
            } else {
                response.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
            response = null;
        }
        super.finish();
    }
}
