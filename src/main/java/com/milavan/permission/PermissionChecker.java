/*
 * Checks permissions and asks the user for the missing ones, handing the answer to an
 * IPermissionCheck. doCheckAndRequest answers at once when nothing is missing, the trigger has no
 * permissions, or no dialog can be shown. Otherwise it adds a RequestFragment that carries the
 * trigger and callback, requests what is still missing, and reports through the shared report
 * method after removing itself. Action names map to a trigger through the ACTIONS table.
 */
package com.milavan.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.milavan.permission.bean.PermissionTrigger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks runtime permissions and asks for the missing ones. From a FragmentActivity the system
 * dialog is shown through a headless fragment and the answer comes back to the callback; from any
 * other context only the current state is reported. A refusal shows the trigger's fail tip.
 * Named actions ("assistant", "doCall", "uniform") stand for the permissions their feature needs.
 */
public class PermissionChecker {

    private static final String FRAGMENT_TAG = "com.milavan.permission.request";
    /**
     * Action name to the permissions it needs; an action not listed here gets null permissions.
     */
    private static final Map<String, String[]> ACTIONS = new HashMap<>();

    static {
        ACTIONS.put("assistant", new String[]{Manifest.permission.RECORD_AUDIO});
        ACTIONS.put("doCall", new String[]{Manifest.permission.CALL_PHONE});
        ACTIONS.put("uniform", new String[]{Manifest.permission.CAMERA});
    }

    /**
     * An empty perms array passes, since the loop finds nothing denied; a null context or array
     * fails.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        if (context == null || perms == null) {
            return false;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void doCheckAndRequest(Context context, PermissionTrigger trigger, IPermissionCheck callback) {
        String[] perms = trigger == null ? null : trigger.getPerms();
        // A trigger with null or empty permissions counts as granted. An unknown action name
        // therefore reports true without asking.
        if (perms == null || perms.length == 0 || hasPermissions(context, perms)) {
            report(context, trigger, callback, true);
            return;
        }
        // A dialog is only asked for from API 23 on, and only from a FragmentActivity that is not
        // finishing; anything else falls through to a plain refusal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context instanceof FragmentActivity
                && !((FragmentActivity) context).isFinishing()) {
            FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
            RequestFragment fragment = new RequestFragment();
            // Trigger and callback go in fields, not fragment arguments, so a fragment recreated
            // by the system has a null trigger and removes itself in onCreate.
            fragment.trigger = trigger;
            fragment.callback = callback;
            // State loss is allowed so the add does not throw after the activity has saved its
            // state.
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            return;
        }
        report(context, trigger, callback, false);
    }

    /** Checks (and asks for) the permissions of a named action. */
    public static void actionCheck(Context context, String action, IPermissionCheck callback) {
        doCheckAndRequest(context, triggerOf(action), callback);
    }

    /**
     * Goes the same path as actionCheck.
     */
    public static void actionNormal(Context context, String action, IPermissionCheck callback) {
        doCheckAndRequest(context, triggerOf(action), callback);
    }

    static PermissionTrigger triggerOf(String action) {
        PermissionTrigger trigger = new PermissionTrigger();
        trigger.setAction(action);
        trigger.setPerms(ACTIONS.get(action));
        return trigger;
    }

    static void report(Context context, PermissionTrigger trigger, IPermissionCheck callback, boolean granted) {
        // The fail tip is only toasted on refusal and only when the trigger has one; the callback
        // runs either way.
        if (!granted && context != null && trigger != null && !TextUtils.isEmpty(trigger.getFailTip())) {
            Toast.makeText(context, trigger.getFailTip(), Toast.LENGTH_SHORT).show();
        }
        if (callback != null) {
            callback.onCheckResult(granted, trigger);
        }
    }

    /** Asks for the missing permissions and removes itself once answered. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x5a;
        PermissionTrigger trigger;
        IPermissionCheck callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (trigger == null) {
                remove();
                return;
            }
            List<String> missing = new ArrayList<>();
            // Only permissions still denied at this point are requested.
            for (String perm : trigger.getPerms()) {
                if (ContextCompat.checkSelfPermission(getContext(), perm) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(perm);
                }
            }
            requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Results for other request codes are not meant for this fragment.
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An empty result, as when the dialog is dismissed, counts as refused. For example,
            // results [GRANTED, DENIED] give true, then false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // The context is taken before the fragment removes itself, so the toast and callback
            // still receive it.
            Context context = getContext();
            remove();
            report(context, trigger, callback, granted);
        }

        private void remove() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
