/*
 * Home tab that shows fragment_home and writes the notification permission flag into the default
 * preference store.
 */
package com.prisavan.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_registaccountant.R;
import com.prisavan.App;
import com.prisavan.utils.PreferenceStore;

public class HomeFragment extends Fragment {
    public HomeFragment() {
        super(R.layout.fragment_home);
    }

    /**
     * 同步通知权限状态，MainActivity 从默认存储读取
     */
    public void updateNoticeAuthority(String isOpen) {
        // Going through the application context lets this run even while the fragment is detached;
        // apply() saves without blocking the caller.
        new PreferenceStore(App.getInstance(), null, Context.MODE_PRIVATE).edit()
                .putString("isOpenNoticeAuthority", isOpen).apply();
    }
}
