/*
 * Gives the host a single ApkInstallerModule built on the context passed in, new on every
 * createNativeModules call.
 */
package com.jallafen.xdy.updates

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class ApkInstallerPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(ApkInstallerModule(reactContext))
}
