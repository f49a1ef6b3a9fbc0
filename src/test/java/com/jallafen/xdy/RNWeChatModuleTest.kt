/*
 * Robolectric tests of RNWeChatModule and WXEntryActivity against the OpenSDK classes, with WeChat
 * faked in the shadow package manager. Each test clears the module's static wxApi, then starts the
 * app. Before registerApp, requests reject with NOT_REGISTERED while the queries resolve false and
 * 0. After registerApp, with WeChat installed, each request resolves and starts an activity in
 * com.tencent.mm. reply() plays back a WeChat response so that WXEntryActivity turns it into one
 * WeChatResp call to JavaScript, recorded in the context's jsCalls.
 */
package com.jallafen.xdy

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.jallafen.xdy.wxapi.WXEntryActivity
import com.talnovan.wechat.RNWeChatModule
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RNWeChatModuleTest {
  private val app: Application = RuntimeEnvironment.getApplication()
  /**
   * Set in startApp after the static wxApi is cleared, so the module never sees an earlier test's
   * registration.
   */
  private lateinit var wechat: RNWeChatModule

  @Before
  fun startApp() {
    // The registered API is static and outlives each test's app.
    RNWeChatModule::class.java.getDeclaredField("wxApi").apply { isAccessible = true }.set(null, null)
    wechat = startedModule("RNWeChat")
  }

  private fun call(method: (Promise) -> Unit) = Settled().also(method)

  /** Stands in for the WeChat app: the package, signature and metaData that the SDK checks. */
  private fun installWeChat() {
    // Reads the signature the SDK compares with the installed WeChat's, so the fake package passes
    // that check.
    val signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
      .apply { isAccessible = true }.get(null) as String
    val metaData = Bundle()
    // getVersion returns this number once registered, as the test below asserts.
    metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT)
    metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI")
    val packageManager = shadowOf(app.packageManager)
    packageManager.installPackage(PackageInfo().apply {
      packageName = "com.tencent.mm"
      signatures = arrayOf(Signature(signature))
      applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm"; this.metaData = metaData }
    })
    // The screen that the SDK opens before it hands WeChat a mini program request.
    val launcher = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
    packageManager.addActivityIfNotPresent(launcher)
    // The MAIN and LAUNCHER filter lets a launcher query for com.tencent.mm resolve to LauncherUI.
    packageManager.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
  }

  /**
   * Checks the resolved value and that the started activity is in com.tencent.mm, then empties the
   * queue so the next call's start is the one inspected.
   */
  private fun assertSentToWeChat(result: Any, method: (Promise) -> Unit) {
    assertEquals(result, call(method).value)
    assertEquals("com.tencent.mm", shadowOf(app).nextStartedActivity.component?.packageName)
    shadowOf(app).clearNextStartedActivities()
  }

  @Test
  fun beforeRegisterApp() {
    // Without registration these queries resolve instead of rejecting: false, and version 0.
    assertEquals(false, call(wechat::isWXInstalled).value)
    assertEquals(0, call(wechat::getVersion).value)
    assertEquals("NOT_REGISTERED", call { wechat.sendAuthRequest("snsapi_userinfo", "s", it) }.code)
    assertEquals("NOT_REGISTERED", call { wechat.pay(Arguments.createMap(), it) }.code)
    assertEquals("NOT_REGISTERED", call { wechat.launchMiniProgram("gh_1", null, 0, it) }.code)
    // With no registered API, WXEntryActivity still finishes at once.
    assertTrue(Robolectric.buildActivity(WXEntryActivity::class.java).create().get().isFinishing)
  }

  @Test
  fun weChatNotInstalled() {
    assertEquals(false, call { wechat.registerApp("wx1234", it) }.value)
    // The rejection names the missing app, not the registration, so callers can tell the two
    // failures apart.
    assertEquals("WX_NOT_INSTALLED", call { wechat.launchMiniProgram("gh_1", "pages/index", 0, it) }.code)
  }

  @Test
  fun requestsReachWeChat() {
    installWeChat()
    // With the fake package present, registration resolves true.
    assertEquals(true, call { wechat.registerApp("wx1234", it) }.value)
    assertEquals(true, call(wechat::isWXInstalled).value)
    assertEquals(Build.SDK_INT, call(wechat::getVersion).value)
    assertSentToWeChat("sent") { wechat.sendAuthRequest("snsapi_userinfo", "s", it) }
    // Only delivery to WeChat is checked here, not how WeChat would answer the order.
    val order = mapOf("appId" to "wx1234", "partnerId" to "p", "prepayId" to "q", "nonceStr" to "n", "timeStamp" to "1", "package" to "Sign=WXPay", "sign" to "x")
    assertSentToWeChat("sent") { wechat.pay(Arguments.makeNativeMap(order), it) }
    // launchMiniProgram resolves true where the other sends resolve "sent", and it accepts a null
    // path.
    assertSentToWeChat(true) { wechat.launchMiniProgram("gh_1", null, 0, it) }
    assertSentToWeChat("sent") { wechat.shareText("hi", 0, it) }
    assertSentToWeChat("sent") { wechat.shareWebpage("https://example.com", "t", "d", null, 0, it) }
    // A thumbnail in bare base64, with no data: prefix, is accepted.
    assertSentToWeChat("sent") { wechat.shareWebpage("https://example.com", "t", "d", "AAEC", 0, it) }
    assertSentToWeChat("sent") { wechat.shareImage("iVBORw0KGgo=", 1, it) }
    // A data: URI prefix is not stripped, so the same base64 behind it rejects with
    // INVALID_BASE64.
    assertEquals("INVALID_BASE64", call { wechat.shareImage("data:image/png;base64,iVBORw0KGgo=", 1, it) }.code)
    // Webpage thumbnails follow the same rule.
    assertEquals("INVALID_BASE64", call { wechat.shareWebpage("https://example.com", "t", "d", "data:image/png;base64,iVBORw0KGgo=", 0, it) }.code)
  }

  /** Sends [resp] back the way WeChat does, builds WXEntryActivity from it and returns the event's data. */
  private fun reply(resp: BaseResp): Any? {
    val bundle = Bundle()
    // Writes the response into the bundle fields that the SDK parses on the receiving side.
    resp.toBundle(bundle)
    bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
    // send starts WXEntryActivity through the app's context, so the intent lands in Robolectric's
    // started-activity queue for the next line.
    MMessageActV2.send(app, MMessageActV2.Args().apply {
      targetPkgName = app.packageName
      targetClassName = WXEntryActivity::class.java.name
      launchMode = 1
      content = "weixin://sendresp"
      this.bundle = bundle
    })
    // Building the activity from that intent runs onCreate, which must handle the response and
    // finish.
    assertTrue(Robolectric.buildActivity(WXEntryActivity::class.java, shadowOf(app).nextStartedActivity).create().get().isFinishing)
    // single() fails unless exactly one JavaScript call was recorded; its two arguments are the
    // event name and payload, as passed to emit.
    val (name, data) = wechat.reactApplicationContext.jsCalls.single()
    assertEquals("WeChatResp", name)
    // Clearing lets single() check the next reply on its own.
    wechat.reactApplicationContext.jsCalls.clear()
    return data
  }

  @Test
  fun repliesBecomeOneEventEach() {
    installWeChat()
    call { wechat.registerApp("wx1234", it) }
    val auth = SendAuth.Resp().apply { code = "c0de"; state = "s" }
    // errStr arrives as an empty string although the response never set one; code and state are
    // copied from the response.
    assertEquals(mapOf("errCode" to 0, "errStr" to "", "type" to "auth", "code" to "c0de", "state" to "s"), reply(auth))
    // Mini program replies also carry extMsg.
    assertEquals("ok", (reply(WXLaunchMiniProgram.Resp().apply { extMsg = "ok" }) as Map<*, *>)["extMsg"])
    val pay = PayResp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL }
    // Pay replies carry only the three common keys; ERR_USER_CANCEL arrives as -2.
    assertEquals(mapOf("errCode" to -2, "errStr" to "", "type" to "pay"), reply(pay))
  }

  @Test
  fun intentNotFromWeChatFinishesWithoutEvent() {
    installWeChat()
    call { wechat.registerApp("wx1234", it) }
    // An intent with no WeChat response still finishes the activity and emits nothing.
    assertTrue(Robolectric.buildActivity(WXEntryActivity::class.java).create().get().isFinishing)
    assertEquals(emptyList<Any>(), wechat.reactApplicationContext.jsCalls)
  }
}
