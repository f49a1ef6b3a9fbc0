/*
 * Wraps the WeChat open SDK for JavaScript: registration, login, mini-program launch, payment and
 * sharing. Registration stores one IWXAPI in the companion object, and the other methods and
 * WXEntryActivity read it from there. So registerApp has to run first. Before it runs, the auth,
 * mini-program and pay calls reject NOT_REGISTERED, the share calls reject SEND_FAILED, and the
 * queries return false or 0. The promises here settle once sendReq accepts or refuses a request.
 * The user's actual result comes later as a "WeChatResp" event sent by WXEntryActivity.
 */
package com.talnovan.wechat

import android.util.Base64
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class RNWeChatModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

  companion object {
    /**
     * The API is static so WXEntryActivity, which has no reference to this module, can handle
     * intents with it.
     */
    private var wxApi: IWXAPI? = null
    /**
     * Holds the context of the most recently constructed module, and sendEventToJS emits through
     * it.
     */
    private var reactCtx: ReactApplicationContext? = null

    fun getWXAPI(): IWXAPI? = wxApi

    fun sendEventToJS(data: WritableMap) {
      // Both safe calls mean the event is silently dropped when no context has been stored.
      reactCtx?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.emit("WeChatResp", data)
    }
  }

  init {
    reactCtx = reactContext
  }

  override fun getName(): String = "RNWeChat"

  @ReactMethod
  fun registerApp(appId: String, promise: Promise) {
    // Each call replaces the shared API, so a later registerApp with a different appId overrides
    // the earlier one for every caller.
    wxApi = WXAPIFactory.createWXAPI(reactContext, appId, true)
    val result = wxApi!!.registerApp(appId)
    promise.resolve(result)
  }

  @ReactMethod
  fun sendAuthRequest(scope: String, state: String, promise: Promise) {
    if (wxApi == null) {
      promise.reject("NOT_REGISTERED", "微信未注册")
      return
    }
    val req = SendAuth.Req()
    req.scope = scope
    req.state = state
    // A sent request resolves right away with "sent"; the login code arrives only in the "auth"
    // event.
    if (wxApi!!.sendReq(req)) {
      promise.resolve("sent")
    } else {
      promise.reject("SEND_FAILED", "授权请求发送失败")
    }
  }

  @ReactMethod
  fun isWXInstalled(promise: Promise) {
    // Before registerApp, this resolves false even when WeChat is installed.
    promise.resolve(wxApi?.isWXAppInstalled ?: false)
  }

  @ReactMethod
  fun getVersion(promise: Promise) {
    // Resolves 0 when the API is not registered.
    promise.resolve(wxApi?.wxAppSupportAPI ?: 0)
  }

  @ReactMethod
  fun launchMiniProgram(userName: String, path: String?, miniProgramType: Int, promise: Promise) {
    if (wxApi == null) {
      promise.reject("NOT_REGISTERED", "微信未注册")
      return
    }
    if (!wxApi!!.isWXAppInstalled) {
      promise.reject("WX_NOT_INSTALLED", "未安装微信")
      return
    }
    val req = WXLaunchMiniProgram.Req()
    req.userName = userName
    // A null path is sent as an empty string.
    req.path = path ?: ""
    req.miniprogramType = miniProgramType
    if (wxApi!!.sendReq(req)) {
      promise.resolve(true)
    } else {
      promise.reject("SEND_FAILED", "拉起小程序失败")
    }
  }

  @ReactMethod
  fun pay(params: ReadableMap, promise: Promise) {
    if (wxApi == null) {
      promise.reject("NOT_REGISTERED", "微信未注册")
      return
    }
    val req = PayReq()
    // Each field is read with getString. A key that is absent from params is not checked here
    // before the request is sent.
    req.appId = params.getString("appId")
    req.partnerId = params.getString("partnerId")
    req.prepayId = params.getString("prepayId")
    req.nonceStr = params.getString("nonceStr")
    req.timeStamp = params.getString("timeStamp")
    req.packageValue = params.getString("package")
    req.sign = params.getString("sign")
    if (wxApi!!.sendReq(req)) {
      promise.resolve("sent")
    } else {
      promise.reject("SEND_FAILED", "支付请求发送失败")
    }
  }

  @ReactMethod
  fun shareText(text: String, scene: Int, promise: Promise) {
    val textObj = WXTextObject(text)
    val msg = WXMediaMessage(textObj)
    val req = SendMessageToWX.Req()
    // The transaction is the current time in milliseconds. Two shares started in the same
    // millisecond would get the same value.
    req.transaction = System.currentTimeMillis().toString()
    req.message = msg
    req.scene = scene
    // With no registered API, this evaluates to false and rejects SEND_FAILED rather than
    // NOT_REGISTERED.
    val result = wxApi?.sendReq(req) ?: false
    if (result) promise.resolve("sent") else promise.reject("SEND_FAILED", "分享文本失败")
  }

  @ReactMethod
  fun shareWebpage(url: String, title: String, desc: String, thumbBase64: String?, scene: Int, promise: Promise) {
    val webpage = WXWebpageObject()
    webpage.webpageUrl = url
    val msg = WXMediaMessage(webpage)
    msg.title = title
    msg.description = desc
    // A null thumbBase64 sends no thumbnail. Otherwise it must be valid Base64, or this rejects
    // INVALID_BASE64.
    if (thumbBase64 != null) {
      msg.thumbData = try { Base64.decode(thumbBase64, Base64.DEFAULT) } catch (e: IllegalArgumentException) {
        promise.reject("INVALID_BASE64", "缩略图数据无效")
        return
      }
    }
    val req = SendMessageToWX.Req()
    req.transaction = System.currentTimeMillis().toString()
    req.message = msg
    req.scene = scene
    val result = wxApi?.sendReq(req) ?: false
    if (result) promise.resolve("sent") else promise.reject("SEND_FAILED", "分享网页失败")
  }

  @ReactMethod
  fun shareImage(base64: String, scene: Int, promise: Promise) {
    // Malformed Base64 rejects INVALID_BASE64.
    val imgData = try { Base64.decode(base64, Base64.DEFAULT) } catch (e: IllegalArgumentException) {
      promise.reject("INVALID_BASE64", "图片数据无效")
      return
    }
    // The decoded bytes are placed in the image object and sent as they are, with no resizing or
    // thumbnail.
    val imgObj = WXImageObject(imgData)
    val msg = WXMediaMessage(imgObj)
    val req = SendMessageToWX.Req()
    req.transaction = System.currentTimeMillis().toString()
    req.message = msg
    req.scene = scene
    val result = wxApi?.sendReq(req) ?: false
    if (result) promise.resolve("sent") else promise.reject("SEND_FAILED", "分享图片失败")
  }
}
