package com.vellalin

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class AvroutepickerModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String {
    // JavaScript looks this module up by this exact name.
    return "Avroutepicker"
  }


  @ReactMethod
  fun multiply(a: Int, b: Int, promise: Promise) {
    // Multiplied as a Double, JavaScript's number, so that a product past Int's range does not wrap.
    promise.resolve(a.toDouble() * b)
  }
}
