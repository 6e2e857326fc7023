/*
 * Shows the purchase invoices held by the view model and opens a dialog for entering a new one.
 * The screen collects four flows from the view model: purchases, suppliers, products and a
 * one-shot message. Purchases feed a keyed list, or a hint when there are none. Suppliers and
 * products feed selection chips inside the dialog. The dialog keeps its own field state and hands
 * the raw text to SaveButton, which receives a callback that closes the dialog.
 */
package com.ralviria.storemanager.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ralviria.storemanager.data.local.PurchaseEntity
import com.ralviria.storemanager.ui.components.CenteredHint
import com.ralviria.storemanager.ui.components.ScreenFrame
import kotlin.text.isBlank

/** Purchases: lists purchase invoices and records new ones, which raise
 *  stock and the average cost. Payment defaults to cash. */
@Composable
fun PurchasesScreen(
    onBack: () -> Unit,
    model: PurchasesViewModel = hiltViewModel(),
) {
    // Each flow is collected only while the lifecycle is at least started, and any new emission
    // recomposes the screen.
    val purchases by model.purchases.collectAsStateWithLifecycle()
    val suppliers by model.suppliers.collectAsStateWithLifecycle()
    val products by model.products.collectAsStateWithLifecycle()
    val message by model.message.collectAsStateWithLifecycle()
    // This flag alone decides whether the dialog is composed. Setting it to false removes the
    // dialog along with all of its remembered field state.
    var showAdd by remember { mutableStateOf(false) }

    ScreenFrame(
        title = "المشتريات",
        onBack = onBack,
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = { Text("فاتورة شراء") },
                icon = { Icon(Icons.Filled.Add, null) },
                onClick = { showAdd = true },
            )
        },
        message = message,
        onMessageShown = model::clearMessage,
    ) { padding ->
        if (purchases.isEmpty()) {
            // Shown only when the purchases list is empty; the list and the hint never appear
            // together.
            CenteredHint("مفيش فواتير شراء. سجّل فاتورة الشراء وهي بتزيد المخزون ومتوسط التكلفة تلقائيًا.")
        } else {
            // The frame's padding is applied first and horizontal padding is added inside it, so
            // the rows clear the frame's bars and stay off the side edges.
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 12.dp),
            ) {
                // Keying rows by id keeps each row's identity when invoices are inserted or
                // reordered, rather than relying on position.
                items(purchases, key = { it.id }) { p -> PurchaseItem(p) }
            }
        }
    }

    if (showAdd) {
        // These remembers live inside the if block, so every time the dialog opens the fields
        // start blank and payment starts as cash.
        var supplierId by remember { mutableStateOf("") }
        var productId by remember { mutableStateOf("") }
        var qty by remember { mutableStateOf("") }
        var cost by remember { mutableStateOf("") }
        var paid by remember { mutableStateOf("") }
        var cash by remember { mutableStateOf(true) }
        // Dismissing by tapping outside or pressing back only hides the dialog; nothing is passed
        // to the view model.
        AlertDialog(
            onDismissRequest = { showAdd = false },
            title = { Text("فاتورة شراء جديدة") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The warning appears only when there are no suppliers, and the product chips
                    // still render below it.
                    if (suppliers.isEmpty()) {
                        Text("سجّل مورد الأول من شاشة الموردين.")
                    }
                    // Only the first four suppliers get a chip. A list shorter than four shows all
                    // of its entries. Selection stores the supplier id, so tapping another chip
                    // replaces it.
                    suppliers.take(4).forEach { supplier ->
                        FilterChip(
                            selected = supplierId == supplier.id,
                            onClick = { supplierId = supplier.id },
                            label = { Text(supplier.name) },
                        )
                    }
                    // Only the first six products are offered. The price is copied into the cost
                    // field only while that field is blank: pick product A at 50, then product B,
                    // and cost stays 50.
                    products.take(6).forEach { product ->
                        FilterChip(
                            selected = productId == product.id,
                            onClick = {
                                productId = product.id
                                // Prefill the unit cost from the product's purchase price
                                if (cost.isBlank()) cost = product.purchasePrice
                            },
                            label = { Text(product.name) },
                        )
                    }
                    // Quantity, cost and paid are kept as raw text. The number keyboard is only a
                    // hint, so any characters can still reach SaveButton.
                    OutlinedTextField(qty, { qty = it }, singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        label = { Text("الكمية *") })
                    OutlinedTextField(cost, { cost = it }, singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        label = { Text("سعر الشراء (الوحدة) *") })
                    OutlinedTextField(paid, { paid = it }, singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        label = { Text("المدفوع") })
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // The two chips share one boolean flag, so exactly one of them is selected
                        // at any time.
                        FilterChip(cash, { cash = true }, { Text("تم الفاكورة (كاش)") })
                        FilterChip(!cash, { cash = false }, { Text("ناقص") })
                    }
                }
            },
            confirmButton = { SaveButton(model, supplierId, productId, cost, qty, paid, cash) { showAdd = false } },
            dismissButton = { TextButton({ showAdd = false }) { Text("إلغاء") } },
        )
    }
}

/** One purchase invoice: its number over the total and the part paid. */
@Composable
fun PurchaseItem(p: PurchaseEntity) =
    ListRow(title = p.number, subtitle = "الإجمالي ${p.total} · المدفوع ${p.paid}")
