/*
 * Builds plain Toasts from a string resource or from text; callers must still call show(), as
 * BaseActivity.showToast does.
 */
package com.prisavan.view;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {
    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    public static Toast create(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
