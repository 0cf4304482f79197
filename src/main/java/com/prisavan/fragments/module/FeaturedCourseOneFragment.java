/*
 * Fragment that inflates the fragment_blank layout through the layout-taking Fragment constructor
 * and does nothing else.
 */
package com.prisavan.fragments.module;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_registaccountant.R;

public class FeaturedCourseOneFragment extends Fragment {
    public FeaturedCourseOneFragment() {
        super(R.layout.fragment_blank);
    }
}
