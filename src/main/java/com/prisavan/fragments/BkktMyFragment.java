/*
 * Fragment whose constructor hands fragment_blank to Fragment for inflation; it adds no other
 * behaviour.
 */
package com.prisavan.fragments;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_registaccountant.R;

public class BkktMyFragment extends Fragment {
    public BkktMyFragment() {
        super(R.layout.fragment_blank);
    }
}
