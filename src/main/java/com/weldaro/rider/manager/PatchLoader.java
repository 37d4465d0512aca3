/*
 * Applies, installs and removes AndFix hot-fix patches through a file named dwd.apatch. A patch is
 * picked up from the external directory Constant.PATCH_SD_PATH and handed to PatchManager, which
 * keeps its copy under the app's files directory in apatch. The patch version and the current app
 * version name are then recorded in shared storage. removePatches clears the patches and both
 * records, but only when that internal copy exists.
 */
package com.weldaro.rider.manager;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alipay.euler.andfix.patch.PatchManager;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.common_util.db.ShareStoreHelper;
import com.weldaro.rider.model.Constant;

import java.io.File;

/**
 * 应用修复
 */
public class PatchLoader {
    private static final String TAG=PatchLoader.class.getSimpleName();
    private static final String PATCH_DIR_NAME = "apatch";

    /**
     * Each call builds a fresh PatchManager, sets it up with the given version string and loads
     * the patches it already holds.
     */
    public static void applyPatch(Context context, String PatchVer){
        PatchManager mPatchManager = new PatchManager(context);
        mPatchManager.init(PatchVer);
        mPatchManager.loadPatch();
    }

    public static void installSdPatch(Context context, String patchVer){
        String path = Constant.PATCH_SD_PATH + File.separator + "dwd.apatch";
        File file = new File(path);
        if(file.exists()){
            PatchManager mPatchManager = new PatchManager(context);
            mPatchManager.init(patchVer);
            // Existing patches are loaded before the new one is added.
            mPatchManager.loadPatch();

            try {
                mPatchManager.addPatch(path);
                // These records are written only after addPatch returns without throwing.
                ShareStoreHelper.putString(context, "PATCH_VERSION", patchVer);//记录补丁版本
                ShareStoreHelper.putString(context, "PATCH_FOR_APP_VERSION", PhoneUtils.getVersionName(context));//补丁匹配app版本
                File fileInRom = new File(context.getFilesDir(), PATCH_DIR_NAME + File.separator + "dwd.apatch");
                // The external source file is deleted only once the copy in internal storage
                // exists, so a failed copy leaves it in place.
                if(fileInRom.exists()) {
                    if (!file.delete()) {
                        Log.e(TAG, path + " delete error");
                    }
                }
                Toast.makeText(context,"add",Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                // Any failure while adding or recording is logged and swallowed.
                Log.e(TAG, "", e);
            }

        }
    }

    public static void removePatches(Context context){
        File file = new File(context.getFilesDir(), PATCH_DIR_NAME+ File.separator + "dwd.apatch");
        if(file.exists()) {
            PatchManager mPatchManager = new PatchManager(context);
            mPatchManager.removeAllPatch();
            ShareStoreHelper.remove(context, "PATCH_VERSION");
            ShareStoreHelper.remove(context, "PATCH_FOR_APP_VERSION");

            Toast.makeText(context,"remove",Toast.LENGTH_SHORT).show();

        }

    }

}
