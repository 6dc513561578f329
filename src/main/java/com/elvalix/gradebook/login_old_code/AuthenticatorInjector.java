package com.elvalix.gradebook.login_old_code;

import com.elvalix.gradebook.network.api.GradebookApi;

/**
 * Sets the API dependency straight on the login screen's field.
 */
public final class AuthenticatorInjector {
    public static void inject(TeamieAccountAuthenticator target, GradebookApi apiService) {
        target.apiService = apiService;
    }
}
