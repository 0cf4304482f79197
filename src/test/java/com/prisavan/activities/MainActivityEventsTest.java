/*
 * Robolectric tests of how MainActivity reacts after launch. They cover the App.pendingTab codes
 * handled on resume or on a new intent, the server-driven red dot on the second tab, and the home
 * ad dialog. They also cover double back to exit, the notification-permission prompt, and request
 * failures. Course JSON and launch helpers come from MainActivityTest and replies come from the
 * test server. The helpers here wait for the progress dialog to close or for a new alert before
 * tests assert.
 */
package com.prisavan.activities;

import static com.prisavan.TestSupport.idleFor;
import static com.prisavan.TestSupport.waitFor;
import static com.prisavan.activities.MainActivityTest.bar;
import static com.prisavan.activities.MainActivityTest.category;
import static com.prisavan.activities.MainActivityTest.launch;
import static com.prisavan.activities.MainActivityTest.shown;
import static com.prisavan.activities.MainActivityTest.store;
import static com.prisavan.activities.MainActivityTest.withCourse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import com.cloudquestionbank_registaccountant.R;
import com.google.gson.Gson;
import com.prisavan.App;
import com.prisavan.TestSupport;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.fragments.LiveFragmentNew;
import com.prisavan.fragments.MyClassFragment;
import com.prisavan.utils.PreferenceStore;

