/*
 * Takes the receipt sheet shown after a POS cash sale through its three outputs, which are print,
 * share and Bluetooth, with the platform parts faked. Two shadows replace PrintManager and
 * PdfDocument, so the print job can be captured and a PDF written without a real engine.
 * Robolectric's Bluetooth shadows supply a bonded device whose socket output the test reads back.
 * The device, permission and adapter state are all set up before the POS screen is opened.
 */
package com.ralviria.storemanager.printing

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import androidx.test.core.app.ApplicationProvider
import com.ralviria.storemanager.AppUiTest
import com.ralviria.storemanager.ui.screens.addBySearch
import com.ralviria.storemanager.ui.screens.openPos
import com.ralviria.storemanager.ui.screens.pay
import com.ralviria.storemanager.ui.screens.tap
import com.ralviria.storemanager.waitForText
import java.io.File
import java.io.OutputStream
import java.util.UUID
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** Stands in for the system print service: keeps each job handed to it. */
@Implements(PrintManager::class)
class ShadowPrintService {
    /**
     * Records the job name and adapter instead of printing and returns no PrintJob, so the test
     * drives the adapter's onWrite itself.
     */
    @Implementation
    fun print(name: String, adapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
        jobs += name to adapter
        return null
    }

    /**
     * The list lives in the companion and so outlasts a single test; the test clears it right
     * before printing.
     */
    companion object { val jobs = mutableListOf<Pair<String, PrintDocumentAdapter>>() }
}

/** Robolectric has no PDF engine: pages draw on a bitmap and the document writes a bare PDF header. */
@Implements(PdfDocument::class)
class ShadowPdfEngine {
    /**
     * Builds the Page through reflection, with a Canvas on a bitmap of the page's size, so that
     * drawing code has a real canvas to draw on.
     */
    @Implementation
    fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page = ReflectionHelpers.callConstructor(
        PdfDocument.Page::class.java,
        ClassParameter.from(Canvas::class.java, Canvas(Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888))),
        ClassParameter.from(PdfDocument.PageInfo::class.java, info),
    )

    @Implementation fun finishPage(page: PdfDocument.Page) = Unit
    /**
     * Writes only a fixed header, so that header is the entire content of any written PDF.
     */
    @Implementation fun writeTo(out: OutputStream) = out.write("%PDF-1.4\n".toByteArray())
    @Implementation fun close() = Unit
}

/**
 * The two shadows apply to this class's tests, and the qualifiers fix a 400 × 1400 dp screen.
 */
@Config(qualifiers = "w400dp-h1400dp", shadows = [ShadowPrintService::class, ShadowPdfEngine::class])
class ReceiptSheetTest : AppUiTest() {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test fun receiptIsPrintedSharedAndSentToTheBluetoothPrinter() {
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        // Grants BLUETOOTH_CONNECT, bonds one named device and enables the adapter.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55").also { shadowOf(it).setName("XP-58") }
        shadowOf(adapter).setBondedDevices(setOf(printer))
        shadowOf(adapter).setEnabled(true)
        // The sink is taken from a socket the test opens to the device; the check at the end
        // relies on the app's writes to that device landing in it.
        val sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).outputStreamSink

        openPos()
        addBySearch("Tea")
        pay("نقدي" to "10")
        // Waits for the sheet's print action to appear after the sale is paid with 10.
        compose.waitForText("طباعة فاتورة")

        // Print: the print service gets the receipt PDF under the invoice's job name.
        ShadowPrintService.jobs.clear()
        tap("طباعة فاتورة")
        // Exactly one job must reach the print service.
        val (job, document) = ShadowPrintService.jobs.single()
        assertTrue(job.startsWith("فاتورة "))
        val out = File(app.cacheDir, "printed.pdf")
        // The descriptor is left open: closing one under Robolectric needs java.io opened to reflection.
        val fd = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_READ_WRITE)
        // Asks the captured adapter to write all pages into the file; the empty callback ignores
        // the result, and the file must hold exactly the header the PDF shadow writes.
        document.onWrite(arrayOf(PageRange.ALL_PAGES), fd, null, object : PrintDocumentAdapter.WriteResultCallback() {})
        assertEquals("%PDF-1.4\n", out.readText())

        // Share: a chooser around ACTION_SEND with the PDF's FileProvider URI.
        tap("مشاركة فاتورة")
        // The share action starts a chooser whose wrapped intent carries the PDF as a content URI
        // under the app's FileProvider authority.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        @Suppress("DEPRECATION")
        val uri = sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("${app.packageName}.fileprovider", uri.authority)
        assertTrue(uri.path!!.endsWith(".pdf"))

        // Bluetooth: the paired printer is listed and receives the ESC/POS bytes.
        tap("طباعة حرارية (بلوتوث)")
        // Picking the bonded device by name sends the receipt, and the test then waits for the
        // confirmation message.
        tap("XP-58")
        compose.waitForText("تم إرسال الفاتورة للطباعة")
        val bytes = sink.readBytes()
        // The byte stream must start with these two bytes.
        assertArrayEquals(byteArrayOf(0x1B, 0x40), bytes.copyOfRange(0, 2))
        // Decoding as windows-1256 must leave the Latin product name readable.
        val text = String(bytes, charset("windows-1256"))
        assertTrue(text.contains("Tea"))
        // The date reaches the printer in digits that its code page holds.
        assertTrue(Regex("\\d\\d/\\d\\d/\\d{4} - \\d\\d:\\d\\d").containsMatchIn(text))
    }
}
