/*
 * Renders a Receipt as a single-page PDF in the app's cache directory and returns the file. write
 * keeps a running baseline y and lays text out from top to bottom. The draw helper paints one
 * string at a baseline without moving it, so write adds each row's spacing itself and can put
 * several columns on one row. One Paint is shared across all calls and restyled each time.
 */
package com.ralviria.storemanager.printing

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * يولّد الفاتورة بصيغة PDF.
 */
object ReceiptPdf {

    private const val PAGE_W = 420
    private const val MARGIN = 22f
    private const val INK = 0xFF101B2B.toInt()
    private const val MUTED = 0xFF6B7280.toInt()
    private const val GOLD = 0xFFD5AD62.toInt()

    @Throws(IOException::class)
    fun write(context: Context, receipt: Receipt): File {
        // A '/' in the invoice number would act as a path separator, so it becomes '-': A/12 gives
        // invoice-A-12.pdf. A file with the same name is overwritten.
        val dir = File(context.cacheDir, "receipts").apply { mkdirs() }
        val file = File(dir, "invoice-${receipt.invoiceNumber.replace('/', '-')}.pdf")

        // Height grows by 22 points per item from a base of 300 and never falls below 420: 3 items
        // give 366, which is raised to 420, while 10 items give 520.
        val height = (300 + receipt.items.size * 22).coerceAtLeast(420)
        val doc = PdfDocument()
        val page = doc.startPage(PdfDocument.PageInfo.Builder(PAGE_W, height, 1).create())
        val c = page.canvas
        val p = Paint(Paint.ANTI_ALIAS_FLAG)

        var y = 42f
        // رأس النشاط
        y = draw(c, p, receipt.businessName, y, size = 18f, bold = true); y += 18f
        if (receipt.branchLabel.isNotBlank()) { y = draw(c, p, receipt.branchLabel, y, size = 10f, color = MUTED); y += 15f }
        if (receipt.businessPhone.isNotBlank()) { y = draw(c, p, "ت: ${receipt.businessPhone}", y, size = 10f, color = MUTED); y += 15f }
        if (receipt.businessAddress.isNotBlank()) { y = draw(c, p, receipt.businessAddress, y, size = 10f, color = MUTED); y += 15f }

        y += 6f
        p.color = GOLD; c.drawRect(MARGIN, y, PAGE_W - MARGIN, y + 1.6f, p); y += 20f

        y = draw(c, p, "فاتورة رقم ${receipt.invoiceNumber}", y, size = 13f, bold = true)
        // The date sits on the title's baseline at the left margin, while the title is
        // right-aligned.
        y = draw(c, p, receipt.dateText, y, size = 10f, color = MUTED, align = Paint.Align.LEFT, x = MARGIN); y += 18f
        receipt.customerName?.let { y = draw(c, p, "العميل: $it", y, size = 11f); y += 16f }

        y += 4f
        // Header of items
        y = draw(c, p, "الصنف", y, 10f, bold = true, color = MUTED)
        y = draw(c, p, "الكمية", y, 10f, bold = true, align = Paint.Align.CENTER, color = MUTED, x = 150f)
        y = draw(c, p, "الإجمالي", y, 10f, bold = true, align = Paint.Align.LEFT, color = MUTED, x = MARGIN); y += 14f

        // Each item is one row: the name at the right margin, the quantity centred at x = 150 and
        // the line total at the left margin. The baseline then moves down 18 points.
        for (it in receipt.items) {
            y = draw(c, p, it.name, y, 11f)
            y = draw(c, p, it.quantity, y, 10f, align = Paint.Align.CENTER, x = 150f)
            y = draw(c, p, it.lineTotal, y, 11f, align = Paint.Align.LEFT, x = MARGIN)
            y += 18f
        }

        y += 4f
        p.color = 0xFFE5E7EB.toInt(); c.drawRect(MARGIN, y, PAGE_W - MARGIN, y + 1f, p); y += 18f

        if (receipt.subtotal.isNotBlank()) { y = drawTotal(c, p, y, "الإجمالي قبل الخصم", receipt.subtotal) }
        if (receipt.discount.isNotBlank()) { y = drawTotal(c, p, y, "الخصم", receipt.discount) }
        if (receipt.tax.isNotBlank()) { y = drawTotal(c, p, y, "الضريبة", receipt.tax) }
        // The total is always printed; the lines before and after it are skipped when blank or
        // null.
        y = drawTotal(c, p, y, "الإجمالي", receipt.total, bold = true, size = 14f)
        receipt.paidCash?.let { y = drawTotal(c, p, y, "مدفوع نقدي", it) }
        receipt.paidCard?.let { y = drawTotal(c, p, y, "مدفوع بطاقة", it) }
        receipt.paidCredit?.let { y = drawTotal(c, p, y, "آجل على العميل", it) }

        y += 10f
        if (receipt.footer.isNotBlank()) {
            draw(c, p, receipt.footer, y, size = 10f, color = MUTED, align = Paint.Align.CENTER, x = PAGE_W / 2f)
        }

        doc.finishPage(page)
        // finishPage must come before writeTo. close runs in finally, so the document is released
        // even if writing throws, and the IOException still reaches the caller.
        try {
            FileOutputStream(file).use { doc.writeTo(it) }
        } finally {
            doc.close()
        }
        return file
    }

    private fun draw(
        c: android.graphics.Canvas,
        p: Paint,
        text: String,
        y: Float,
        size: Float = 11f,
        bold: Boolean = false,
        align: Paint.Align = Paint.Align.RIGHT,
        color: Int = INK,
        x: Float = PAGE_W - MARGIN,
    ): Float {
        // Every style property is set on each call because the Paint is shared and keeps earlier
        // settings. y is returned unchanged.
        p.textSize = size
        p.typeface = Typeface.create(Typeface.DEFAULT, if (bold) Typeface.BOLD else Typeface.NORMAL)
        p.color = color
        p.textAlign = align
        c.drawText(text, x, y, p)
        return y
    }

    private fun drawTotal(
        c: android.graphics.Canvas,
        p: Paint,
        y: Float,
        label: String,
        value: String,
        bold: Boolean = false,
        size: Float = 11f,
    ): Float {
        var yy = y
        yy = draw(c, p, label, yy, size, bold, color = if (bold) INK else MUTED)
        yy = draw(c, p, value, yy, size, bold, align = Paint.Align.LEFT, x = MARGIN)
        // Moves past the row by the font size plus 7: 18 points for ordinary totals and 21 for the
        // bold total.
        return yy + size + 7f
    }
}
