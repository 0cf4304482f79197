/*
 * Fragment that inflates the fragment_blank layout through the layout-taking Fragment constructor
 * and does nothing else.
 */
package com.prisavan.fragments.module2;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_registaccountant.R;

public class FeaturedCourseTowFragment extends Fragment {
    public FeaturedCourseTowFragment() {
        super(R.layout.fragment_blank);
    }
}
