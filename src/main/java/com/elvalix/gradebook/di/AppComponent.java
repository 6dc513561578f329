/*
 * Declares the four injection entry points of the app's dependency graph. Each takes an object the
 * caller has already created and returns nothing, so its dependencies are set on it in place.
 */
package com.elvalix.gradebook.di;

import com.elvalix.gradebook.activity.BaseActivity;
import com.elvalix.gradebook.grading.AttemptGradingFragment;
import com.elvalix.gradebook.login_old_code.TeamieAccountAuthenticator;
import com.elvalix.gradebook.services.CreatePostService;

public interface AppComponent {
    void injectBaseActivity(BaseActivity baseActivity);
    void injectLoginActivity(TeamieAccountAuthenticator loginActivity);
    void injectAttemptGradingFragment(AttemptGradingFragment attemptGradingFragment);
    void injectCreatePostService(CreatePostService createPostService);
}
