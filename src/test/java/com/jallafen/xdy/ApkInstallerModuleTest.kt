/*
 * Robolectric tests of ApkInstallerModule.installApk, judged by how its promise settles and which
 * activity it starts. A missing file rejects with APK_NOT_FOUND. An existing file without install
 * permission rejects with INSTALL_PERMISSION_REQUIRED and opens this app's unknown-sources
 * settings. With the permission it resolves true and starts a viewer intent for a FileProvider
 * content URI. A file outside filesDir then rejects with APK_INSTALL_FAILED.
 */
package com.jallafen.xdy

import android.app.Application
import android.content.Intent
import android.provider.Settings
import com.jallafen.xdy.updates.ApkInstallerModule
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ApkInstallerModuleTest {
  private val app: Application = RuntimeEnvironment.getApplication()
  /**
   * Set when JUnit creates the test instance, so each test starts its own MainActivity through
   * startedModule.
   */
  private val installer: ApkInstallerModule = startedModule("ApkInstaller")
  private val apk = File(app.filesDir, "update.apk")

  private fun install(file: File) = Settled().also { installer.installApk(file.path, it) }

  /**
   * Passes when every bit in flags is set, whatever other flags the intent carries.
   */
  private fun assertFlags(flags: Int, intent: Intent) = assertEquals(flags, intent.flags and flags)

  @Test
  fun missingApkIsRejected() {
    // Nothing was written yet, so the path does not exist.
    assertEquals("APK_NOT_FOUND", install(apk).code)
  }

  @Test
  fun withoutInstallPermissionOpensUnknownSourcesSettings() {
    // Any content makes the file exist; no test checks that it is a real package.
    apk.writeText("apk")
    assertEquals("INSTALL_PERMISSION_REQUIRED", install(apk).code)
    // nextStartedActivity is null if nothing was started, so the next line would fail the test.
    val intent = shadowOf(app).nextStartedActivity
    assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, intent.action)
    assertEquals("package:com.jallafen.xdy", intent.dataString)
    assertFlags(Intent.FLAG_ACTIVITY_NEW_TASK, intent)
  }

  @Test
  fun withInstallPermissionStartsInstallerThroughFileProvider() {
    // Without this call the module sees no install permission, as the previous test shows.
    shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
    apk.writeText("apk")
    assertEquals(true, install(apk).value)
    val intent = shadowOf(app).nextStartedActivity
    assertEquals(Intent.ACTION_VIEW, intent.action)
    // filesDir is mapped under the files segment of the com.jallafen.xdy.fileprovider authority,
    // so update.apk becomes /files/update.apk.
    assertEquals("content://com.jallafen.xdy.fileprovider/files/update.apk", intent.dataString)
    assertEquals("application/vnd.android.package-archive", intent.type)
    // The read grant lets the package installer open the content URI.
    assertFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK, intent)

    // The file exists but lies in filesDir's parent, outside the root mapped above, so the install
    // fails instead of reporting APK_NOT_FOUND.
    val outside = File(app.filesDir.parentFile, "outside.apk").apply { writeText("apk") }
    assertEquals("APK_INSTALL_FAILED", install(outside).code)
  }
}
