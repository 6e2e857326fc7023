package com.ralviria.storemanager.printing

/**
 * الإيصال كما يُطبع: كل القيم نصوص جاهزة للعرض، تقرأها [EscPos] و[ReceiptPdf].
 * الفارغ من [branchLabel] و[businessPhone] و[businessAddress] و[subtotal] و[discount] و[tax]
 * و[footer] لا يُطبع، وكذلك المدفوعات الـ null.
 */
data class Receipt(
    val businessName: String,
    val businessPhone: String,
    val businessAddress: String,
    val branchLabel: String,
    val invoiceNumber: String,
    val dateText: String,
    val customerName: String?,
    val items: List<ReceiptItem>,
    val subtotal: String,
    val discount: String,
    val tax: String,
    val total: String,
    val paidCash: String?,
    val paidCard: String?,
    val paidCredit: String?,
    val footer: String,
)

/** سطر صنف في الإيصال. */
data class ReceiptItem(
    val name: String,
    val quantity: String,
    val unitPrice: String,
    val lineTotal: String,
)
