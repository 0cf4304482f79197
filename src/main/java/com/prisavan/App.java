/*
 * Application object that holds app-wide static state and the main-screen notification prompt.
 * onCreate stores the instance, starts xUtils and reads the base_url and market strings. Request
 * code joins base_url with paths and sends market as a parameter. The prompt runs on the main
 * looper: setMainActivity must come before startMainTasks, whose runnable fires after one second.
 * It shows the dialog only when notifications are off and the dialog was not closed. stopMainTasks
 * drops a pending run, and clearMainTasks forgets the activity.
 */
package com.prisavan;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.cloudquestionbank_registaccountant.R;
import com.google.gson.Gson;
import com.prisavan.activities.MainActivity;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.UserInfo;
import com.prisavan.utils.PreferenceStore;

import manager.UserManager;

import org.xutils.x;

public class App extends Application {
    public static String baseUrl;
    public static String market;
    public static boolean showBootAd = true;
    public static boolean bootAdShown;
    public static boolean isOffline;
    public static boolean extraTaskEnabled = false;
    public static boolean canActivateMember;
    public static String memberCourseId;
    public static HomeSelectCourse.CourseListBean classCourse;
    public static HomeSelectCourse classCategory;
    public static int pendingTab = -1;
    public static int currentTab;
    public static int targetCourseId = -1;
    public static boolean resetTabHints;
    public static boolean adChanged;
    public static boolean isVisitor;
    /**
     * Delay before the main task looks at the main screen, so the screen is up first.
     */
    private static final long MAIN_TASK_DELAY = 1000;

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static App instance;

    public HomeSelectCourse homeSelectCourse;
    public HomeSelectCourse.CourseListBean currentCourse;
    public boolean gioBindEnabled = true;
    private MainActivity mainActivity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable notificationTask = new Runnable() {
        @Override
        public void run() {
            if (mainActivity != null && !mainActivity.isNotificationEnabled(mainActivity)
                    && !UserManager.getInstance().isNotificationDialogClosed(mainActivity)) {
                mainActivity.showNotificationDialog();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        baseUrl = getString(R.string.base_url);
        market = getString(R.string.market);
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * 当前登录用户，未登录时为空用户
     */
    public static UserInfo getUser(Context context) {
        // Reads the "user" JSON from the default store; a missing key gives "", which Gson turns
        // into null.
        String json = new PreferenceStore(context, null, Context.MODE_PRIVATE).getString("user", "");
        UserInfo user = new Gson().fromJson(json, UserInfo.class);
        // Callers never get null, and they see empty-string fields when nothing is stored.
        return user != null ? user : new UserInfo();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void exitApp() {
        // Ends the process at once, so activity callbacks such as onDestroy do not run.
        Process.killProcess(Process.myPid());
    }

    public void setMainActivity(MainActivity activity) {
        mainActivity = activity;
    }

    public void startMainTasks() {
        mainHandler.postDelayed(notificationTask, MAIN_TASK_DELAY);
    }

    public void startExtraTask() {
    }

    public void stopMainTasks() {
        // Removes only a pending run; a dialog already shown stays on screen.
        mainHandler.removeCallbacks(notificationTask);
    }

    public void clearMainTasks() {
        mainActivity = null;
    }
}
