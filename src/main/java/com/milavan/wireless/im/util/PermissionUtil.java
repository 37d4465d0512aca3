/*
 * Asks for the storage-write and audio-record permissions, requesting only those not yet granted,
 * and runs the callback at once when nothing needs asking.
 */
package com.milavan.wireless.im.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.milavan.wireless.im.support.Action;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    public static void requestSDCardAndRecordPermission (Context context, Action<Object> onPermissionResult) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int hasWriteSDCardPermission = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasRecordPermission = context.checkSelfPermission(Manifest.permission.RECORD_AUDIO);

            List<String> permissions = new ArrayList<>();
            if (hasWriteSDCardPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (hasRecordPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }

            // When something is requested the callback is not called here. The answer arrives in
            // the activity's onRequestPermissionsResult with request code 1, and context must be
            // an Activity or the cast fails.
            if(permissions.size()>0){
                String[] permissionStrings = permissions.toArray(new String[permissions.size()]);
                ActivityCompat.requestPermissions(((Activity)context), permissionStrings, 1);
            }else{
                onPermissionResult.done(null);
            }
        }else{
            onPermissionResult.done(null);
        }
    }
}
