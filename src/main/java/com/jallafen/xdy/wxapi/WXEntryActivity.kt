/*
 * Receives the WeChat SDK's callback intent and forwards each response to JavaScript as a
 * "WeChatResp" event. It uses the IWXAPI that RNWeChatModule holds to parse the intent. The
 * activity finishes in every path, so it never stays on screen.
 */
package com.jallafen.xdy.wxapi

import android.app.Activity
import android.os.Bundle
import com.facebook.react.bridge.Arguments
import com.talnovan.wechat.RNWeChatModule
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXEntryActivity : Activity(), IWXAPIEventHandler {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // If registerApp has not run, or the SDK does not accept the intent, onResp is never called, so
    // this activity finishes here.
    if (RNWeChatModule.getWXAPI()?.handleIntent(intent, this) != true) finish()
  }

  /**
   * Requests coming from WeChat are ignored, and the activity stays open until onResp or the check
   * in onCreate finishes it.
   */
  override fun onReq(req: BaseReq?) {}

  override fun onResp(resp: BaseResp?) {
    if (resp == null) {
      finish()
      return
    }

    // Labels the response by its SDK class. For example, a SendAuth.Resp becomes "auth", and any
    // class not listed here becomes "other".
    val typeLabel = when (resp) {
      is PayResp -> "pay"
      is SendMessageToWX.Resp -> "share"
      is SendAuth.Resp -> "auth"
      is WXLaunchMiniProgram.Resp -> "miniProgram"
      else -> "other"
    }

    val data = Arguments.createMap()
    data.putInt("errCode", resp.errCode)
    // Null strings are sent as empty strings, so JavaScript always receives a string for these
    // keys.
    data.putString("errStr", resp.errStr ?: "")
    data.putString("type", typeLabel)

    if (resp is SendAuth.Resp) {
      data.putString("code", resp.code ?: "")
      data.putString("state", resp.state ?: "")
    }

    if (resp is WXLaunchMiniProgram.Resp) {
      data.putString("extMsg", resp.extMsg ?: "")
    }

    // If no RNWeChatModule has been created yet, there is no React context and the event is
    // dropped.
    RNWeChatModule.sendEventToJS(data)
    finish()
  }
}
