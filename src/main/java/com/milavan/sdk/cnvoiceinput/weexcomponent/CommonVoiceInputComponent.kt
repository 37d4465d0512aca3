/*
 * Hosts a VoiceInputView inside a Weex container and turns its callbacks into Weex events:
 * recognition results, failure tips and cancels go out as "getvoiceresult", "getvoicefailtip" and
 * "cancelvoiceinput". The view's start and stop listening callbacks switch its tip between 1 and
 * 0. Cancelling from the next button, the JS cancelVoice method or destroy all goes through one
 * private helper. After the host view is created, the soft keyboard is hidden on a delayed post.
 */
package com.milavan.sdk.cnvoiceinput.weexcomponent

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.milavan.sdk.cnvoiceinput.voiceanimation.AnimationFrameLayout
import com.milavan.sdk.cnvoiceinput.voiceanimation.VoiceInputView
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.dom.WXDomObject
import com.taobao.weex.ui.component.WXVContainer

import java.util.HashMap

/**
 * @Description:通用语音输入 Component
 */
public class CommonVoiceInputComponent constructor(instance: WXSDKInstance, node: WXDomObject, parent: WXVContainer<*>) : WXVContainer<VoiceInputView>(instance, node, parent) {
  private var voiceInputView: VoiceInputView? = null

  private var inputMethodManager: InputMethodManager?


  init {
    inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
  }

  override fun initComponentHostView(context: Context): VoiceInputView {
    voiceInputView = VoiceInputView(context)
    //初始化View
    voiceInputView?.updateCommonTip(0)

    voiceInputView?.setCancelListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        // The event fires only when the view's cancelVoiceIfNeeded returns false; a true result
        // suppresses it here.
        if(!voiceInputView!!.cancelVoiceIfNeeded()){
          fireEvent("cancelvoiceinput")
        }
      }
    })

    voiceInputView?.setNextListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        //取消触发事件
        cancelVoiceIfNeeded()
      }
    })

    voiceInputView?.setRecognizingCallback(object : AnimationFrameLayout.RecognizingResultCallback {
      override fun onSuccess(asrOut: String) {
        val jsonInfo:JSONObject = JSON.parseObject(asrOut) //把String转换为json格式
        // For example, {"status":1,"result":"ab"} fires getvoiceresult with voiceResult "ab",
        // while status 0 fires nothing.
        if(jsonInfo.getInteger("status") > 0){
          val info = HashMap<String,Any>()
          info.put("voiceResult",jsonInfo.getString("result"))
          //触发事件fireEvent
          fireEvent("getvoiceresult",info)
        }
      }

      override fun onFail(failTip: String) {
        val info = HashMap<String,Any>()
        info.put("voiceFailTip",failTip)
        //触发事件fireEvent
        fireEvent("getvoicefailtip",info)
      }
    })

    voiceInputView?.setVoiceInputListener(object : AnimationFrameLayout.VoiceInputListener {
      override fun onStartListen() {
        //开始识别
        voiceInputView?.updateCommonTip(1)
      }

      override fun onStopListen() {
        //结束识别
        voiceInputView?.updateCommonTip(0)
      }
    })
    return voiceInputView!!
  }

  @JSMethod()
  public fun cancelVoice(){
    cancelVoiceIfNeeded()
  }

  /**
   * Unlike the cancel click handler, this fires cancelvoiceinput whatever the view's
   * cancelVoiceIfNeeded returns.
   */
  private fun cancelVoiceIfNeeded(){
    //取消语音输入&播报
    voiceInputView!!.cancelVoiceIfNeeded()
    fireEvent("cancelvoiceinput")
  }

  override fun destroy(){
    // The guard keeps the non-null assertion in cancelVoiceIfNeeded from throwing when the host
    // view was never created.
    if (voiceInputView != null) {
      cancelVoiceIfNeeded()
    }
    super.destroy()
  }

  public override fun createViewImpl() {
    super.createViewImpl()
    hideSoftKeyboard()
  }


  private fun hideSoftKeyboard() {
    if (hostView != null) {

      // Posting with a 16 ms delay runs the hide after the current call returns, once the view can
      // supply its window token.
      hostView.postDelayed(object : Runnable {
        override fun run() {
          if (inputMethodManager != null) {
            inputMethodManager!!.hideSoftInputFromWindow(hostView.windowToken, 0)
          }
        }
      }, 16)
    }
  }
}
