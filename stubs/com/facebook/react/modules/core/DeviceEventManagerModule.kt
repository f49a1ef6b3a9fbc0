// Stands in for React Native's DeviceEventManagerModule: the JavaScript event emitter's interface.
package com.facebook.react.modules.core

class DeviceEventManagerModule {
  /**
   * React Native's RCTDeviceEventEmitter extends JavaScriptModule; this one extends nothing.
   */
  interface RCTDeviceEventEmitter {
    fun emit(eventName: String, data: Any?)
  }
}
