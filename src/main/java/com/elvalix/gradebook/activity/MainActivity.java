/*
 * Shows the signed-in user's classrooms from a local Realm cache and refreshes that cache from the
 * server. A fetch, started on first creation or by a swipe to refresh, writes the returned
 * classrooms to Realm and then redraws the list from Realm. The list keeps only classrooms that
 * grade quiz answers, sorted by name. Each classroom fetch also requests grade schemes and stores
 * them. The isLoading flag stops the cache from being drawn while a classroom fetch runs. The
 * activity also stores site cookies, handles a logout link, and opens a popup user menu with
 * profile and logout entries.
 */
package com.elvalix.gradebook.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.elvalix.gradebook.App;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.adapter.ClassroomListAdapter;
import com.elvalix.gradebook.api.ApiEndpoints;
import com.elvalix.gradebook.database.model.ClassroomRealm;
import com.elvalix.gradebook.database.model.GradeSchemeRealm;
import com.elvalix.gradebook.network.model.get.classrooms_list.Classroom;
import com.elvalix.gradebook.network.model.get.grade_scheme.GradeScheme;
import com.elvalix.gradebook.rest.model.CookieModel;
import com.elvalix.gradebook.session.SessionUtils;
import com.elvalix.gradebook.utils.CommonUtils;

