/*
 * Singleton holding small user flags in the app's preference store. It keeps whether a stored jump
 * is pending and its JSON parameters, and whether the notification prompt was closed. On exit it
 * saves the current course as a per-user default. Each call opens a fresh PreferenceStore; every
 * method except onAppExit uses the null-named store, while onAppExit writes to a store named after
 * the user's uid.
 */
package manager;

import android.content.Context;

import com.google.gson.Gson;
import com.prisavan.App;
import com.prisavan.bean.JumpParam;
import com.prisavan.utils.PreferenceStore;

/**
 * 用户相关的本地状态
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    private static PreferenceStore store(Context context) {
        return new PreferenceStore(context, null, Context.MODE_PRIVATE);
    }

    public boolean isJumpPending(Context context) {
        return store(context).getBoolean("jump_pending", false);
    }

    public void setJumpPending(Context context, boolean pending) {
        store(context).edit().putBoolean("jump_pending", pending).apply();
    }

    public JumpParam getJumpParam(Context context) {
        // When nothing is stored, the empty string goes to Gson, which returns null, so callers
        // must handle a null param.
        return new Gson().fromJson(store(context).getString("jump_param", ""), JumpParam.class);
    }

    /**
     * Keeps the current course as the user's default course for the next start.
     */
    public void onAppExit(Context context) {
        // Nothing is written when no course is selected, so any earlier default stays.
        if (App.getInstance().currentCourse != null) {
            new PreferenceStore(context, "user_" + App.getUser(context).getUid(), Context.MODE_PRIVATE).edit()
                    .putString("default_course", new Gson().toJson(App.getInstance().currentCourse)).apply();
        }
    }

    public void onNotificationDialogClosed(Context context) {
        store(context).edit().putBoolean("notification_dialog_closed", true).apply();
    }

    public boolean isNotificationDialogClosed(Context context) {
        return store(context).getBoolean("notification_dialog_closed", false);
    }
}
