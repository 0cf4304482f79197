/*
 * Shows the fragment_blank layout passed to Fragment's constructor and adds no code of its own.
 */
package com.prisavan.fragments;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_registaccountant.R;

public class ClassFragment extends Fragment {
    public ClassFragment() {
        super(R.layout.fragment_blank);
    }
}