import io.reactivex.observers.DisposableObserver;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements Callback<List<Classroom>>, SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    private SharedPreferences prefs;

    private ClassroomListAdapter classroomAdapter;

    /**
     * Set to true when fetchClassrooms starts and back to false when its reply or error arrives;
     * while it is true, showCachedClassrooms draws nothing.
     */
    private boolean isLoading;

    /**
     * The classroom fetch is kept here so onDestroy can dispose of it.
     */
    private io.reactivex.disposables.Disposable classroomsSubscription;

    /**
     * Opened in setupViews and closed in onDestroy; each callback reopens it if it finds it closed
     * before writing.
     */
    private Realm realm;

    private Toolbar toolbar;

    private LinearLayout classroomListingLayout;

    private TextView listingMessage;
    private TextView classroomTitle;
    private TextView noClassroomText;

    RecyclerView classroomRecycler;

    ImageView userIcon;

    SwipeRefreshLayout swipeRefresh;

    /**
     * Set by showUserMenu and cleared by dismissUserMenu; the user icon's click handler treats
     * null as a closed menu.
     */
    private PopupWindow userMenu;


    /**
     * Requests the site's cookie list and stores it in the app as a JSON array of header-style
     * strings, then redraws the classroom rows. Errors are ignored.
     */
    private void fetchCookies(){

        String urlS = ApiEndpoints.getApiBaseUrl(this) +  "app/cdn-ping.json";

        apiService.getGradebookItems(urlS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<CookieModel>>() {
                    @Override
                    public void onNext(List<CookieModel> cookies) {
                        try {
                            // Build "name=value; domain=...; path=...; " strings and store them as JSON
                            List<String> listOfCookies = new ArrayList<>();
                            for (CookieModel cooki : cookies) {
                                // A cookie with no name or no value is left out; a missing domain
                                // or path only drops that part of the string.
                                if (cooki != null && cooki.getCookieName() != null && cooki.getCookieValue() != null) {
                                    // For name "a", value "b", domain "x" and no path, the string
                                    // built here is "a=b; domain=x; ".
                                    String cookieStr = cooki.getCookieName() + "=" + cooki.getCookieValue() + "; ";
                                    if (cooki.getDomain() != null) {
                                        cookieStr = cookieStr + "domain=" + cooki.getDomain() + "; ";
                                    }
                                    if (cooki.getPath() != null) {
                                        cookieStr = cookieStr + "path=" + cooki.getPath() + "; ";
                                    }
                                    listOfCookies.add(cookieStr);
                                }
                            }
                            // The whole list is written as one JSON string, replacing whatever the
                            // app stored before.
                            App.getInstance().setCookieStore(new Gson().toJson(listOfCookies));
                            if (classroomAdapter != null) {
                                classroomAdapter.notifyDataSetChanged();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable makeHttpException) {

                    }

                    @Override
                    public void onComplete() {

                    }

                });

    }

    /**
     * Dereferences classroomRecycler and swipeRefresh, so onCreate must find those views before
     * calling this. It also opens the Realm that the fetch callbacks and showCachedClassrooms use.
     */
    private void setupViews() {
        realm = Realm.getDefaultInstance();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        classroomAdapter = new ClassroomListAdapter();

        classroomRecycler.setLayoutManager(new LinearLayoutManager(this));
        classroomRecycler.setAdapter(classroomAdapter);

        // Nested scrolling is turned off for the list inside the refresh layout.
        classroomRecycler.setNestedScrollingEnabled(false);

        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
    }

    /**
     * Draws the classroom list from Realm, unless a fetch is still running. With no matching
     * classrooms it shows the empty help text instead of the list.
     */
    private void showCachedClassrooms() {
        if (!isLoading) {
            if (realm.isClosed()) {
                realm = Realm.getDefaultInstance();
            }
            RealmQuery<ClassroomRealm> query = realm.where(ClassroomRealm.class);
            // All classrooms are read and sorted by name; the grade-quiz-answers filter below is
            // applied in Java, not in the query.
            RealmResults<ClassroomRealm> realmRes = query.findAll().sort("name");
            List<ClassroomRealm> classrooms = new ArrayList<>();
            for (ClassroomRealm classroomRealm : realmRes) {
                if (classroomRealm.isGradeQuizAnswers()) {
                    classrooms.add(classroomRealm);
                }
            }

            // When the filtered list is empty, the adapter is left unchanged and only the list's
            // visibility changes.
            if (!classrooms.isEmpty()) {
                classroomListingLayout.setVisibility(View.VISIBLE);
                noClassroomText.setVisibility(View.GONE);
                classroomAdapter.setClassrooms(classrooms);
            } else {
                classroomListingLayout.setVisibility(View.GONE);
                noClassroomText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Starts the classroom request and, right after subscribing, the grade scheme request, so both
     * run at the same time on each refresh.
     */
    private void fetchClassrooms() {
        isLoading = true;
        swipeRefresh.setRefreshing(true);

        String urlS = ApiEndpoints.getApiBaseUrl(this) +  "app/classroom.json?show_permissions=1";

        classroomsSubscription = apiService.getClassrooms(urlS).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<Classroom>>() {
                    @Override
                    public void onNext(List<Classroom> classrooms) {
                        // isLoading and the spinner reset only when the activity is still open.
                        if (!isFinishing()) {
                            isLoading = false;
                            swipeRefresh.setRefreshing(false);
                            // A null list is treated as a failure and shown with the white-label
                            // word for classrooms, which defaults to "classrooms".
                            if (classrooms != null) {
                                RealmList classRooms = ClassroomRealm.getClassroomList(classrooms);

                                if (realm.isClosed()) {
                                    realm = Realm.getDefaultInstance();
                                }
                                // The returned classrooms are written in one transaction on the
                                // main thread, and existing rows are updated rather than
                                // duplicated.
                                realm.beginTransaction();
                                realm.copyToRealmOrUpdate(classRooms);
                                realm.commitTransaction();
                                // isLoading was already cleared above, so this call draws the list
                                // that was just stored instead of returning early.
                                showCachedClassrooms();

                            } else {
                                if (!isFinishing()) {

                                    String classroomLabel = "classrooms";
                                    if (CommonUtils.getWhiteLabelValue(MainActivity.this, "!classrooms") != null) classroomLabel = CommonUtils.getWhiteLabelValue(MainActivity.this, "!classrooms");

                                    Toast.makeText(MainActivity.this, "Some error occurred while fetching " + classroomLabel, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The flag is cleared even when the activity is finishing; on an open
                        // activity the cached list is drawn as a fallback.
                        isLoading = false;
                        if (!isFinishing()) {
                            swipeRefresh.setRefreshing(false);
                            Toast.makeText(MainActivity.this, R.string.message_error, Toast.LENGTH_SHORT).show();
                            showCachedClassrooms();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Grade schemes are requested together with classrooms, so a failed scheme request does
        // not stop the classroom list.
        fetchGradeSchemes();
    }

    /**
     * Stores the server's grade schemes in Realm, inserting new ones and updating existing ones.
     * Errors are only logged, and the screen does not change.
     */
    private void fetchGradeSchemes() {
        String urlS = ApiEndpoints.getApiBaseUrl(this) +  "app/grade_scheme.json";

        apiService.getGradeSchemes(urlS).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<GradeScheme>>() {
                    @Override
                    public void onNext(List<GradeScheme> gradeSchemes) {

                        if (!isFinishing()) {
                            if (realm.isClosed()) {
                                realm = Realm.getDefaultInstance();
                            }
                            realm.beginTransaction();
                            realm.insertOrUpdate(GradeSchemeRealm.getInstanceList(gradeSchemes));
                            realm.commitTransaction();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        timber.log.Timber.e(e);
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    private void handleLogoutLink() {
        Uri data = getIntent().getData();
        if (data != null) {
            // The check is a substring match on the whole launch URI, so any data URI that
            // contains the logout path clears the session, opens StartActivity and closes this
            // screen.
            if (data.toString().contains("elvalix.gradebook.android://api/log_out.json")) {
                SessionUtils.clearSession(getApplicationContext());
                Intent intent = new Intent(this, StartActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Clearing the field lets the next tap on the user icon open a new popup.
     */
    private void dismissUserMenu() {
        userMenu.dismiss();
        userMenu = null;
    }


    @Override
    public void onFailure(Call<List<Classroom>> call, Throwable t) {
        swipeRefresh.setRefreshing(false);
        Toast.makeText(MainActivity.this, R.string.message_internet_error,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRefresh() {
        fetchClassrooms();
    }

    @Override
    public void onResponse(Call<List<Classroom>> call, Response<List<Classroom>> response) {
    }

    /**
     * Handles the two entries of the user menu, which showUserMenu wires to this activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_user_menu_logout:
                dismissUserMenu();
                // The logout entry opens the site in a browser and finishes this screen without
                // clearing the stored session here.
                App.getInstance().openSiteInBrowser();
                finish();
                break;
            case R.id.main_user_menu_name:
                dismissUserMenu();
                // When no user id is stored, -1 is used in the profile path.
                int userId = prefs.getInt("pref_uid", -1);
                // The user id fills the profile path format, and that path is turned into a full
                // dashboard URL for the web view screen.
                String siteUrl = SessionUtils.buildDashboardUrl(this, String.format(ApiEndpoints.profilePathFormat, userId));
                Intent intent = new Intent(this, GeneralWebViewActivity.class);
                intent.putExtra("KEY_SCREEN_TITLE", getString(R.string.text_profile));
                intent.putExtra("KEY_PAGE_URL", siteUrl);
                startActivity(intent);
                break;
        }
    }

    /**
     * Finds the views, applies colours from the UI scheme and white-label text, sets up the list
     * and refresh behaviour, checks for a logout link, and then fetches data or restores state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.mToolbar);
        // The toolbar keeps its layout colour unless the UI scheme has a navigation bar
        // background; Color.parseColor throws on text it cannot read.
        if (CommonUtils.getUiSchemeColor(this, "navigation-bar-bg-color") != null) {
            toolbar.setBackgroundColor(Color.parseColor(CommonUtils.getUiSchemeColor(this, "navigation-bar-bg-color")));
        }
        LinearLayout rootView = findViewById(R.id.main_root_view);

        classroomListingLayout = findViewById(R.id.classroom_listing_layout);
        listingMessage = findViewById(R.id.main_classroom_listing_message);
        noClassroomText = findViewById(R.id.no_classroom_txt);

        // White-label words replace the defaults "classrooms" and "classroom" when they are set,
        // and are then placed in the empty-list help text.
        String classroomLabel = "classrooms";
        if (CommonUtils.getWhiteLabelValue(this, "!classrooms") != null) classroomLabel = CommonUtils.getWhiteLabelValue(this, "!classrooms");

        String classLabel = "classroom";
        if (CommonUtils.getWhiteLabelValue(this, "!classroom") != null) classLabel = CommonUtils.getWhiteLabelValue(this, "!classroom");

        noClassroomText.setText(String.format(getString(R.string.classroom_list_empty_help_text), classroomLabel, classLabel));

        classroomTitle = findViewById(R.id.txt_classroom_title);
        if (CommonUtils.getUiSchemeColor(this, "navigation-bar-text-color") != null) {
            classroomTitle.setTextColor(Color.parseColor(CommonUtils.getUiSchemeColor(this, "navigation-bar-text-color")));
        }

        // The title is set both before and after fetchSiteConfig, so a value that call might set
        // is overwritten.
        if (CommonUtils.getWhiteLabelValue(this, "!Classrooms") != null) {
            classroomTitle.setText(CommonUtils.getWhiteLabelValue(this, "!Classrooms"));
        }

        fetchSiteConfig();

        if (CommonUtils.getWhiteLabelValue(this, "!Classrooms") != null) {
            classroomTitle.setText(CommonUtils.getWhiteLabelValue(this, "!Classrooms"));
        }

        // These views are found before setupViews runs, because it uses them.
        classroomRecycler = findViewById(R.id.main_classroom_listing_recycler_view);
        userIcon = findViewById(R.id.main_user_icon);
        if (CommonUtils.getUiSchemeColor(this, "navigation-bar-text-color") != null) {
            userIcon.setColorFilter(Color.parseColor(CommonUtils.getUiSchemeColor(this, "navigation-bar-text-color")));
        }
        swipeRefresh = findViewById(R.id.main_swipe_refresh_layout);

        findViewById(R.id.main_user_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userMenu == null) {
                    showUserMenu(v);
                } else {
                    dismissUserMenu();
                }
            }
        });

        setupViews();
        // Runs after setupViews, so prefs and Realm are ready whether or not the link logs the
        // user out.
        handleLogoutLink();

        // On first creation, fetch from the server; after a restore, the refresh spinner state is
        // brought back and a fetch that was still running is started again.
        if (savedInstanceState == null) {
            fetchClassrooms();
            fetchCookies();
        } else {
            swipeRefresh.setRefreshing(savedInstanceState.getBoolean("KEY_IS_REFRESHING", false));
            if (swipeRefresh.isRefreshing()) {
                fetchClassrooms();
            }
        }

        // Runs after the fetch starts, so isLoading is true and this call draws nothing until the
        // reply arrives; after a restore with no fetch running it draws the cache.
        showCachedClassrooms();
    }

    @Override
    protected void onDestroy() {
        // The classroom fetch is disposed and the Realm closed before super.onDestroy; the other
        // callbacks check isFinishing before writing to it.
        if (classroomsSubscription != null) {
            classroomsSubscription.dispose();
        }
        realm.close();
        super.onDestroy();
    }

    /**
     * The title and listing message are read again from the white-label values on every resume,
     * not only at creation.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (CommonUtils.getWhiteLabelValue(this, "!Classrooms") != null) {
            classroomTitle.setText(CommonUtils.getWhiteLabelValue(this, "!Classrooms"));
        }

        String classroomLabel = "classroom";
        if (CommonUtils.getWhiteLabelValue(this, "!classroom") != null) classroomLabel = CommonUtils.getWhiteLabelValue(this, "!classroom");

        String gradebookLabel = "Gradebook";
        if (CommonUtils.getWhiteLabelValue(this, "@Gradebook") != null) gradebookLabel = CommonUtils.getWhiteLabelValue(this, "@Gradebook");

        // With no white-label values, this reads "Select a classroom to view its Gradebook".
        listingMessage.setText("Select a " + classroomLabel + " to view its " + gradebookLabel);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The spinner state is saved so onCreate can bring it back and fetch again if it was on.
        outState.putBoolean("KEY_IS_REFRESHING", swipeRefresh.isRefreshing());
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the popup from stored profile preferences and shows it under the user icon. The name
     * and logout views send their clicks to this activity's onClick.
     */
    private void showUserMenu(View anchorView) {
        View menuView = LayoutInflater.from(this).inflate(R.layout.view_main_user_menu, null);
        // Either preference may be missing, in which case the name view gets null and the image
        // URL passed to Glide is built from null.
        String userName = prefs.getString("pref_realname", null);
        String userImage = prefs.getString("pref_user_pic_url", null);
        TextView name = menuView.findViewById(R.id.main_user_menu_name);
        ImageView profilePic = menuView.findViewById(R.id.main_user_menu_profile_pic);
        menuView.findViewById(R.id.main_user_menu_logout).setOnClickListener(this);
        name.setOnClickListener(this);
        name.setText(userName);
        // The popup sizes to its content, and a touch outside it dismisses it.
        userMenu = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        userMenu.setOutsideTouchable(true);
        // setElevation is only available from Lollipop on, so older devices show the popup without
        // elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            userMenu.setElevation(20);
        }
        // The profile picture is loaded through an authenticated URL, tied to the anchor view's
        // lifecycle.
        com.bumptech.glide.Glide.with(anchorView).load(CommonUtils.buildAuthenticatedGlideUrl(userImage)).into(profilePic);
        userMenu.showAsDropDown(anchorView);
    }
}
