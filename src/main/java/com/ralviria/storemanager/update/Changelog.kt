/*
 * Holds the in-app release notes as a constant list of ReleaseNote values. Each value pairs a
 * version and a date label with its note lines.
 */
package com.ralviria.storemanager.update

object Changelog {
    /**
     * The list is built once, when the object is first used.
     */
    val entries: List<ReleaseNote> = listOf(
        ReleaseNote(
            version = "1.0.0",
            date = "ديسمبر ٢٠٢٦",
            items = listOf(
                "أول إصدار: نقطة بيع، منتجات، مخزون بسجل حركات، عملاء وديون، مصروفات، خزينة، تقارير.",
                "حسابات بأرقام دقيقة (بدون كسور عشرية عائمة) مع اختبارات محاسبية.",
                "صفحة الملكية الفكرية وسياسة الخصوصية من أول إصدار.",
                "التحديث بيوصل جوه التطبيق نفسه: فحص عند الفتح وتنزيل وتثبيت."
            )
        )
    )
}
