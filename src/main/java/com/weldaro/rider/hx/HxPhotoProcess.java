/*
 * Opens the photo editing screen for a hybrid page and returns the edited image path to it.
 * Request code 999 ties the launch in photoEdit to the reply handled in onActivityResult.
 */
package com.weldaro.rider.hx;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.photo.PhotoActivity;
import com.milavan.wireless.hybridx.framework.he.ActivityForResultUtil;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

@HeDomain(name = "photo_process")
public class HxPhotoProcess extends CustomApi {

    @HeMethod
    public void photoEdit(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        // needCrop defaults to true and reaches PhotoActivity inside the JSON string extra
        // "params".
        boolean needCrop = jsonUtil.getParamBoolean("needCrop", true);
        JSONObject param = new JSONObject();
        param.put("needCrop", needCrop);

        Activity activity = context.getActivity();
        Intent intent = new Intent(activity, PhotoActivity.class);
        intent.putExtra("params", param.toJSONString());
        // Nothing is answered here; the page gets its reply later, from onActivityResult.
        ActivityForResultUtil.startActivityForResult(context, 999, intent, null);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data,
                                 IHybridContext context) {
        super.onActivityResult(requestCode, resultCode, data, context);
        // resultCode is not examined, so any result for 999 that carries extras answers the page.
        // imagePath is null if that extra is absent. A result with no data or no extras sends no
        // answer.
        if (requestCode == 999 && data != null && data.getExtras() != null) {
            String imagePath = data.getExtras().getString("imagePath");

            JSONObject result = new JSONObject();
            result.put("imagePath", imagePath);
            _success(context, result);
        }
    }
}
