/*
 * Exercises the updates screen against a real HTTP stub run as a separate JVM process. serve
 * starts one, reads the URL it prints and stores that URL in the app's update preferences.
 * stopServers kills every started process after each test. The tests cover an up-to-date check
 * followed by a newer version, a download followed by the install intent, and the error messages
 * when no server answers.
 */
package com.ralviria.storemanager.ui.screens

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.ralviria.storemanager.AppUiTest
import com.ralviria.storemanager.BuildConfig
import com.ralviria.storemanager.onboard
import com.ralviria.storemanager.waitForText
import com.ralviria.storemanager.update.UpdateManager
import java.io.File
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Settings -> Updates against stubs/UpdateServer.java, started on a free 127.0.0.1 port. */
class UpdatesScreenTest : AppUiTest() {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val servers = mutableListOf<Process>()

    @After fun stopServers() = servers.forEach { it.destroyForcibly().waitFor() }

    /** Starts the stub offering [versionCode] and points the app's setting at it. */
    private fun serve(versionCode: Int): Process {
        // Uses the JDK running the tests to launch the stub as a single-file source program; port
        // 0 lets it pick any free port.
        val java = File(System.getProperty("java.home"), "bin/java").path
        val p = ProcessBuilder(java, "stubs/UpdateServer.java", "0", "$versionCode").redirectErrorStream(true).start()
        servers += p
        // readLine blocks until the stub prints its listening line, so the server is up before the
        // app is pointed at the URL after " on ".
        pointAt(p.inputStream.bufferedReader().readLine().substringAfter(" on ").trim())
        return p
    }

    /**
     * commit writes synchronously, so the URL is stored before the screen reads it.
     */
    private fun pointAt(url: String) = app.getSharedPreferences(UpdateManager.PREFS, 0).edit()
        .putString(UpdateManager.PREF_MANIFEST_URL, url).commit()

    private fun waitFor(text: String) = compose.waitForText(text, 15_000)

    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    private fun openUpdates() {
        compose.onboard()
        compose.openModule("الإعدادات")
        waitFor("التحديثات")
        tap("التحديثات")
        waitFor("البحث عن تحديث")
    }

    @Test fun checkShowsUpToDateThenNewerVersionWithNotes() {
        serve(BuildConfig.VERSION_CODE)
        openUpdates()
        compose.onNodeWithText(BuildConfig.VERSION_NAME).assertExists()
        tap("البحث عن تحديث")
        waitFor("إنت على أحدث إصدار.")
        serve(BuildConfig.VERSION_CODE + 1)
        tap("البحث عن تحديث")
        // The stub names version n as 1.0.n, so this text matches only when VERSION_CODE + 1 is 2.
        waitFor("إصدار جديد 1.0.2")
        compose.onNodeWithText("Stub build 2 from the local update server.").assertExists()
    }

    @Test fun downloadKeepsFileAndInstallStartsInstaller() {
        serve(2)
        openUpdates()
        tap("البحث عن تحديث")
        waitFor("تنزيل التحديث")
        tap("تنزيل التحديث")
        waitFor("التحميل خلص. اضغط تثبيت.")
        val file = File(app.cacheDir, "updates/update-2.apk")
        // The stub serves 300 × 1024 = 307,200 bytes, so the whole body was kept.
        assertEquals(300 * 1024L, file.length())
        tap("تثبيت")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(UpdateManager.APK_MIME, intent.type)
        assertEquals("${app.packageName}.fileprovider", intent.data!!.authority)
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test fun serverDownShowsCheckAndDownloadErrors() {
        // The socket is closed as soon as its free port is read, so nothing listens on that port.
        pointAt("http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/version.json")
        openUpdates()
        tap("البحث عن تحديث")
        waitFor("مش قادر أوصل لسيرفر التحديثات")
        serve(2).also { tap("البحث عن تحديث"); waitFor("تنزيل التحديث") }.destroyForcibly().waitFor()
        tap("تنزيل التحديث")
        waitFor("التحميل فشل. جرّب تاني.")
    }
}
