package com.ralviria.storemanager.core.engine

import java.math.BigDecimal
import java.time.LocalDate

/**
 * Only id and name are required; unit, minimum stock, expiry, category and supplier have defaults.
 */
data class ProductInfo(
    val id: String,
    val name: String,
    val unit: String = "قطعة",
    val minStock: BigDecimal = BigDecimal.ZERO,
    /** تاريخ الانتهاء — null للسلع غير القابلة للتلف. */
    val expiryDate: LocalDate? = null,
    /** التصنيف (قد يكون فارغاً). */
    val categoryId: String? = null,
    /** المورّد (قد يكون فارغاً). */
    val supplierId: String? = null,
)
