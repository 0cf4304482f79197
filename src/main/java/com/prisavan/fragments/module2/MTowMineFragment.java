/*
 * Fragment that inflates fragment_blank through the layout-taking Fragment constructor and does
 * nothing else.
 */
package com.prisavan.fragments.module2;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_registaccountant.R;

public class MTowMineFragment extends Fragment {
    public MTowMineFragment() {
        super(R.layout.fragment_blank);
    }
}
