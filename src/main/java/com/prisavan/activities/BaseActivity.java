/*
 * Base activity for the app's screens. It registers itself in ActivityStack and routes Handler
 * messages to an overridable handleMessage on the main thread. It also owns one loading dialog,
 * built on first use. Requests it starts are tagged with requestTag, which is its class name, and
 * onDestroy cancels them and closes the dialog. hideLoading always ends in onLoadComplete, so
 * subclasses can react whether or not a dialog was showing.
 */
package com.prisavan.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.cloudquestionbank_registaccountant.R;
import com.prisavan.utils.ActivityStack;
import com.prisavan.utils.VolleyRequester;
import com.prisavan.view.CustomToast;
import com.prisavan.view.DialogHelper;

public class BaseActivity extends FragmentActivity {
    protected Context appContext;
    protected Context context;
    protected String requestTag = getClass().getName();
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            BaseActivity.this.handleMessage(msg);
        }
    };
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        context = this;
        ActivityStack.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving its window. Cancelling by tag means
        // Volley delivers no late replies to this destroyed activity.
        hideLoading();
        ActivityStack.removeActivity(this);
        VolleyRequester.cancel(this, requestTag);
    }

    protected void handleMessage(Message msg) {
    }

    public void showLoading(boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.loading));
        }
        loadingDialog.setCancelable(cancelable);
        // Showing a dialog on a finishing activity fails, so the show is skipped there.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        onLoadComplete();
    }

    public void onLoadComplete() {
    }

    public void showToast(int resId) {
        CustomToast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showTwoButtonDialog(String title, String msg, String leftText, DialogHelper.DialogButtonListener leftListener,
                                    String rightText, DialogHelper.DialogButtonListener rightListener) {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title).setMessage(msg).create();
        // The left button is negative and reports index 0; the right button is positive and
        // reports 1. Each passes its own Button view.
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, leftText, (d, which) ->
                leftListener.onButtonClick(0, dialog.getButton(which)));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, rightText, (d, which) ->
                rightListener.onButtonClick(1, dialog.getButton(which)));
        dialog.show();
    }

    public void onRequestFailed() {
        // Shared failure path: closes the dialog, which also fires onLoadComplete, then shows the
        // network error toast.
        hideLoading();
        showToast(R.string.network_error);
    }
}
