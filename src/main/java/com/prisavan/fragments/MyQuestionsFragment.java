/*
 * Fragment showing fragment_blank, built by newInstance with an isShowBack argument.
 */
package com.prisavan.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_registaccountant.R;

public class MyQuestionsFragment extends Fragment {
    public MyQuestionsFragment() {
        super(R.layout.fragment_blank);
    }

    /**
     * Arguments are kept by the framework and restored when the fragment is re-created, unlike
     * constructor values.
     */
    public static MyQuestionsFragment newInstance(boolean isShowBack) {
        MyQuestionsFragment fragment = new MyQuestionsFragment();
        Bundle args = new Bundle();
        args.putBoolean("isShowBack", isShowBack);
        fragment.setArguments(args);
        return fragment;
    }
}
