/*
 * Tracks whether a fragment is really visible to the user by combining its hidden state and
 * user-visible hint with the visibility of its parent. The parent is the enclosing
 * VisibleCheckFragment when there is one, otherwise the started state of the activity. Lifecycle
 * callbacks, view attach events and hint changes all funnel into checkVisibility, which recomputes
 * the state and notifies the single listener only on a change. A child registers itself as its
 * parent's listener on attach, so a change in the parent cascades down to that child.
 */
package com.milavan.wireless.divine.sdk.whitescreen;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.milavan.wireless.divine.sdk.whitescreen.listeners.OnFragmentVisibeChangeListener;

/**
 * 控制子fragment父fragment隐藏、显示检测
 */
public class VisibleCheckFragment extends Fragment implements View.OnAttachStateChangeListener, OnFragmentVisibeChangeListener {

    /**
     * Set only when the enclosing fragment is also a VisibleCheckFragment.
     */
    private VisibleCheckFragment mParentFragment;
    /**
     * Single slot: a child registering on attach replaces any listener set before it, and a later
     * child replaces an earlier one.
     */
    private OnFragmentVisibeChangeListener mListener;
    /**
     * Used as the parent visibility only when there is no parent fragment.
     */
    private boolean mParentActivityVisible = false;
    private boolean mVisible = false;

    public void setOnFragmentVisibeChangeListener(OnFragmentVisibeChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.addOnAttachStateChangeListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof VisibleCheckFragment) {
            mParentFragment = (VisibleCheckFragment) parentFragment;
            mParentFragment.setOnFragmentVisibeChangeListener(this);
        }
        checkVisibility(true);
    }

    @Override
    public void onDetach() {
        if (mParentFragment != null) {
            // Clears the parent's listener only if this fragment is still the registered one, so a
            // sibling that replaced it keeps receiving events.
            if (mParentFragment.mListener == this) {
                mParentFragment.setOnFragmentVisibeChangeListener(null);
            }
            mParentFragment = null;
        }
        super.onDetach();
        checkVisibility(false);
    }

    /**
     * 当父Activity发生onStart及onStop回调时，对此Fragment可见性进行修正
     */
    @Override
    public void onStart() {
        super.onStart();
        onActivityVisibilityChanged(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        onActivityVisibilityChanged(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkVisibility(!hidden);
    }

    /**
     * 处理ViewPager、PagerTabStrip与Fragment嵌套的可见性管理
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkVisibility(isVisibleToUser);
    }

    protected void onActivityVisibilityChanged(boolean visible) {
        mParentActivityVisible = visible;
        checkVisibility(visible);
    }

    @Override
    public void onFragmentVisibilityChanged(Fragment fragment, boolean visible) {
        checkVisibility(visible);
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        checkVisibility(true);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        // Removed on detach, so reattaching the same view gives no further attach callbacks unless
        // onViewCreated runs again.
        view.removeOnAttachStateChangeListener(this);
        checkVisibility(false);
    }

    public void checkVisibility(boolean visibleBecauseOfView) {
        // The argument is only a trigger: if it already matches the current state nothing is
        // recomputed, e.g. a true hint while already visible is ignored.
        if (visibleBecauseOfView == mVisible) {
            return;
        }

        final boolean parentVisible;
        if (mParentFragment == null) {
            parentVisible = mParentActivityVisible;
        } else {
            parentVisible = mParentFragment.isFragmentVisible();
        }
        // The fragment counts as visible only if the parent, the framework's isVisible check and
        // the user-visible hint all agree.
        final boolean visible = parentVisible && super.isVisible() && getUserVisibleHint();

        if (visible != mVisible) {
            // Stored before notifying, so a child listener calling isFragmentVisible on this
            // fragment reads the new value.
            mVisible = visible;
            onVisibleChanged(visible);
        }
    }

    public void onVisibleChanged(boolean visible) {
        if (mListener != null) {
            mListener.onFragmentVisibilityChanged(this, visible);
        }
    }

    public boolean isFragmentVisible() {
        return mVisible;
    }
}
