/*
 * Fragment whose constructor hands fragment_blank to Fragment for inflation; it adds no other
 * behaviour.
 */
package com.prisavan.fragments.module;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_registaccountant.R;

public class MineFragment extends Fragment {
    public MineFragment() {
        super(R.layout.fragment_blank);
    }
}
