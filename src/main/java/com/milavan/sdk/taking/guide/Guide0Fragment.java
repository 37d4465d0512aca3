/*
 * First screen of the guide sequence: newInstance gives the fragment an empty argument Bundle,
 * onCreateView inflates the step 0 layout, and a tap on the view with id target hands control to
 * Guide1Fragment through the base class's replaceFragment. The other lifecycle overrides only call
 * super, so nothing is carried from one screen to the next.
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
 * Use the {@link Guide0Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Guide0Fragment extends GuideBaseFragment {

    public static Guide0Fragment newInstance() {
        Guide0Fragment fragment = new Guide0Fragment();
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
        View root = inflater.inflate(R.layout.cn_fragment_guide_0, container, false);
        // The layout must contain a view with id target; if findViewById returned null here,
        // setting the listener would throw.
        root.findViewById(R.id.target).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment(Guide1Fragment.newInstance());
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
