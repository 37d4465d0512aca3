/*
 * Second guide screen, which runs two steps inside one layout before moving on. Tapping target0
 * hides step_0 and shows step_1 by changing visibility only, with no fragment transaction. Tapping
 * target1 replaces this fragment with Guide2Fragment. The lifecycle overrides other than
 * onCreateView only call super.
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
 * Use the {@link Guide1Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Guide1Fragment extends GuideBaseFragment {

    public static Guide1Fragment newInstance() {
        Guide1Fragment fragment = new Guide1Fragment();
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
        View root = inflater.inflate(R.layout.cn_fragment_guide_1, container, false);
        // The four views are final locals so that the anonymous listeners below can capture them,
        // and each must exist in the layout or setting a listener throws.
        final View target0 = root.findViewById(R.id.target0);
        final View target1 = root.findViewById(R.id.target1);
        final View step0 = root.findViewById(R.id.step_0);
        final View step1 = root.findViewById(R.id.step_1);
        target0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both visibilities are set on every tap, so repeated taps leave the same state:
                // step_0 gone and step_1 shown.
                step0.setVisibility(View.GONE);
                step1.setVisibility(View.VISIBLE);
            }
        });
        target1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment(Guide2Fragment.newInstance());
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
