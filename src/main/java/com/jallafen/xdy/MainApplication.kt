/*
 * Builds the app's React Native host from the autolinked package list plus ApkInstallerPackage,
 * and loads React Native when the application process is created.
 */
package com.jallafen.xdy

import android.app.Application
import com.jallafen.xdy.updates.ApkInstallerPackage
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint.loadReactNative
import com.facebook.react.defaults.DefaultReactHost.getDefaultReactHost

class MainApplication : Application(), ReactApplication {

  /**
   * The host is created lazily, on first access to reactHost, so the package list is assembled
   * only once per process.
   */
  override val reactHost: ReactHost by lazy {
    getDefaultReactHost(
      context = applicationContext,
      packageList =
        PackageList(this).packages.apply {
          // Packages that cannot be autolinked yet can be added manually here:
          add(ApkInstallerPackage())
        },
    )
  }

  override fun onCreate() {
    super.onCreate()
    loadReactNative(this)
  }
}
