/*
 * Android account authenticator that answers each request needing the user with a Bundle whose
 * KEY_INTENT starts the TeamieAccountAuthenticator login activity. Adding an account and updating
 * credentials always open it. getAuthToken first returns a cached token when there is one.
 * Otherwise it passes the account's stored refresh token to the login activity, which tries a
 * refresh before anything else. Feature checks always answer false, and editing properties is
 * unsupported.
 */
package com.elvalix.gradebook.login_old_code;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The account authenticator of account type com.elvalix.gradebook: adding an account, or asking
 * for a token that the account no longer has, opens the login screen.
 */
public class AccountAuthenticator extends AbstractAccountAuthenticator {

    private final Context context;

    public AccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        return loginScreen(response, null);
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        // peekAuthToken only reads the cache and makes no network call. The token type is always
        // TOKEN_TYPE, whatever authTokenType the caller asked for.
        AccountManager accountManager = AccountManager.get(context);
        String token = accountManager.peekAuthToken(account, TeamieAccountAuthenticator.TOKEN_TYPE);
        if (token != null) {
            Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, token);
            return result;
        }
        // No token is cached, so the refresh token from the account's user data goes to the login
        // screen. That screen refreshes only when this value is non-null.
        return loginScreen(response, accountManager.getUserData(account, TeamieAccountAuthenticator.KEY_REFRESH_TOKEN));
    }

    /**
     * The response travels inside the intent so the login activity can report its result back
     * through it. A null refreshToken means a plain sign-in.
     */
    private Bundle loginScreen(AccountAuthenticatorResponse response, String refreshToken) {
        Intent intent = new Intent(context, TeamieAccountAuthenticator.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        intent.putExtra(TeamieAccountAuthenticator.KEY_REFRESH_TOKEN, refreshToken);
        Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // The label is just the token type string itself.
        return authTokenType;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        return loginScreen(response, null);
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle result = new Bundle();
        // Every feature query answers false, so callers that filter accounts by required features
        // never match one.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
