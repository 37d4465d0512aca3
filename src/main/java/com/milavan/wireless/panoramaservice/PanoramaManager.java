package com.milavan.wireless.panoramaservice;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Follows which page (fragment or activity) is on screen. A page is named by its Panorama annotation, else
 * by its class name; a generated subclass (Name_) is named like the class it extends.
 */
public class PanoramaManager {

    private static final PanoramaManager INSTANCE = new PanoramaManager();

    private String currentPage;
    private Class<?> currentFragment;

    public static PanoramaManager getInstance() {
        return INSTANCE;
    }

    /** Records the fragment as the page on screen, unless it is hidden. */
    public synchronized void dottingFragment(Fragment fragment) {
        if (fragment == null || fragment.isHidden()) {
            return;
        }
        currentFragment = fragment.getClass();
        currentPage = pageName(fragment.getClass());
    }

    /** Records the activity as the page on screen. */
    public synchronized void dottingPage(Activity activity) {
        if (activity == null) {
            return;
        }
        currentFragment = null;
        currentPage = pageName(activity.getClass());
    }

    /** A fragment that is shown again becomes the current page; hiding the current one clears it. */
    public synchronized void onFragmentHiddenChange(boolean hidden, Fragment fragment) {
        if (fragment == null) {
            return;
        }
        if (!hidden) {
            dottingFragment(fragment);
        } else if (fragment.getClass() == currentFragment) {
            currentFragment = null;
            currentPage = null;
        }
    }

    public synchronized String getCurrentPage() {
        return currentPage;
    }

    static String pageName(Class<?> type) {
        for (Class<?> c = type; c != null && c != Fragment.class && c != Activity.class; c = c.getSuperclass()) {
            Panorama panorama = c.getAnnotation(Panorama.class);
            if (panorama != null) {
                return panorama.name();
            }
        }
        String name = type.getSimpleName();
        return name.endsWith("_") ? name.substring(0, name.length() - 1) : name;
    }
}
