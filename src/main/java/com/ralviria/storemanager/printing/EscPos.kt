package com.ralviria.storemanager.printing

import java.io.ByteArrayOutputStream
import java.nio.charset.Charset

/**
 * محوّل ESC/POS خفيف — يحوّل الإيصال لبايتات جاهزة للإرسال للطابعة الحرارية.
 * النص يُرسل بالترميز المحدد (افتراضياً windows-1256)، ويُستخدم UTF-8 إن لم يتوفر الترميز.
 */
object EscPos {

    private const val ESC = 0x1B
    private const val GS = 0x1D

    /** يبني الإيصال كمصفوفة بايتات ESC/POS. [paperWidth] بعدد الحروف. */
    fun receiptBytes(
        receipt: Receipt,
        charsetName: String = "windows-1256",
        paperWidth: Int = 32,
    ): ByteArray {
        val out = ByteArrayOutputStream()
        fun raw(vararg b: Int) = b.forEach { out.write(it) }
        fun line(s: String) { out.write(s.toByteArray(cs(charsetName))); out.write(0x0A) }
        fun align(mode: Int) = raw(ESC, 0x61, mode)        // 0=يسار، 1=وسط، 2=يمين
        fun bold(on: Boolean) = raw(ESC, 0x45, if (on) 1 else 0)
        fun rule() = line("-".repeat(paperWidth))

        // ESC @ comes first so settings left by a previous job do not carry into this receipt.
        raw(ESC, 0x40)                      // اضبط: تهيئة الطابعة
        raw(ESC, 0x74, 0x2E)                // اختر صفحة الترميز 46

        align(1)
        bold(true); line(receipt.businessName); bold(false)
        if (receipt.branchLabel.isNotBlank()) line(receipt.branchLabel)
        if (receipt.businessPhone.isNotBlank()) line("ت: ${receipt.businessPhone}")
        align(0)
        rule()
        line("فاتورة: ${receipt.invoiceNumber}")
        line("التاريخ: ${receipt.dateText}")
        receipt.customerName?.let { line("العميل: $it") }
        rule()

        // أسطر الأصناف: اسم ثم "كمية x سعر ....... إجمالي" محاذى يمين.
        for (it in receipt.items) {
            line(it.name)
            // Pads the left part so the total ends at the last column: with width 32 and total
            // "15.00", the left part is padded to 27 characters. Padding counts characters, not
            // encoded bytes. padEnd never truncates, so a long left part overflows the line; a
            // total longer than the width makes the length negative and throws.
            line("${it.quantity} x ${it.unitPrice}".padEnd(paperWidth - it.lineTotal.length) + it.lineTotal)
        }
        rule()

        if (receipt.subtotal.isNotBlank()) line("قبل الخصم: ${receipt.subtotal}")
        if (receipt.discount.isNotBlank()) line("الخصم: ${receipt.discount}")
        if (receipt.tax.isNotBlank()) line("الضريبة: ${receipt.tax}")
        bold(true); line("الإجمالي: ${receipt.total}"); bold(false)
        receipt.paidCash?.let { line("نقدي: $it") }
        receipt.paidCard?.let { line("بطاقة: $it") }
        receipt.paidCredit?.let { line("آجل: $it") }
        rule()
        align(1)
        if (receipt.footer.isNotBlank()) line(receipt.footer)
        align(0)

        raw(ESC, 0x64, 4)                    // تغذية 4 أسطر قبل القص
        raw(GS, 0x56, 0x42, 0x00)            // قطع جزئي + طرد
        return out.toByteArray()
    }

    /**
     * Unknown or unsupported names fall back to UTF-8 instead of throwing.
     */
    private fun cs(name: String) = runCatching { Charset.forName(name) }
        .getOrDefault(Charsets.UTF_8)
}
