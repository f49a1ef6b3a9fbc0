/*
 * Gives the host a single RNWeChatModule built on the context passed in, new on every
 * createNativeModules call.
 */
package com.talnovan.wechat

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class RNWeChatPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(RNWeChatModule(reactContext))
}
