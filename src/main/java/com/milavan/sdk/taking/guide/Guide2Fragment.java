/*
 * Third guide screen: it inflates the step 2 layout and, on a tap of the view with id target,
 * replaces itself with Guide3Fragment through replaceFragment. newInstance attaches an empty
 * Bundle, and unlike the neighbouring screens this one does not override onViewCreated.
 */
package com.milavan.sdk.taking.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.taking.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Guide2Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Guide2Fragment extends GuideBaseFragment {

    public static Guide2Fragment newInstance() {
        Guide2Fragment fragment = new Guide2Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void parseArguments() {
        Bundle args = getArguments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cn_fragment_guide_2, container, false);
        // Only the target view gets a listener here, so moving on to the next screen depends on
        // that single tap.
        root.findViewById(R.id.target).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment(Guide3Fragment.newInstance());
            }
        });
        return root;
    }

}
