/*
 * Fragment that inflates fragment_blank through the layout-taking Fragment constructor and does
 * nothing else.
 */
package com.prisavan.fragments;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_registaccountant.R;

public class HomeVideoModuleFragment extends Fragment {
    public HomeVideoModuleFragment() {
        super(R.layout.fragment_blank);
    }
}
