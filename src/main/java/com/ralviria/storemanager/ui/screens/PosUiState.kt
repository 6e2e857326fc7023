package com.ralviria.storemanager.ui.screens

import com.ralviria.storemanager.core.money.Money
import com.ralviria.storemanager.data.local.CustomerEntity
import com.ralviria.storemanager.data.local.ProductEntity
import com.ralviria.storemanager.printing.Receipt

/** حالة شاشة البيع (نقطة البيع). */
data class PosUiState(
    val query: String = "",
    val results: List<ProductEntity> = emptyList(),
    val cart: List<CartItem> = emptyList(),
    val discountText: String = "",
    val discountIsPercent: Boolean = false,
    val customers: List<CustomerEntity> = emptyList(),
    val customerId: String? = null,
    val taxEnabled: Boolean = false,
    val taxRate: String = "0",
    val taxInclusive: Boolean = true,
    val total: Money = Money.ZERO,
    val subtotal: Money = Money.ZERO,
    val tax: Money = Money.ZERO,
    val discountValue: Money = Money.ZERO,
    val message: String? = null,
    val saving: Boolean = false,
    val lastInvoiceNumber: String? = null,
    val lastReceipt: Receipt? = null,
)
