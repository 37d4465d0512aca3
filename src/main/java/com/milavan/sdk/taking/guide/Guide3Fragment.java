/*
 * Fourth guide screen: it inflates the step 3 layout and, when the view with id target is tapped,
 * replaces itself with Guide4Fragment, the final screen. newInstance stores an empty Bundle, and
 * the remaining lifecycle overrides only call super.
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
 * Use the {@link Guide3Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Guide3Fragment extends GuideBaseFragment {

    public static Guide3Fragment newInstance() {
        Guide3Fragment fragment = new Guide3Fragment();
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
        View root = inflater.inflate(R.layout.cn_fragment_guide_3, container, false);
        root.findViewById(R.id.target).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The no-argument factory is used, so Guide4Fragment receives an empty string as
                // its reward tip argument; the tip text it displays comes later from the server
                // request that screen starts.
                replaceFragment(Guide4Fragment.newInstance());
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
