/*
 * Checks that creating and resuming MainActivity wires the app: the host exposes all four modules
 * under their own names, the activity becomes the context's current activity and the delegate
 * names the component "app".
 */
package com.jallafen.xdy

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Starts the app as Android does: `mvn test -Dtest=StartTest` is also the way to launch it here. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

  @Test
  fun mainActivityHostsAppWithTheFourModules() {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val host = (activity.application as MainApplication).reactHost
    for (name in listOf("ApkInstaller", "RNWeChat", "RNAlipay", "Avroutepicker")) {
      // The safe call turns a missing module into null, which fails against the name.
      assertEquals(name, host.getNativeModule(name)?.getName())
    }
    assertSame(activity, host.currentReactContext.currentActivity)
    assertEquals("app", activity.reactActivityDelegate.mainComponentName)
  }
}
