/*
 * Gives the host a single RNAlipayModule built on the context passed in, new on every
 * createNativeModules call.
 */
package com.talnovan.alipay

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class RNAlipayPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(RNAlipayModule(reactContext))
}
