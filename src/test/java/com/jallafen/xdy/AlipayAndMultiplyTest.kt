/*
 * Robolectric tests of RNAlipayModule and AvroutepickerModule as the started app registers them.
 * The payment test pumps the main looper until the SDK's answer settles the promise, then expects
 * a three-key result map whose resultStatus is not 9000. Another test shows both Alipay calls
 * reject with NO_ACTIVITY when no activity was resumed, and the multiply test checks that products
 * resolve as Double.
 */
package com.jallafen.xdy

import android.os.Looper
import android.os.SystemClock
import com.talnovan.alipay.RNAlipayModule
import com.vellalin.AvroutepickerModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlipayAndMultiplyTest {

  @Test
  fun alipayAnswersUnpaidWithoutAlipayApp() {
    val alipay: RNAlipayModule = startedModule("RNAlipay")
    // The version resolves because startedModule resumed MainActivity, which gives the module a
    // current activity.
    assertEquals("15.8.40", Settled().also(alipay::getVersion).value)
    SystemClock.sleep(5000) // The SDK refuses payments in the first 3 s after boot as duplicates.
    val settled = Settled()
    alipay.alipay("app_id=2021000000000000&biz_content=%7B%7D&sign=x", settled)
    // The SDK answers on its own thread; the module settles the promise on the main looper.
    repeat(3000) {
      // Up to 3000 rounds of 20 ms, about 60 s; each round sleeps, then idles the main looper so a
      // posted resolve or reject can run.
      if (settled.value == null && settled.code == null) Thread.sleep(20).also { shadowOf(Looper.getMainLooper()).idle() }
    }
    // The cast fails the test if the promise was rejected or never settled, since value then stays
    // null.
    val result = settled.value as Map<*, *>
    assertEquals(setOf("resultStatus", "result", "memo"), result.keys)
    assertNotEquals("9000", result["resultStatus"])
  }

  @Test
  fun alipayNeedsCurrentActivity() {
    // MainActivity is never built here, so onHostResume never runs and the context's
    // currentActivity stays null.
    val alipay = (RuntimeEnvironment.getApplication() as MainApplication).reactHost.getNativeModule("RNAlipay") as RNAlipayModule
    assertEquals("NO_ACTIVITY", Settled().also { alipay.alipay("order", it) }.code)
    // getVersion needs the activity too, so it rejects the same way.
    assertEquals("NO_ACTIVITY", Settled().also(alipay::getVersion).code)
  }

  @Test
  fun multiplyKeepsProductsPastIntRange() {
    val avroutepicker: AvroutepickerModule = startedModule("Avroutepicker")
    assertEquals(42.0, Settled().also { avroutepicker.multiply(6, 7, it) }.value)
    // 65536 × 65536 = 2^32, which is past Int range; Int multiplication would wrap to 0.
    assertEquals(4294967296.0, Settled().also { avroutepicker.multiply(65536, 65536, it) }.value)
  }
}
