/*
 * Wraps a ZBarScannerView camera scanner as a Weex component, mapping boolean attributes to
 * scanner settings and sending decoded codes to JS as a "result" event. The camera follows the
 * disabled flag and the activity lifecycle. disabled(true) turns off the flash, stops scanning and
 * the camera, and detaches the handler; disabled(false) reverses this and reapplies the stored
 * flash state. The flashOn and disabled fields keep the last requested values so that
 * onActivityResume can restore them after onActivityPause has shut everything down.
 */
package com.milavan.weex.sdk.component;

import android.content.Context;
import android.support.annotation.NonNull;

import com.milavan.wireless.zbar.Result;
import com.milavan.wireless.zbar.ZBarScannerView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

public class WXZbarScannerView extends WXComponent<ZBarScannerView> implements ZBarScannerView.ResultHandler {

  private static final String TAG = "WXZbarScannerView";
  private ZBarScannerView scannerView;
  private boolean flashOn = false;
  private boolean disabled = false;

  public WXZbarScannerView(WXSDKInstance instance, WXDomObject node, WXVContainer parent) {
    super(instance, node, parent);
  }

  @Override
  protected ZBarScannerView initComponentHostView(@NonNull Context context) {
    scannerView = new ZBarScannerView(context);
    return scannerView;
  }

  // 解析属性后直接调用对应的 setter
  @Override
  protected boolean setProperty(String key, Object param) {
    // Each known key is converted with WXUtils.getBoolean defaulting to null, so a value that does
    // not convert is ignored. super.setProperty still runs for every key, these included.
    switch (key) {
      case "disabled":
        Boolean disabled = WXUtils.getBoolean(param, null);
        if (disabled != null) {
          setDisabled(disabled);
          // setDisabled only stores the flag; the camera changes state here.
          disabled(disabled);
        }
        break;
      case "autoFocus":
        Boolean autoFocus = WXUtils.getBoolean(param, null);
        if (autoFocus != null) {
          setAutoFocus(autoFocus);
        }
        break;
      case "flash":
        Boolean flash = WXUtils.getBoolean(param, null);
        if (flash != null) {
          setFlash(flash);
        }
        break;
      case "showFrame":
        Boolean showFrame = WXUtils.getBoolean(param, null);
        if (showFrame != null) {
          showFrame(showFrame);
        }
        break;
    }

    return super.setProperty(key, param);
  }

  // 采用annotation模式定义WXComponent的property
  @Override
  @WXComponentProp(name = "disabled")
  public void setDisabled(boolean disabled) {
    this.disabled = disabled;
  }

  /**
   * flashOn is reapplied last, so a flash value requested through setFlash survives a disable and
   * enable cycle.
   */
  public void disabled(boolean disabled) {
    if (disabled) {
      scannerView.setFlash(false);
      scannerView.stopScan();
      scannerView.stopCamera();
      scannerView.removeResultHandler();
    } else {
      scannerView.startCamera();
      scannerView.startScan();
      scannerView.setResultHandler(this);
      scannerView.setFlash(flashOn);
    }
  }

  @WXComponentProp(name = "autoFocus")
  public void setAutoFocus(boolean autoFocus) {
    scannerView.setAutoFocus(autoFocus);
  }

  @WXComponentProp(name = "flash")
  public void setFlash(boolean flash) {
    // Stored so that disabled(false) and onActivityResume can restore the flash state.
    flashOn = flash;
    scannerView.setFlash(flash);
  }

  @WXComponentProp(name = "showFrame")
  public void showFrame(boolean showFrame) {
    scannerView.setShowFrame(showFrame);
  }

  @Override
  public void onActivityPause() {
    super.onActivityPause();
    // Pausing always releases the camera, whatever the disabled flag says.
    disabled(true);
  }

  @Override
  public void onActivityResume() {
    super.onActivityResume();
    // Restarts the camera only when the stored flag is false; otherwise the stop calls simply run
    // again.
    disabled(disabled);
  }

  @Override
  public void handleResult(Result result) {
    // Fires only when JS registered a "result" listener, sending the decoded contents and the
    // barcode format's name.
    if (getDomObject().getEvents().contains("result")) {
      Map<String, Object> params = new HashMap<>();
      params.put("result", result.getContents());
      params.put("format", result.getBarcodeFormat().getName());
      fireEvent("result", params);
    }
  }

}
