/*
 * Gives the host a single AvroutepickerModule built on the context passed in, new on every
 * createNativeModules call.
 */
package com.vellalin

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class AvroutepickerPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(AvroutepickerModule(reactContext))
}
