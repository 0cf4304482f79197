/*
 * Robolectric tests of how MainActivity builds its bottom tab bar and first screen from course
 * JSON. The helpers here, which MainActivityEventsTest also uses, assemble category JSON from a
 * template id, two fixed courses and tab entries. They launch the activity with that JSON as the
 * homeSelectCourse extra, idle 100 ms, and then read the shown fragment and the bar. Course data
 * comes from the extra, from App_category in the shared store, or from the test server when
 * neither holds it.
 */
package com.prisavan.activities;

import static com.prisavan.TestSupport.awaitStarted;
import static com.prisavan.TestSupport.idleFor;
import static com.prisavan.TestSupport.visibleTexts;
import static com.prisavan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cloudquestionbank_registaccountant.R;
import com.prisavan.App;
import com.prisavan.TestSupport;
import com.prisavan.fragments.ClassFragment;
import com.prisavan.fragments.FeaturedCourseFragment;
import com.prisavan.fragments.HomeFragment;
import com.prisavan.fragments.HomeLiveModuleFragment;
import com.prisavan.fragments.HomeVideoModuleFragment;
import com.prisavan.fragments.LiveFragmentNew;
import com.prisavan.fragments.MyClassFragment;
import com.prisavan.fragments.MyFragment;
import com.prisavan.fragments.MyQuestionsFragment;
import com.prisavan.fragments.PublicClassFragment;
import com.prisavan.fragments.QuestionBankCourseFragment;
import com.prisavan.fragments.bktk_module.QuestionBankFragment;
import com.prisavan.fragments.module2.StudyFragment;
import com.prisavan.fragments.bktk_module.HomeFragmentTwo;
import com.prisavan.fragments.module.MineFragment;
import com.prisavan.fragments.module.ModuleHomeFragment1;
import com.prisavan.fragments.module2.FindFragment;
import com.prisavan.utils.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Two courses, 101 and 102, included in every generated category; tests check these ids as the
     * current course.
     */
    private static final String COURSES = "\"courseList\":[{\"id\":\"101\",\"name\":\"会计\"},{\"id\":\"102\",\"name\":\"审计\"}]";
    private AppServer server;
    private Context app;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        server = TestSupport.server();
        app = App.getInstance();
    }

    static String course(String categoryId, int templateId, String tabs) {
        // The template id is a bare number and the category id a string. The last tab's trailing
        // comma is stripped so the array is valid JSON: tab(1,"a") + tab(6,"b") becomes
        // [{...},{...}].
        return "{\"categoryId\":\"" + categoryId + "\",\"templateId\":" + templateId + "," + COURSES
                + ",\"appTabbarList\":[" + tabs.replaceAll(",$", "") + "]}";
    }

    static String tab(int type, String title) {
        // Each tab ends in a comma so that tabs can simply be concatenated; course() removes the
        // final one.
        return "{\"type\":\"" + type + "\",\"title\":\"" + title + "\"},";
    }

    static PreferenceStore store() {
        // Uses the same null-named store as UserManager's flags and the App_category cache.
        return new PreferenceStore(App.getInstance(), null, Context.MODE_PRIVATE);
    }

    static ActivityController<MainActivity> launch(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Idles 100 ms so that posted bar and fragment work has run before callers assert.
        idleFor(100);
        return controller;
    }

    static MainActivity withCourse(String json) {
        return launch(new Intent(App.getInstance(), MainActivity.class).putExtra("homeSelectCourse", json)).get();
    }

    static Fragment shown(MainActivity main) {
        // Runs pending fragment transactions first; otherwise the last fragment switch may not be
        // in the container yet.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content_fl);
    }

    static RecyclerView bar(MainActivity main) {
        return main.findViewById(R.id.mainbar_rv);
    }

    private static void tapTab(MainActivity main, int position) {
        bar(main).getChildAt(position).performClick();
        idleFor(100);
    }

    static String category(String id) {
        // Template 0 category whose tabs have types 1, 8 and 6.
        return course(id, 0, tab(1, "首页") + tab(8, "我的试题") + tab(6, "我的"));
    }

    @Test
    public void buildsTabsFromServerCachesCategoryAndReadsItBack() {
        // Sets ANDROID_ID to a known value so the bind request seen by the server can be checked
        // for phone_uuid.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        MainActivity main = launch(new Intent()).get();
        waitFor(() -> main.getMainBarAdapter() != null);
        idleFor(100);
        // With no extra and no cache, the bar comes from the server reply. It has four tabs with
        // home shown, course 101 becomes current, and the category is cached as App_category.
        assertEquals(List.of("首页", "精选", "我的试题", "我的"), visibleTexts(bar(main)));
        assertTrue(shown(main) instanceof HomeFragment);
        assertEquals("101", App.getInstance().currentCourse.getId());
        assertTrue(store().getString("App_category", "").contains("\"categoryId\":\"1162\""));
        waitFor(() -> !server.gioBindings.isEmpty());
        assertEquals("device-1", server.gioBindings.get(0).get("phone_uuid"));

        // A cached category with template 4 is used on the next launch and gives a different bar
        // of three tabs.
        store().edit().putString("App_category", course("1162", 4, tab(1, "首页"))).apply();
        MainActivity again = launch(new Intent()).get();
        assertEquals(List.of("首页", "题库", "我的"), visibleTexts(bar(again)));
    }

    @Test
    public void noCoursesOpensExamSelection() {
        // A category with an empty course list sends the user to exam selection.
        store().edit().putString("App_category", "{\"categoryId\":\"1162\",\"courseList\":[]}").apply();
        launch(new Intent());
        assertEquals(SelectExaminActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void fixedTemplatesBuildTheirOwnTabs() {
        // Templates 1, 3 and 4 ignore the JSON tabs; each builds its own bar and first fragment.
        String anyTabs = tab(1, "首页");
        MainActivity one = withCourse(course("1162", 1, anyTabs));
        assertEquals(List.of("学习", "精选", "我的"), visibleTexts(bar(one)));
        assertTrue(shown(one) instanceof ModuleHomeFragment1);
        MainActivity three = withCourse(course("1162", 3, anyTabs));
        assertEquals(List.of("发现", "学习", "热卖", "我的"), visibleTexts(bar(three)));
        assertTrue(shown(three) instanceof FindFragment);
        MainActivity four = withCourse(course("1162", 4, anyTabs));
        assertTrue(shown(four) instanceof HomeFragmentTwo);
    }

    @Test
    public void showTagAndSavedDefaultCourseChooseTabAndCourse() {
        // The default course is stored under "user_", the store onAppExit writes to.
        new PreferenceStore(app, "user_", Context.MODE_PRIVATE).edit()
                .putString("default_course", "{\"id\":\"102\",\"name\":\"审计\"}").apply();
        Intent intent = new Intent(app, MainActivity.class).putExtra("homeSelectCourse", course("1162", 1, tab(1, "x")));
        // On template 1, showtag 6 opens MineFragment and an unknown tag 5 falls back to the
        // template's home. The saved default course 102 is used unless courseId names another
        // course.
        MainActivity mine = launch(new Intent(intent).putExtra("showtag", 6)).get();
        assertTrue(shown(mine) instanceof MineFragment);
        assertEquals("102", MainActivity.currentCourse.getId());
        MainActivity unknownTag = launch(new Intent(intent).putExtra("showtag", 5)).get();
        assertTrue(shown(unknownTag) instanceof ModuleHomeFragment1);
        launch(new Intent(intent).putExtra("categoryId", "1162").putExtra("courseId", "101"));
        assertEquals("101", MainActivity.currentCourse.getId());
        // categoryId alone leaves the saved default course, 102, in place.
        launch(new Intent(intent).putExtra("categoryId", "1162"));
        assertEquals("102", MainActivity.currentCourse.getId());
    }

    @Test
    public void categoryExtraWithoutCourseDataOpensRequestedTabAndCourseOnceLoaded() {
        // Without course JSON the category is loaded first, and showtag and courseId still apply
        // once it has arrived.
        MainActivity main = launch(new Intent().putExtra("categoryId", "1162").putExtra("showtag", 6)
                .putExtra("courseId", "102")).get();
        waitFor(() -> main.getMainBarAdapter() != null);
        assertTrue(shown(main) instanceof MyFragment);
        assertEquals("102", MainActivity.currentCourse.getId());
    }

    @Test
    public void storedJumpRunsOnceForSignedInNonVisitor() {
        // A pending page "3" jump opens its link with ACTION_VIEW only when login_state is true
        // and the user is not a visitor, then clears jump_pending. A visitor launch starts
        // nothing, and the jump stays pending for the next launch.
        store().edit().putBoolean("login_state", true).putBoolean("jump_pending", true)
                .putString("jump_param", "{\"pageId\":\"3\",\"link\":\"http://127.0.0.1/page\"}").apply();
        App.isVisitor = true;
        withCourse(category("1162"));
        assertNull(TestSupport.nextStarted());
        App.isVisitor = false;
        withCourse(category("1162"));
        Intent jump = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_VIEW, jump.getAction());
        assertEquals("http://127.0.0.1/page", jump.getDataString());
        assertFalse(store().getBoolean("jump_pending", true));
    }

    @Test
    public void tabTapsOpenTheirScreensAndCurrentTabScrollsHomeUp() {
        MainActivity main = withCourse(course("1162", 0, tab(1, "首页") + tab(4, "精选") + tab(3, "免费")));
        HomeFragment home = (HomeFragment) shown(main);
        // A 50000 px child inside a 500 px tall scroll view, measured and laid out by hand, makes
        // a scroll to 2000 possible.
        View scroll = home.getView().findViewById(R.id.home_scrollview);
        View tall = new View(app);
        tall.setMinimumHeight(50_000);
        ((android.view.ViewGroup) scroll).addView(tall);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 100, 500);
        scroll.scrollTo(0, 2000);
        assertEquals(2000, scroll.getScrollY());
        // Tapping the already current home tab scrolls it back to the top. computeScroll applies
        // the scroll position after 2 s of looper time.
        tapTab(main, 0);
        idleFor(2000);
        scroll.computeScroll();
        assertEquals(0, scroll.getScrollY());

        tapTab(main, 1);
        // A type 4 tab opens FeaturedCourseFragment with the tab title as its argument and marks
        // its bar item selected.
        assertEquals("精选", shown(main).getArguments().getString("title"));
        assertTrue(shown(main) instanceof FeaturedCourseFragment);
        assertTrue(bar(main).getChildAt(1).isSelected());
        // A type 3 tab switches no fragment; instead it starts FreeCollarActivity with the
        // category id.
        tapTab(main, 2);
        Intent free = TestSupport.nextStarted();
        assertEquals(FreeCollarActivity.class.getName(), free.getComponent().getClassName());
        assertEquals("1162", free.getStringExtra("categoryId"));
    }

    @Test
    public void everyTabTypeOpensItsScreen() {
        MainActivity main = withCourse(category("1162"));
        // Types 4 and 10 both open FeaturedCourseFragment. Each openFragment call also stores its
        // type in App.currentTab.
        Object[][] screens = {{1, HomeFragment.class}, {2, ClassFragment.class}, {4, FeaturedCourseFragment.class},
                {5, MyClassFragment.class}, {6, MyFragment.class}, {7, LiveFragmentNew.class},
                {8, MyQuestionsFragment.class}, {9, PublicClassFragment.class}, {10, FeaturedCourseFragment.class},
                {11, HomeVideoModuleFragment.class}, {12, QuestionBankCourseFragment.class},
                {13, HomeLiveModuleFragment.class}, {15, StudyFragment.class}, {19, QuestionBankFragment.class}};
        for (Object[] screen : screens) {
            main.openFragment((Integer) screen[0]);
            assertEquals(screen[1], shown(main).getClass());
            assertEquals(screen[0], App.currentTab);
        }
    }

    @Test
    public void offlineEntryShowsOfflineBarAndSwitchesWithItsButtons() {
        // Clears the course so that the offline launch starts without one.
        App.getInstance().homeSelectCourse = null;
        // offlineTag shows the offline bar with the mine tab selected. Its home and mine buttons
        // then switch between HomeFragment and MyFragment.
        MainActivity main = launch(new Intent().putExtra("offlineTag", true)).get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.offline_ll).getVisibility());
        assertTrue(shown(main) instanceof MyFragment);
        assertTrue(main.findViewById(R.id.main_mybar_ll).isSelected());
        main.findViewById(R.id.main_homebar_ll).performClick();
        assertTrue(shown(main) instanceof HomeFragment);
        assertTrue(main.findViewById(R.id.main_homebar_tv).isSelected());
        assertFalse(main.findViewById(R.id.main_mybar_tv).isSelected());
        main.findViewById(R.id.main_mybar_ll).performClick();
        assertTrue(shown(main) instanceof MyFragment);
    }
}
