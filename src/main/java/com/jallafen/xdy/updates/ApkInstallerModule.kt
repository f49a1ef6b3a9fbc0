/*
 * Lets JavaScript open the system installer for an APK file that is already on disk. It checks
 * that the file exists, then on Android 8.0 and above it checks the unknown-sources permission.
 * The file is shared with the installer through a FileProvider content URI. Every outcome is
 * reported through the promise, and any thrown exception becomes APK_INSTALL_FAILED.
 */
package com.jallafen.xdy.updates

import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.FileProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.io.File

class ApkInstallerModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String = "ApkInstaller"

  @ReactMethod
  fun installApk(apkAbsolutePath: String, promise: Promise) {
    try {
      val apkFile = File(apkAbsolutePath)
      if (!apkFile.exists()) {
        promise.reject("APK_NOT_FOUND", "APK 文件不存在: $apkAbsolutePath")
        return
      }

      // Uses the current activity when there is one, and falls back to the application context
      // when none is in the foreground.
      val context: ContextWrapper = reactContext.currentActivity ?: reactContext

      // 检查未知来源安装权限（Android 8.0+）
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val pm = context.packageManager
        // When the permission is missing, this opens the settings page for this package and
        // rejects, so JavaScript has to call installApk again after the user grants it.
        if (!pm.canRequestPackageInstalls()) {
          val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${context.packageName}"))
          // NEW_TASK is required because the context may be the application context, which cannot
          // start an activity in an existing task.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          context.startActivity(intent)
          promise.reject("INSTALL_PERMISSION_REQUIRED", "请先允许安装未知来源应用后重试")
          return
        }
      }

      // The authority must match a provider declared for this package. getUriForFile throws
      // IllegalArgumentException for a file outside that provider's configured paths, and the
      // catch below turns it into APK_INSTALL_FAILED.
      val apkUri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", apkFile)
      val installIntent = Intent(Intent.ACTION_VIEW)
      installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive")
      installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      // Without the read grant, the installer could not open the content URI.
      installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
      context.startActivity(installIntent)

      // Resolving true means only that the installer screen was started, not that the package was
      // installed.
      promise.resolve(true)
    } catch (e: Exception) {
      promise.reject("APK_INSTALL_FAILED", e.message, e)
    }
  }
}
