// Stand-in for the mini-app container (Ariver)'s ActivityResultPoint (com.alibaba.ariver.app.api.point.activity): extension point told of activity results.
package com.alibaba.ariver.app.api.point.activity;

import android.content.Intent;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface ActivityResultPoint extends Extension {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