import cn.udesk.UdeskSDKManager;
import dialog.AdDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityEventsTest {
    private AppServer server;
    private Context app;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        server = TestSupport.server();
        app = App.getInstance();
    }

    private static HomeSelectCourse parse(String json) {
        return new Gson().fromJson(json, HomeSelectCourse.class);
    }

    private static void awaitReply() {
        // A reply counts as arrived once the latest dialog is not a showing ProgressDialog. This
        // also returns at once when no dialog was ever shown.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    private static boolean alertShown(Dialog other) {
        Dialog latest = ShadowDialog.getLatestDialog();
        // True only for an alert newer than the given one. ProgressDialog extends AlertDialog, so
        // it has to be excluded explicitly.
        return latest != other && latest instanceof AlertDialog && !(latest instanceof ProgressDialog);
    }

    /**
     * Resumes a main screen with the 9527 class check pending for the category, after the
     * screen's own red-dot reply has arrived.
     */
    private static MainActivity checkClasses(String categoryId) {
        MainActivity main = withCourse(category(categoryId));
        awaitReply();
        // Both values are set before onResume is called directly, which is where the pending code
        // is acted on.
        App.classCategory = parse(category(categoryId));
        App.pendingTab = 9527;
        main.onResume();
        return main;
    }

    @Test
    public void classCheckOpensSubjectListWhenCategoryHasClasses() {
        // Course 102 of category 1162 is preselected. The subject list must receive a course list
        // containing 102, and classCourse is cleared afterwards.
        App.classCourse = parse(category("1162")).getCourseList().get(1);
        checkClasses("1162");
        Intent subjects = TestSupport.awaitStarted();
        assertEquals(SelectSubjectActivity.class.getName(), subjects.getComponent().getClassName());
        assertTrue(subjects.getStringExtra("courseList").contains("\"102\""));
        assertNull(App.classCourse);
    }

    @Test
    public void classCheckWithoutClassesShowsDialogWhoseButtonsWork() {
        // Category 2001 has no classes, so an alert appears and the pending code goes back to -1.
        MainActivity main = checkClasses("2001");
        waitFor(() -> alertShown(null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(-1, App.pendingTab);
        // With a network, the negative button opens customer service, and the SDK manager gets an
        // empty token and the default user description.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(100);
        assertEquals("", UdeskSDKManager.getInstance().lastToken);
        assertEquals("用户", UdeskSDKManager.getInstance().lastConfig.defaultUserInfo.get("description"));

        // With no active network, the same button shows the network error toast instead and never
        // passes a token.
        shadowOf(main.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        UdeskSDKManager.getInstance().lastToken = null;
        App.pendingTab = 9527;
        main.onResume();
        // Passing the first dialog makes the wait hold out for a new alert.
        waitFor(() -> alertShown(dialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(100);
        assertNull(UdeskSDKManager.getInstance().lastToken);
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pendingTabsOpenTheirScreens() {
        ActivityController<MainActivity> controller = launch(new Intent(app, MainActivity.class)
                .putExtra("homeSelectCourse", category("1162")));
        // Code 7 is handled in onResume and opens LiveFragmentNew, after which the code is reset
        // to -1.
        App.pendingTab = 7;
        controller.pause().resume();
        assertTrue(shown(controller.get()) instanceof LiveFragmentNew);
        assertEquals(-1, App.pendingTab);

        // Code 9528 is also handled when a new intent arrives. It opens MyClassFragment, resets
        // the code and keeps the bottom menu visible.
        App.pendingTab = 9528;
        controller.newIntent(new Intent().putExtra("homeSelectCourse", category("1162")));
        waitFor(() -> shown(controller.get()) instanceof MyClassFragment);
        assertEquals(-1, App.pendingTab);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.main_menu).getVisibility());
    }

    @Test
    public void redDotFollowsServer() {
        MainActivity on = withCourse(category("1162"));
        awaitReply();
        idleFor(100);
        // The reply for category 1162 shows the dot on the second tab only; for 2001 the dot stays
        // hidden.
        assertEquals(View.VISIBLE, bar(on).getChildAt(1).findViewById(R.id.main_bar_dot).getVisibility());
        assertEquals(View.GONE, bar(on).getChildAt(0).findViewById(R.id.main_bar_dot).getVisibility());
        MainActivity off = withCourse(category("2001"));
        awaitReply();
        idleFor(100);
        assertEquals(View.GONE, bar(off).getChildAt(1).findViewById(R.id.main_bar_dot).getVisibility());
    }

    @Test
    public void adListAskedOncePerTabTitleThenAfterChangeAndTapRecorded() {
        MainActivity main = withCourse(category("1162"));
        // The first request shows an AdDialog. Repeating it, even with a different last argument,
        // brings no new dialog within 500 ms.
        MainActivity.requestAdList("2", "1162", "101", "1", "1", main);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AdDialog);
        Dialog first = ShadowDialog.getLatestDialog();
        first.dismiss();
        MainActivity.requestAdList("2", "1162", "101", "1", "1", main);
        MainActivity.requestAdList("2", "1162", "101", "1", "99", main);
        idleFor(500);
        assertEquals(first, ShadowDialog.getLatestDialog());

        // Once App.adChanged is set, the same request shows the dialog again.
        App.adChanged = true;
        MainActivity.requestAdList("2", "1162", "101", "1", "1", main);
        waitFor(() -> ShadowDialog.getLatestDialog() != first);
        Dialog ads = ShadowDialog.getLatestDialog();
        ((LinearLayout) ads.findViewById(R.id.ad_container)).getChildAt(0).performClick();
        assertFalse(ads.isShowing());
        assertEquals("http://127.0.0.1:18080/ad/21", TestSupport.nextStarted().getDataString());
        waitFor(() -> !server.adRecords.isEmpty());
        assertEquals("21", server.adRecords.get(0).get("id"));
        assertEquals("2", server.adRecords.get(0).get("event"));
    }

    @Test
    public void secondBackExitsKeepingDefaultCourse() {
        MainActivity main = withCourse(category("1162"));
        // The first back press only shows the press-again toast. The second finishes the screen,
        // kills the process and saves course 101 in the "user_" store that onAppExit writes to.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        String saved = new PreferenceStore(app, "user_", Context.MODE_PRIVATE).getString("default_course", "");
        assertTrue(saved.contains("\"101\""));
    }

    @Test
    public void notificationPromptWhenOffClosesForGoodAndOpensSettings() {
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        // With notifications disabled and isOpenNoticeAuthority "1", the prompt appears about 1.5
        // s after launch and the flag is set to "0".
        store().edit().putString("isOpenNoticeAuthority", "1").apply();
        MainActivity main = withCourse(category("1162"));
        idleFor(1500);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("0", store().getString("isOpenNoticeAuthority", ""));
        // The go button opens this app's notification settings page.
        prompt.findViewById(R.id.btn_go).performClick();
        Intent settings = TestSupport.nextStarted();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        withCourse(category("1162"));
        idleFor(1500);
        Dialog second = ShadowDialog.getLatestDialog();
        // Closing the prompt with its close icon is remembered, so a third launch shows no dialog
        // with that icon.
        second.findViewById(R.id.close_iv).performClick();
        assertFalse(second.isShowing());
        withCourse(category("1162"));
        idleFor(1500);
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.close_iv));
    }

    @Test
    public void requestErrorsShowNetworkToastAndErrcodeIsIgnored() {
        // The reply for category 9999 is ignored: the code stays 9527 and nothing starts.
        checkClasses("9999");
        awaitReply();
        assertEquals(9527, App.pendingTab);
        assertNull(TestSupport.nextStarted());

        // Pointing baseUrl at port 1 on this machine makes the launch request fail, which shows
        // the network error toast.
        App.baseUrl = "http://127.0.0.1:1";
        withCourse(category("1162"));
        waitFor(() -> app.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
    }
}
