/*
 * Fragment that inflates fragment_blank through the layout-taking Fragment constructor and does
 * nothing else.
 */
package com.prisavan.fragments.bktk_module;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_registaccountant.R;

public class MyBKTKFragment extends Fragment {
    public MyBKTKFragment() {
        super(R.layout.fragment_blank);
    }
}
