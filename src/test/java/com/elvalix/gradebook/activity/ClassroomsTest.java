/*
 * Tests MainActivity's classroom list for a signed-in teacher. The session is saved straight from
 * the server's token reply and Rx work runs on the calling thread, so the list is filled when
 * setup() returns. Rows are read by binding view holders by hand, and Realm and the cookie store
 * are checked. The tests cover a teacher without classrooms, pull to refresh, an offline start
 * from the cache, a screen restored mid-fetch, and the user menu.
 */
package com.elvalix.gradebook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvalix.gradebook.App;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.StandInRule;
import com.elvalix.gradebook.database.model.ClassroomRealm;
import com.elvalix.gradebook.database.model.GradeSchemeRealm;

import io.realm.Realm;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The classrooms screen of a signed-in teacher. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomsTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * Saves a session with password "teach", then builds MainActivity, whose setup runs the
     * classroom fetch.
     */
    private MainActivity open(String user) throws Exception {
        App.getInstance().saveLoginSession(standIn.tokenJson(user, "teach"), standIn.site());
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Reads a row's title without layout by creating a holder of view type 0 and binding it to the
     * position.
     */
    private String title(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.classroom_list_item_title)).getText().toString();
    }

    @Test
    public void listsTheClassroomsTheTeacherGradesByNameAndStoresGradeSchemes() throws Exception {
        MainActivity main = open("tara");
        RecyclerView list = main.findViewById(R.id.main_classroom_listing_recycler_view);

        // Two rows in name order, though the refresh test finds three classrooms stored, so the
        // list shows only some of what Realm holds.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Biology 8C", title(list, 0));
        assertEquals("Math 7A", title(list, 1));
        Realm realm = Realm.getDefaultInstance();
        // The stored image url is absolute, under the server's url.
        assertEquals(standIn.server.url() + "media/classroom-12.png",
                realm.where(ClassroomRealm.class).equalTo("id", 12).findFirst().getImage());
        assertNotNull(realm.where(GradeSchemeRealm.class).equalTo("gradeSchemeId", 9).findFirst());
        // The first stored cookie is the policy cookie the server sent, with its attributes after
        // it.
        assertTrue(App.getInstance().getCookieStore().get(0).startsWith("CloudFront-Policy=standin-policy; "));
    }

    @Test
    public void teacherWithoutClassroomsSeesTheHelpText() throws Exception {
        // nina has no classrooms, so the help text replaces the listing.
        MainActivity main = open("nina");
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_classroom_txt).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.classroom_listing_layout).getVisibility());
    }

    @Test
    public void pullToRefreshFetchesAgain() throws Exception {
        MainActivity main = open("tara");
        Realm realm = Realm.getDefaultInstance();
        // Empties Realm so that the count below can only come from the new fetch.
        realm.executeTransaction(r -> r.deleteAll());
        main.onRefresh();
        assertEquals(3, realm.where(ClassroomRealm.class).findAll().size());
        // The spinner must stop once the fetch returns.
        assertTrue(!((SwipeRefreshLayout) main.findViewById(R.id.main_swipe_refresh_layout)).isRefreshing());
    }

    @Test
    public void offlineTheCachedClassroomsShowAndTheSpinnerStops() throws Exception {
        open("tara");
        // The first open filled Realm; the new activity's fetch then fails, so it shows the cached
        // rows and an error toast.
        standIn.offline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(!((SwipeRefreshLayout) main.findViewById(R.id.main_swipe_refresh_layout)).isRefreshing());
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.main_classroom_listing_recycler_view)).getAdapter().getItemCount());
        assertEquals(main.getString(R.string.message_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aScreenRestoredDuringAFetchFetchesAgain() throws Exception {
        open("tara");
        // Renames the server's first classroom; seeing the new name after restore proves a fetch
        // ran. Math sorts after Biology, so it is row 1.
        standIn.stored("/classrooms/0").put("name", "Math 7 Alpha");
        android.os.Bundle saved = new android.os.Bundle();
        // Saved state claiming a fetch was under way.
        saved.putBoolean("KEY_IS_REFRESHING", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        RecyclerView list = main.findViewById(R.id.main_classroom_listing_recycler_view);
        assertEquals("Math 7 Alpha", title(list, 1));
        assertTrue(!((SwipeRefreshLayout) main.findViewById(R.id.main_swipe_refresh_layout)).isRefreshing());
    }

    /**
     * The popup is not in the activity's view tree, so the private userMenu field is read by
     * reflection; renaming that field breaks these tests.
     */
    private PopupWindow userMenu(MainActivity main) throws Exception {
        java.lang.reflect.Field field = MainActivity.class.getDeclaredField("userMenu");
        field.setAccessible(true);
        return (PopupWindow) field.get(main);
    }

    @Test
    public void userMenuOpensProfileAndLogsOut() throws Exception {
        MainActivity main = open("tara");
        main.findViewById(R.id.main_user_icon).performClick();
        PopupWindow menu = userMenu(main);
        assertEquals("Tara Teacher", ((TextView) menu.getContentView().findViewById(R.id.main_user_menu_name)).getText());

        menu.getContentView().findViewById(R.id.main_user_menu_name).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        Uri page = Uri.parse(profile.getStringExtra("KEY_PAGE_URL"));
        // The profile opens through the site's merge-session page, with the profile path (uid 5 is
        // tara) passed as redirect_url.
        assertEquals(standIn.server.url() + "app/merge-session", page.buildUpon().clearQuery().build().toString());
        assertEquals("/dash/#/user/5/profile?display=minimal", page.getQueryParameter("redirect_url"));
        // The web activity must load exactly the url it was given.
        GeneralWebViewActivity web = Robolectric.buildActivity(GeneralWebViewActivity.class, profile).setup().get();
        assertEquals(page.toString(), shadowOf((android.webkit.WebView) web.findViewById(R.id.general_web_view)).getLastLoadedUrl());

        // Reopens the menu and taps log out: the site's log-out page starts from the app context
        // and MainActivity finishes.
        main.findViewById(R.id.main_user_icon).performClick();
        userMenu(main).getContentView().findViewById(R.id.main_user_menu_logout).performClick();
        Intent logout = shadowOf(App.getInstance()).getNextStartedActivity();
        assertTrue(logout.getDataString().startsWith(standIn.site() + "/api/log_out.json?redirect_uri=elvalix.gradebook.android"));
        assertTrue(main.isFinishing());
    }
}
