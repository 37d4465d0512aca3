/*
 * Opens a BaseActivity with the camera already granted, calls judgePermissions for camera and fine
 * location in both orders, and answers the system prompt with a denial. When location comes first,
 * a dialog also appears; its negative button is clicked and the main looper drained so any posted
 * answer arrives. In both orders the recorded answers must read exactly "[denied]", which is one
 * answer and not "granted".
 */
package com.weldaro.rider.weex.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A permission the rider denies gets one answer, "denied", whether it is asked for last or first. */
@RunWith(RobolectricTestRunner.class)
public class JudgePermissionsAnswersOnceTest {

    /**
     * Shared by both calls in the test and cleared between them, so each order's answers are
     * checked alone.
     */
    private final List<String> answers = new ArrayList<>();
    private final PermissionCheckerUtil.PermissionCallback callback = new PermissionCheckerUtil.PermissionCallback() {
        @Override
        public void onPermissionGranted() {
            answers.add("granted");
        }

        @Override
        public void onPermissionDenied() {
            answers.add("denied");
        }
    };

    /** Asks for the permissions, the camera already granted, and the rider denies location in the system's prompt. */
    private void judge(String... permissions) {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionCheckerUtil.judgePermissions(activity, permissions, callback, false);
        // The request the activity made is read back so its own request code and permission list
        // go into the result.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only one result, PERMISSION_DENIED, is supplied: the rider's denial of location.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void deniedLocationAnswersDeniedOnceWhereverItStands() {
        judge(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        // The list's toString checks the count and the value together, so a second answer or a
        // "granted" fails it.
        assertEquals("[denied]", answers.toString());

        answers.clear();
        judge(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs what the dialog click posted to the main thread before the answers are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[denied]", answers.toString());
    }
}
