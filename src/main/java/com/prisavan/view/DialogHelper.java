/*
 * Callback type for BaseActivity's two-button dialog, which passes 0 for the left button and 1 for
 * the right.
 */
package com.prisavan.view;

import android.view.View;

public class DialogHelper {
    public interface DialogButtonListener {
        void onButtonClick(int button, View view);
    }
}
