package com.elvalix.gradebook;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.elvalix.gradebook.activity.StartActivity;
import com.elvalix.gradebook.login_old_code.AccountAuthenticator;
import com.elvalix.gradebook.login_old_code.TeamieAccountAuthenticator;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Run command's launcher (not part of the test run): Robolectric creates App as Android does,
 * the launcher intent starts StartActivity, the account manager's part (binding the authenticator
 * and opening the screen it asks for) is done here, and the screen shown is saved as target/screen.png.
 * The app is pointed at the stand-in server by -Dgradebook.api.url.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void launch() throws Exception {
        AccountManager accounts = AccountManager.get(App.getInstance());
        org.robolectric.Shadows.shadowOf(accounts).addAuthenticator(TeamieAccountAuthenticator.ACCOUNT_TYPE);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        if (accounts.getAccountsByType(TeamieAccountAuthenticator.ACCOUNT_TYPE).length == 0) {
            Intent login = new AccountAuthenticator(activity).addAccount(null, TeamieAccountAuthenticator.ACCOUNT_TYPE,
                    TeamieAccountAuthenticator.TOKEN_TYPE, null, null).getParcelable(AccountManager.KEY_INTENT);
            activity = Robolectric.buildActivity(TeamieAccountAuthenticator.class, login).setup().get();
        }
        ShadowLooper.idleMainLooper();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
