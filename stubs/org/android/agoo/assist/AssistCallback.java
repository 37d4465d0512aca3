// Stand-in for the agoo vendor-push assistant's callback (org.android.agoo.assist.AssistCallback): one hook per vendor.
package org.android.agoo.assist;

import android.content.Context;

public abstract class AssistCallback {
    public void onRegisterHuawei(Context context, String token) {
    }

    public void onRegisterXiaomi(Context context, String id, String key) {
    }

    public void onRegisterOppo(Context context, String key, String token) {
    }

    public void onRegisterVivo(Context context) {
    }

    public void onRegisterFlyme(Context context, String sender, String key) {
    }
}
