/*
 * Decides where the app goes when it starts, based on the AccountManager login and on deep-link
 * intents. onCreate either copies the extras of an open-gradebook or view-attempt intent into the
 * default SharedPreferences, or starts account authentication with this activity as the
 * AccountManager callback. run receives that result, copies the account's permission flags into
 * preferences and saves the login session. It then routes onward if the staff flag is set, and
 * otherwise shows a permission dialog. onResume also routes deep-link launches. routeFromIntent
 * reads the stored extras back, checks the stored user and site against the current session, and
 * opens MainActivity, the gradebook table or a "continue as" dialog.
 */
package com.elvalix.gradebook.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.TaskStackBuilder;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.elvalix.gradebook.App;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.database.model.ClassroomRealm;
import com.elvalix.gradebook.session.SessionUtils;
import com.elvalix.gradebook.utils.ViewUtils;

import io.realm.Realm;
import io.realm.RealmQuery;

/**
 * Implements AccountManagerCallback so that every getAuthToken and addAccount call made here
 * reports back through run.
 */
public class StartActivity extends BaseActivity implements AccountManagerCallback<Bundle> {

    /////////////////////////////////////////////////////////////////////////
    // Views and Data
    /////////////////////////////////////////////////////////////////////////
    private SharedPreferences prefs;

    /**
     * Stays null until authenticateAccount assigns it, and run reads it, so run only works after
     * authenticateAccount has been called.
     */
    private AccountManager accountManager;
    /**
     * Only element 0 is used, both directly and later from the background task in
     * authenticateAccount.
     */
    private Account[] accounts;

    /**
     * Hidden before either dialog is shown, so the launch layout does not show behind it.
     */
    View rootView;

    /////////////////////////////////////////////////////////////////////////
    // Activity Overridden Methods
    /////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_screen_layout);
        rootView = findViewById(R.id.activity_main);

        // Loaded first because storePermissions, onResume, run and the dialog handlers all read or
        // write this instance.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        String action = getIntent().getAction();

        // For a gradebook deep link the extras are only stored, not acted on. Routing happens
        // later in onResume or routeFromIntent, which read them back from preferences. Missing int
        // extras are stored as 0.
        if (action != null && action.equalsIgnoreCase("OPEN_GRADEOOK_ACTION_KEY")) {

            int userID = getIntent().getIntExtra("USER_ID", 0);
            String siteUrl = getIntent().getStringExtra("SITE_URL");
            int classroomID = getIntent().getIntExtra("CLASS_ID", 0);
            String userName = getIntent().getStringExtra("USER_NAME_KEY");

            // apply writes to disk asynchronously, but the in-memory values are visible at once,
            // so the onResume that follows can already read them.
            PreferenceManager.getDefaultSharedPreferences(StartActivity.this).edit()
                    .putString("OPEN_GRADEOOK_ACTION_KEY", "OPEN_GRADEOOK_ACTION_KEY")
                    .putString("SITE_URL_KEY_STR", siteUrl)
                    .putInt("USER_ID_KEY_STR", userID)
                    .putInt("CLASS_ID_KEY_STR", classroomID)
                    .putString("USER_NAME_KEY", userName)
                    .apply();

            } else if (action != null && action.equalsIgnoreCase("OPEN_VIEW_ATTEMPT_ACTION_KEY")) {
               // Same as the gradebook branch, but it also stores ENTITY_ID and uses its own
               // marker key.
               int userID = getIntent().getIntExtra("USER_ID", 0);
               String siteUrl = getIntent().getStringExtra("SITE_URL");
               int classroomID = getIntent().getIntExtra("CLASS_ID", 0);
               int entityID = getIntent().getIntExtra("ENTITY_ID", 0);
               String userName = getIntent().getStringExtra("USER_NAME_KEY");
               PreferenceManager.getDefaultSharedPreferences(StartActivity.this).edit()
                 .putString("OPEN_VIEW_ATTEMPT_ACTION_KEY", "OPEN_VIEW_ATTEMPT_ACTION_KEY")
                 .putString("SITE_URL_KEY_STR", siteUrl)
                 .putInt("USER_ID_KEY_STR", userID)
                 .putInt("CLASS_ID_KEY_STR", classroomID)
                 .putInt("ENTITY_ID", entityID)
                 .putString("USER_NAME_KEY", userName)
                 .apply();
            } else {
                // Authentication starts only on a non-deep-link launch whose data is not the
                // log-out URI.
                Uri data = getIntent().getData();
                if (data == null || !data.toString().contains("elvalix.gradebook.android://api/log_out.json")) {
                    authenticateAccount();
                }

                ViewUtils.logException(new RuntimeException("runtime forced fatal exception"));
            }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A null value means no access token has been saved in preferences.
        String accessToken = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_access_token", null);

