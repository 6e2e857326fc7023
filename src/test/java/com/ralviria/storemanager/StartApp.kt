package com.ralviria.storemanager

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.onRoot
import java.io.File
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): launches MainActivity with StoreManagerApp under Robolectric, as a device would,
 * and writes a PNG of the first screen to target/start-screen.png. Left out of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppUiTest() {
    @Test
    fun start() {
        compose.waitForIdle()
        compose.waitUntil(10_000) { compose.activity.window.decorView.isLaidOut }
        val out = File("target/start-screen.png").absoluteFile
        out.parentFile.mkdirs()
        out.outputStream().use { compose.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("First screen: $out")
    }
}
