// Stands in for React Native's host: ReactHost creates the native modules through the app's
// packages and tracks the current activity; no JavaScript runs.
package com.facebook.react

import android.app.Activity
import android.content.Context
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class ReactHost(context: Context, packages: List<ReactPackage>) {
  /**
   * Never null in this stub; React Native's ReactHost gives a null currentReactContext until its
   * instance has started.
   */
  val currentReactContext = ReactApplicationContext(context)
  private val modules = packages.flatMap { it.createNativeModules(currentReactContext) }.associateBy { it.getName() }

  /** The module that JavaScript reaches under [name]. */
  fun getNativeModule(name: String): NativeModule? = modules[name]

  fun onHostResume(activity: Activity) {
    currentReactContext.currentActivity = activity
  }

  fun onHostDestroy(activity: Activity) {
    if (currentReactContext.currentActivity == activity) currentReactContext.currentActivity = null
  }
}

interface ReactApplication {
  val reactHost: ReactHost
}

interface ReactPackage {
  fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule>
}

open class ReactActivityDelegate(val activity: Activity, val mainComponentName: String?) {
  val reactHost: ReactHost
    get() = (activity.application as ReactApplication).reactHost
}

object ReactNativeApplicationEntryPoint {
  /** React Native loads its native libraries here; the stand-in has none. */
  fun loadReactNative(context: Context) {}
}