        String action = getIntent().getAction();
        // Routing here needs a saved token or one of the two deep-link actions. The inner check
        // also excludes MAIN launches, which are routed from run after authentication.
        if (accessToken != null || (action != null && action.equalsIgnoreCase("OPEN_GRADEOOK_ACTION_KEY"))
                || (action != null && action.equalsIgnoreCase("OPEN_VIEW_ATTEMPT_ACTION_KEY"))) {
            if (action != null && !action.equalsIgnoreCase(Intent.ACTION_MAIN)) {
                if (accessToken != null) {

                    // With a token present, routing depends on the staff flag written by
                    // storePermissions or by the permission dialog. The default false means no
                    // routing.
                    if (prefs.getBoolean("consider as staff", false)) {
                        routeFromIntent();
                    }
                } else {
                    // Without a token, a deep link routes anyway. routeFromIntent sends the user
                    // back to StartActivity when no user id is stored.
                    routeFromIntent();
                }
            }
        }

    }

    /////////////////////////////////////////////////////////////////////////
    // Event handlers
    /////////////////////////////////////////////////////////////////////////

    /**
     * Method called after the user completes the account authentication process.
     */
    @Override
    public void run(AccountManagerFuture<Bundle> accountManagerFuture) {
        // getResult can throw if the flow was cancelled or failed. The catch below logs the
        // exception and finishes the activity.
        try {
            Bundle result = accountManagerFuture.getResult();

            // When the bundle carries an authenticator response, the whole default Realm is
            // emptied in one transaction and authentication starts again, which calls back into
            // run.
            if (result.containsKey("accountAuthenticatorResponse")) {

                Realm realm = Realm.getDefaultInstance();

                realm.beginTransaction();
                realm.deleteAll();
                realm.commitTransaction();
                realm.close();

                authenticateAccount();
            } else {

                // Otherwise the bundle names the account. An Account is rebuilt from the name and
                // type so its stored user data can be read.
                final String authAccount = result.getString("authAccount");
                final String accountType = result.getString("accountType");

                final Account accountNew = new Account(authAccount, accountType);

                final String loginResponse = accountManager.getUserData(accountNew, "login_response");
                final String siteUrl = accountManager.getUserData(accountNew, "site_url");

                // Must run before the staff checks below, because it writes the flag they read.
                storePermissions(accountManager, accountNew, loginResponse, siteUrl);

                App.getInstance().saveLoginSession(loginResponse, siteUrl);

                String action = getIntent().getAction();
                // A MAIN launch waits 1500 ms on a main-thread Handler before routing, so the
                // launch screen stays visible. The staff flag is read when the Runnable runs, not
                // now.
                if (action != null && action.equalsIgnoreCase(Intent.ACTION_MAIN)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (prefs.getBoolean("consider as staff", false)) {
                                routeFromIntent();
                            } else {
                                showPermissionError();
                            }
                        }
                    }, 1500);
                } else {
                    // A deep-link launch routes at once, with the same staff check.
                    if (prefs.getBoolean("consider as staff", false)) {
                        routeFromIntent();
                    } else {
                        showPermissionError();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the callback logs the exception and closes the launch screen.
            timber.log.Timber.e(e);
            ViewUtils.logException(e);
            finish();
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // Implementation methods
    /////////////////////////////////////////////////////////////////////////

    /**
     * Method for opening up a classroom in the app.
     *
     * @param classroomId: Id of the classroom to be opened.
     */
    private void openClassroom(int classroomId, String action, int entityID) {

        // The MainActivity intent is always built. It is either the base of a two-screen stack or
        // started alone.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        Realm realm = Realm.getDefaultInstance();
        realm.where(ClassroomRealm.class).findAll();

        // Looks up the classroom in the local Realm by id. findFirst returns null when it is
        // absent, for example for id 0 from a missing extra, and that case falls through to
        // MainActivity.
        RealmQuery<ClassroomRealm> query  = realm.where(ClassroomRealm.class);
        query.equalTo("id", classroomId);
        ClassroomRealm classroomRealm = query.findFirst();
        // For classrooms that grade quiz answers, TaskStackBuilder starts MainActivity with
        // GradebookTableActivty on top, so Back from the table returns to MainActivity. The action
        // and entityID are passed on; the gradebook path passes entityID 0.
        if (classroomRealm != null && classroomRealm.isGradeQuizAnswers()) {
           Intent gradebookIntent = new Intent(this, GradebookTableActivty.class);
            gradebookIntent.setAction(action);
            gradebookIntent.putExtra("ENTITY_ID", entityID);
            gradebookIntent.putExtra("KEY_CLASSROOM_ID", classroomId);
            TaskStackBuilder.create(this)
              .addNextIntent(intent)
              .addNextIntent(gradebookIntent)
              .startActivities();
        } else {
            startActivity(intent);
        }


    }

    private void authenticateAccount() {

        // Assigned here because run reads accountManager when the callback arrives.
        accountManager = AccountManager.get(this);
        accounts = accountManager.getAccountsByType("com.elvalix.gradebook");

        timber.log.Timber.d(
                "Number of accounts of type \"%s\" in account manager is %d",
                "com.elvalix.gradebook",
                accounts.length
        );

        // When several accounts of this type exist, only the first is used.
        if (accounts.length > 0) {

            // peekAuthToken returns the cached token without prompting, or null if there is none.
            final String accessToken = accountManager.peekAuthToken(accounts[0], "full_access");

            // A refresh happens only when the stored expiry is negative. A missing key reads as 0,
            // so the else branch runs.
            if (prefs.getLong("pref_token_expiry", 0) < 0) {

                timber.log.Timber.w("Access token has expired.");

                // The cached token is invalidated first, so the next getAuthToken call cannot
                // return it again.
                accountManager.invalidateAuthToken("com.elvalix.gradebook", accessToken);

                // The token request is issued from the AsyncTask background thread. With a null
                // Handler, AccountManager still delivers the result to run on the main thread.
                AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {

                        accountManager.getAuthToken(
                                accounts[0],
                                "com.elvalix.gradebook",
                                null,
                                StartActivity.this,
                                StartActivity.this,
                                null
                        );

                        return null;
                    }
                };

                asyncTask.execute();

            } else {

                // Passing the activity lets the authenticator show its own login screen if needed.
                // The result arrives in run.
                accountManager.getAuthToken(
                        accounts[0],
                        "full_access",
                        null,
                        this,
                        this,
                        null
                );
            }

        } else {

            // With no account yet, addAccount starts the authenticator's add-account flow. Its
            // result also arrives in run, where the account is read from the bundle.
            accountManager.addAccount("com.elvalix.gradebook",
                    "full_access",
                    null,
                    null,
                    this,
                    this,
                    null);
        }
    }

    private void showPermissionError() {
        showTeacherPermissionDialog();
    }

    private void routeFromIntent() {

            // A log-out URI clears the session and restarts StartActivity with CLEAR_TOP, then
            // finishes this instance.
            Uri data = getIntent().getData();
            if (data != null && data.toString().contains("elvalix.gradebook.android://api/log_out.json")) {
                SessionUtils.clearSession(this);
                Intent intent = new Intent(this, StartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {

                // The gradebook branch is chosen from the stored preference marker, not from the
                // intent action. Its default "" never matches.
                String action = PreferenceManager.getDefaultSharedPreferences(this)
                  .getString("OPEN_GRADEOOK_ACTION_KEY", "");

                // The marker is cleared with a synchronous commit before anything else, so a later
                // onResume does not open the gradebook a second time.
                if (action != null && action.equalsIgnoreCase("OPEN_GRADEOOK_ACTION_KEY")) {
                    // opening gradebook

                    PreferenceManager.getDefaultSharedPreferences(StartActivity.this).edit()
                      .putString("OPEN_GRADEOOK_ACTION_KEY", "")
                      .commit();


                    int userID = PreferenceManager
                      .getDefaultSharedPreferences(this)
                      .getInt("USER_ID_KEY_STR", 0);

                    String siteUrl = PreferenceManager
                      .getDefaultSharedPreferences(this)
                      .getString("SITE_URL_KEY_STR", "");

                    int classroomID = PreferenceManager
                      .getDefaultSharedPreferences(this)
                      .getInt("CLASS_ID_KEY_STR", 0);


                    // pref_uid defaults to -1 when no logged-in user id is stored. In that case
                    // StartActivity is started again to authenticate.
                    int accountID = PreferenceManager
                      .getDefaultSharedPreferences(this)
                      .getInt("pref_uid", -1);

                    if (accountID == -1) {
                      Intent intent = new Intent(StartActivity.this, StartActivity.class);
                      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                      startActivity(intent);
                      finish();
                    } else {

                      // The deep link is followed only when its site matches the current session's
                      // site, ignoring case. On a mismatch or a null the method returns quietly
                      // and the launch screen stays.
                      String currentSiteUrl = App.getInstance().getSiteUrl();

                      if (currentSiteUrl == null || siteUrl == null
                        || !currentSiteUrl.equalsIgnoreCase(siteUrl)) {
                        return ;
                      }

                      // If the deep link's user is the logged-in user, the classroom opens with
                      // entity 0. Otherwise a dialog shows the logged-in real name next to the
                      // user name from the deep link.
                      if (accountID == userID) {
                        openClassroom(classroomID, getIntent().getAction(), 0);
                        finish();
                      } else {
                        showContinueAsDialog(PreferenceManager.getDefaultSharedPreferences(this).getString("pref_realname", ""), PreferenceManager.getDefaultSharedPreferences(this).getString("USER_NAME_KEY", ""));
                      }
                    }
                } else if(getIntent().getAction() != null && getIntent().getAction().equalsIgnoreCase("OPEN_VIEW_ATTEMPT_ACTION_KEY")) {
                   PreferenceManager.getDefaultSharedPreferences(StartActivity.this).edit()
                     .putString("OPEN_VIEW_ATTEMPT_ACTION_KEY", "")
                     .commit();

                   int userID = PreferenceManager
                     .getDefaultSharedPreferences(this)
                     .getInt("USER_ID_KEY_STR", 0);

                   String siteUrl = PreferenceManager
                     .getDefaultSharedPreferences(this)
                     .getString("SITE_URL_KEY_STR", "");

                   int classroomID = PreferenceManager
                     .getDefaultSharedPreferences(this)
                     .getInt("CLASS_ID_KEY_STR", 0);

                   // The stored entity id is passed to openClassroom, unlike the gradebook branch,
                   // which always passes 0.
                   int entityID = PreferenceManager
                    .getDefaultSharedPreferences(this)
                    .getInt("ENTITY_ID", 0);

                   int accountID = PreferenceManager
                    .getDefaultSharedPreferences(this)
                    .getInt("pref_uid", -1);

                   if (accountID == -1) {
                     Intent intent = new Intent(StartActivity.this, StartActivity.class);
                     intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                     startActivity(intent);
                     finish();
                   } else {

                     String currentSiteUrl = App.getInstance().getSiteUrl();

                     if (currentSiteUrl == null || siteUrl == null || !currentSiteUrl.equalsIgnoreCase(siteUrl)) {
                       return ;
                     }

                     // If the user matches, the classroom opens with the attempt's entity id.
                     // Otherwise the same continue-as dialog is shown.
                     if (accountID == userID) {
                        openClassroom(classroomID, getIntent().getAction(), entityID);
                        finish();
                     } else {
                        showContinueAsDialog(PreferenceManager.getDefaultSharedPreferences(this).getString("pref_realname", ""), PreferenceManager.getDefaultSharedPreferences(this).getString("USER_NAME_KEY", ""));
                     }
                  }
                } else {
                    // With no deep link pending, the app goes straight to MainActivity in a
                    // cleared task.
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }

    }

    private void showTeacherPermissionDialog() {

        // The launch layout is hidden so only the dialog remains visible.
        rootView.setVisibility(View.GONE);

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        builder.setTitle(R.string.text_invalid_user);
        builder.setIcon(R.drawable.ic_error_red_24px);
        builder.setMessage(R.string.message_teacher_permission_not_found);
        // The button sets the staff flag to true before opening the site in a browser. A later
        // onResume that has a token and a non-MAIN action will therefore route instead of
        // stopping.
        builder.setPositiveButton(R.string.text_logout, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int selectedButton) {
                prefs.edit().putBoolean("consider as staff", true).apply();
                App.getInstance().openSiteInBrowser();
            }
        });
        // The dialog is not cancelable, so it is dismissed only by its button. Every dismissal
        // finishes the activity.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(final DialogInterface dialogInterface) {
                finish();
            }
        });

        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        dialog.show();

        // Styling happens after show because AlertDialog creates its buttons only then; getButton
        // returns null earlier.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(typeface);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.red));
    }

    private void storePermissions(
      AccountManager accountManager,
      Account accountNew,
      final String loginResponse,
      final String siteUrl
    ) {

        // Each value is a string from the account's user data, and null when the key is absent.
        final String parentPermissions = accountManager.getUserData(accountNew, "parent_user");
        final String readPrivateMessages = accountManager.getUserData(accountNew, "read_messages");
        final String user_permission_staff = accountManager.getUserData(accountNew, "consider as staff");
        final String user_permission_student = accountManager.getUserData(accountNew, "consider as student");
        final String user_permission_as_site_admin = accountManager.getUserData(accountNew, "administer users");
        final String user_permission_create_thought = accountManager.getUserData(accountNew, "create thought");
        final String user_permission_create_homework_thought = accountManager.getUserData(accountNew, "create homework thought");


        // A flag is true only when its value parses to exactly 1. For example "1" gives true,
        // while "0" or null give false. A non-numeric value throws NumberFormatException, and the
        // flags after it are not written, so they keep their earlier values.
        try {

            boolean hasParentPermission = parentPermissions != null && Integer.parseInt(parentPermissions) == 1;
            prefs.edit().putBoolean("have children", hasParentPermission).apply();

            boolean hasReadPrivateMessagePermission = readPrivateMessages != null && Integer.parseInt(readPrivateMessages) == 1;
            prefs.edit().putBoolean("read privatemsg", hasReadPrivateMessagePermission).apply();


            // On a log-out URI launch the staff flag is left as it was, so a value set earlier,
            // for example by the permission dialog, survives.
            Uri data = getIntent().getData();
            if (data == null || !data.toString().contains("elvalix.gradebook.android://api/log_out.json")) {
                boolean hasStaffPermission = user_permission_staff != null && Integer.parseInt(user_permission_staff) == 1;
                prefs.edit().putBoolean("consider as staff", hasStaffPermission).apply();
            }

            boolean isStudent = user_permission_student != null && Integer.parseInt(user_permission_student) == 1;
            prefs.edit().putBoolean("consider as student", isStudent).apply();

            boolean isAdmin = user_permission_as_site_admin != null && Integer.parseInt(user_permission_as_site_admin) == 1;
            prefs.edit().putBoolean("administer users", isAdmin).apply();

            boolean isCreateThought = user_permission_create_thought != null && Integer.parseInt(user_permission_create_thought) == 1;
            prefs.edit().putBoolean("create thought", isCreateThought).apply();

            boolean isCreateHomeworkThought = (user_permission_create_homework_thought != null && Integer.parseInt(user_permission_create_homework_thought) == 1);
            prefs.edit().putBoolean("create homework thought", isCreateHomeworkThought).apply();



        } catch (NumberFormatException e) {
            ViewUtils.logException(e);
            timber.log.Timber.d("NumberFormatException occurred. User site permission might be null");
        }
    }

    /**
     * loginAs is the logged-in user's real name; classroomOwner is the user name taken from the
     * deep link.
     */
    private void showContinueAsDialog(String loginAs, String classroomOwner) {

        rootView.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this, R.style.AlertDialogStyle);
        builder.setCancelable(false);
        builder.setTitle("You are currently logged in to "+getString(R.string.app_name)+" as "+loginAs+".");
        builder.setMessage("You are trying to access "+classroomOwner+"’s classroom.");
        // Continuing goes to MainActivity without opening the requested classroom.
        builder.setPositiveButton("Continue as "+loginAs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });

        // Choosing another user closes this screen and opens the site in a browser. The current
        // session is not cleared here.
        builder.setNegativeButton("Login with a different user.", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
                dialogInterface.dismiss();
                App.getInstance().openSiteInBrowser();
            }
        });



        AlertDialog dialog = builder.create();
        dialog.show();

        // The buttons exist only after show, so the font and colors are applied here.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(typeface);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(typeface);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#9e9e9e"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(androidx.core.content.ContextCompat.getColor(StartActivity.this, R.color.theme_color_accent));


    }


}
