/*
 * Holds one PublishSubject per permission still waiting for an answer and sends the system request
 * for them. DPermissionsManager fills the map and then calls request. When the result arrives,
 * each answered permission's subject is removed from the map, given one Permission and completed,
 * so a later request for the same name starts fresh.
 */
package com.selraro.lib.dpermissions;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.PublishSubject;

/**
 * Headless fragment that asks the system for permissions and passes each answer to the subject
 * waiting for that permission.
 */
public class DPermissionsFragment extends Fragment {

    static final int REQUEST_CODE = 42;

    /**
     * Keyed by permission name; DPermissionsManager, in the same package, reads and fills this map
     * directly.
     */
    final Map<String, PublishSubject<Permission>> subjects = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so the pending subjects survive an activity
        // recreation while the system dialog is up.
        setRetainInstance(true);
    }

    void request(String[] permissions) {
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored.
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // Empty arrays mean the request was interrupted, so every pending subject is answered as
        // denied. The map is copied and cleared before emitting, so a subscriber that asks again
        // from onNext gets a fresh entry.
        if (permissions.length == 0) {
            Map<String, PublishSubject<Permission>> pending = new HashMap<>(subjects);
            subjects.clear();
            for (Map.Entry<String, PublishSubject<Permission>> entry : pending.entrySet()) {
                entry.getValue().onNext(new Permission(entry.getKey(), false, shouldShowRequestPermissionRationale(entry.getKey())));
                entry.getValue().onComplete();
            }
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            PublishSubject<Permission> subject = subjects.remove(permissions[i]);
            if (subject == null) {
                continue;
            }
            // A missing entry in grantResults counts as denied rather than overrunning the array.
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale(permissions[i])));
            subject.onComplete();
        }
    }
}
