/*
 * startedModule builds and resumes MainActivity, then looks the named module up on the
 * application's host; Settled keeps a promise's outcome for assertions.
 */
package com.jallafen.xdy

import com.facebook.react.bridge.Promise
import org.robolectric.Robolectric

/** Starts MainActivity as Android does and returns the module that JavaScript reaches as [name]. */
@Suppress("UNCHECKED_CAST")
fun <T> startedModule(name: String): T =
  (Robolectric.buildActivity(MainActivity::class.java).setup().get().application as MainApplication).reactHost.getNativeModule(name) as T

/** Records how a native method settled its promise. */
class Settled : Promise {
  var value: Any? = null
  var code: String? = null

  override fun resolve(value: Any?) {
    this.value = value
  }

  override fun reject(code: String, message: String?, throwable: Throwable?) {
    // Only the code is kept; the message and throwable are dropped.
    this.code = code
  }
}
