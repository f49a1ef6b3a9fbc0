/*
 * Starts an Alipay payment from JavaScript and resolves with the SDK's result map. The blocking
 * payV2 call runs on a new worker thread, and the promise is resolved back on the main looper.
 * Both methods need a current activity, because PayTask is built from it, and they reject
 * NO_ACTIVITY when there is none.
 */
package com.talnovan.alipay

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.alipay.sdk.app.PayTask
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class RNAlipayModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "RNAlipay"

    /**
     * 发起支付宝支付
     * @param orderInfo 签名后的订单字符串
     * @param promise   RN Promise
     */
    @ReactMethod
    fun alipay(orderInfo: String, promise: Promise) {
        val activity: Activity? = reactApplicationContext.currentActivity
        if (activity == null) {
            promise.reject("NO_ACTIVITY", "Current activity is null")
            return
        }

        // 在子线程中调用 payV2
        val thread = Thread {
            try {
                val alipay = PayTask(activity)
                val result: Map<String, String> = alipay.payV2(orderInfo, true)

                // 切回主线程 resolve
                Handler(Looper.getMainLooper()).post {
                    // The String map is converted to a native map so it reaches JavaScript as an
                    // object.
                    promise.resolve(Arguments.makeNativeMap(result))
                }
            } catch (e: Exception) {
                // An exception is rejected directly on the worker thread, unlike the success path.
                promise.reject("ALIPAY_ERROR", e)
            }
        }
        thread.start()
    }

    /**
     * 获取支付宝 SDK 版本号
     */
    @ReactMethod
    fun getVersion(promise: Promise) {
        val activity = reactApplicationContext.currentActivity
        if (activity == null) {
            promise.reject("NO_ACTIVITY", "Current activity is null")
            return
        }
        // Unlike alipay, this runs synchronously on the calling thread.
        promise.resolve(PayTask(activity).version)
    }
}
