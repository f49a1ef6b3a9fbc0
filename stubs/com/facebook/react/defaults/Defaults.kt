// Stands in for React Native's defaults: the host and the activity delegate that a new app uses.
package com.facebook.react.defaults

import android.content.Context
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage

object DefaultReactHost {
  fun getDefaultReactHost(context: Context, packageList: List<ReactPackage>): ReactHost = ReactHost(context, packageList)
}

object DefaultNewArchitectureEntryPoint {
  val fabricEnabled: Boolean = true
}

class DefaultReactActivityDelegate(activity: ReactActivity, mainComponentName: String, val fabricEnabled: Boolean) :
  ReactActivityDelegate(activity, mainComponentName)
