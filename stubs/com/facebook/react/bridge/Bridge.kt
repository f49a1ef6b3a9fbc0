// Stands in for React Native's bridge: the module base class, promises, maps and the context
// through which modules reach the current activity and JavaScript.
package com.facebook.react.bridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import java.lang.reflect.Proxy

class ReactApplicationContext(base: Context) : ContextWrapper(base) {
  var currentActivity: Activity? = null

  /** The arguments of each call that the app made to a JavaScript module, in order. */
  val jsCalls = mutableListOf<List<Any?>>()

  fun <T> getJSModule(type: Class<T>): T =
    type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, args -> jsCalls.add(args.toList()) })
}

interface NativeModule {
  fun getName(): String
}

abstract class ReactContextBaseJavaModule(val reactApplicationContext: ReactApplicationContext) : NativeModule

annotation class ReactMethod

interface Promise {
  fun resolve(value: Any?)
  fun reject(code: String, message: String?, throwable: Throwable?)
  fun reject(code: String, message: String?) = reject(code, message, null)
  fun reject(code: String, throwable: Throwable) = reject(code, throwable.message, throwable)
}

interface ReadableMap {
  fun getString(name: String): String?
}

interface WritableMap : ReadableMap {
  fun putInt(key: String, value: Int)
  fun putString(key: String, value: String?)
}

class JavaOnlyMap(map: Map<String, Any?> = emptyMap()) : HashMap<String, Any?>(map), WritableMap {
  override fun getString(name: String) = get(name) as String?
  override fun putInt(key: String, value: Int) { put(key, value) }
  override fun putString(key: String, value: String?) { put(key, value) }
}

object Arguments {
  /**
   * Returns a JavaOnlyMap here, where React Native's Arguments.createMap returns a
   * WritableNativeMap backed by native code.
   */
  fun createMap(): WritableMap = JavaOnlyMap()
  fun makeNativeMap(map: Map<String, Any?>): WritableMap = JavaOnlyMap(map)
}
