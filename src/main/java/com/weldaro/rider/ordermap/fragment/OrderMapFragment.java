/*
 * Hosts the order map screen: a toolbar with a back button and a container into which an
 * OrderMapView is added at full size. An OrderMapHelper wraps that view and receives the
 * fragment's save, resume, pause and destroy calls, while activity results go to the view itself.
 * A "groupId" argument read in onCreate is passed to the helper on the next resume and then
 * cleared, so it takes effect once. Resume and pause also switch MapHelper's shown flag on and
 * off.
 */
package com.weldaro.rider.ordermap.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.weldaro.rider.R;
import com.weldaro.rider.activity.fragment.BaseFragment;
import com.weldaro.rider.ordermap.OrderMapHelper;
import com.weldaro.rider.ordermap.helper.MapHelper;
import com.weldaro.rider.ordermap.view.OrderMapView;

import java.util.Objects;

public class OrderMapFragment extends BaseFragment {

    Toolbar toolbar;

    FrameLayout fragmentContainer;

    OrderMapView orderMapView;

    private OrderMapHelper orderMapHelper;

    /**
     * Pending group to open; null once it has been shown or when no argument was given.
     */
    String groupId = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may be absent, in which case groupId stays null and no group is opened on
        // resume.
        Bundle bundle = getArguments();
        if (null != bundle) {
            groupId = bundle.getString("groupId", null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dwd_order_map, null);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.cn_icon_black_back);
        // requireNonNull throws if the back icon is tapped after the fragment has lost its
        // activity.
        toolbar.setNavigationOnClickListener(view -> Objects.requireNonNull(getActivity()).onBackPressed());

        fragmentContainer = (FrameLayout) rootView.findViewById(R.id.fragment_container);

        orderMapView = new OrderMapView(getActivity());
        // The helper is created only here, so before onCreateView runs every lifecycle forward
        // below is skipped by its null check.
        orderMapHelper = new OrderMapHelper(orderMapView);
        fragmentContainer.addView(orderMapView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (orderMapHelper != null) {
            orderMapHelper.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (orderMapHelper != null) {
            orderMapHelper.onResume();
            // Runs after the helper resumes; because showMapByHeaderId clears groupId, later
            // resumes do not jump back to the same group.
            showMapByHeaderId(groupId);
        }
        // Set on every resume, even when the helper was never created.
        MapHelper.getInstance().setMapShow(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (orderMapHelper != null) {
            orderMapHelper.onPause();
        }

        // Cleared on every pause, so the flag reflects whether this screen is currently in front.
        MapHelper.getInstance().setMapShow(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (orderMapHelper != null) {
            orderMapHelper.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (orderMapView != null) {
            orderMapView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Does nothing for a null id; otherwise forwards to the helper when it exists.
     */
    public void showMapByHeaderId(String groupId) {
        if (null == groupId) return;
        if (orderMapHelper != null) {
            orderMapHelper.showMapByHeaderId(groupId);
        }
        // Clears the stored argument even when called with a different id or when the helper is
        // null, so a pending argument is dropped after any non-null call.
        this.groupId = null;
    }
}
