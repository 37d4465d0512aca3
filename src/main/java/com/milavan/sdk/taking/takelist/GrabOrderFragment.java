/*
 * Shows the grab-order layout with no logic of its own: onCreateView inflates fragment_grab_order
 * without attaching it, because the fragment manager adds the returned view to the container
 * itself.
 */
package com.milavan.sdk.taking.takelist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.taking.R;

public class GrabOrderFragment extends Fragment {

    public GrabOrderFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_grab_order, container, false);
    }

}
