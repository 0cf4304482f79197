/*
 * Fragment whose constructor hands fragment_blank to Fragment for inflation; it adds no other
 * behaviour.
 */
package com.prisavan.fragments.module2;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_registaccountant.R;

public class FindFragment extends Fragment {
    public FindFragment() {
        super(R.layout.fragment_blank);
    }
}
