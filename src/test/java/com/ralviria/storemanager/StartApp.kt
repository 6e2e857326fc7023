package com.ralviria.storemanager

import android.graphics.Bitmap
import android.graphics.Canvas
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
        compose.waitForText("ابدأ")
        val view = compose.activity.window.decorView
        val image = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        compose.runOnUiThread { view.draw(Canvas(image)) }
        val out = File("target/start-screen.png").absoluteFile
        out.parentFile.mkdirs()
        out.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("First screen: $out")
    }
}
