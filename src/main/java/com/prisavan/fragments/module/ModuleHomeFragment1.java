/*
 * Fragment that inflates fragment_blank through the layout-taking Fragment constructor and does
 * nothing else.
 */
package com.prisavan.fragments.module;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_registaccountant.R;

public class ModuleHomeFragment1 extends Fragment {
    public ModuleHomeFragment1() {
        super(R.layout.fragment_blank);
    }
}
