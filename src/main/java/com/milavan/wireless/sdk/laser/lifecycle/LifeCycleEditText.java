/*
 * Extends the scanning edit text so that a LifeListener can follow the lifecycle of its host
 * activity. On attach it finds the Activity by walking up the view tree and hands the listener to
 * a headless LifeListenerFragment, which is created once per activity under a fixed tag.
 * setLifeListener may be called before or after attach; whichever of the two comes second does the
 * registration. removeFragment takes the fragment out again.
 */
package com.milavan.wireless.sdk.laser.lifecycle;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.milavan.wireless.sdk.laser.view.ScanEditText;

public class LifeCycleEditText extends ScanEditText {

    /**
     * Used as the fragment tag, so every instance in one activity shares a single
     * LifeListenerFragment.
     */
    private final String TAG = "LifeCycleEditText";
    protected Activity activity;
    private LifeListener mLifeListener;

    public LifeCycleEditText(Context context) {
        super(context);
    }

    public LifeCycleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LifeCycleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // activity stays null until attach. A listener set earlier is registered here.
        activity = getActivity();
        if (activity != null && mLifeListener != null) {
            addLifeListener(activity);
        }
    }

    /**
     * Checks the context of this view, then of each parent in turn, and returns the first that is
     * an Activity. It returns null once a parent is not a View, such as the root's ViewParent.
     */
    private Activity getActivity() {
		View parent = this;
		while (true) {
			if (parent.getContext() != null && (parent.getContext() instanceof Activity)) {
				return (Activity)parent.getContext();
			}else {
				if (!(parent.getParent() instanceof View))
					break;
				parent = (View)parent.getParent();
				if (parent ==null)
					break;
			}
		}
		return null;
    }

    private void addLifeListener(Activity activity){
        getLifeListenerFragment(activity).addLifeListener(mLifeListener);
    }

    private LifeListenerFragment getLifeListenerFragment(Activity activity) {
        return  getLifeListenerFragment(activity.getFragmentManager());
    }

    private LifeListenerFragment getLifeListenerFragment(FragmentManager fragmentManager) {
        LifeListenerFragment fragment = (LifeListenerFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new LifeListenerFragment();
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state.
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * Does nothing before attach, because activity is only set in onAttachedToWindow.
     */
    public void removeFragment() {
        if (activity == null){
            return;
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        LifeListenerFragment fragment = (LifeListenerFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public void setLifeListener(LifeListener lifeListener) {
        mLifeListener = lifeListener;
        // If the view is already attached, the listener is registered now; otherwise
        // onAttachedToWindow registers it later.
        if (activity != null){
            addLifeListener(activity);
        }
    }
}
