package com.elvalix.gradebook.login_old_code;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elvalix.gradebook.App;
import com.elvalix.gradebook.network.api.GradebookApi;

/**
 * The login screen that the account authenticator opens.
 */
public class TeamieAccountAuthenticator extends AppCompatActivity {

    GradebookApi apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().appComponent.injectLoginActivity(this);
    }
}
