package com.ralviria.storemanager.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ralviria.storemanager.core.money.Money
import com.ralviria.storemanager.printing.ReceiptActionsSheet
import com.ralviria.storemanager.ui.components.KeyValueRow
import java.math.BigDecimal

/** شاشة البيع: بحث أو مسح، السلة، الخصم والضريبة، ثم الدفع والإيصال. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PosScreen(onBack: () -> Unit, onScan: () -> Unit, model: PosViewModel = hiltViewModel()) {
    val state = model.state.collectAsStateWithLifecycle()
    val st = state.value
    var paying by remember { mutableStateOf(false) }

    // A code the scanner screen left on the bus is added once this screen is shown again.
    LaunchedEffect(Unit) {
        ScanBus.lastCode.collect { if (it != null) ScanBus.consume()?.let(model::onBarcode) }
    }
    // A recorded sale closes the payment sheet; the receipt sheet takes its place.
    LaunchedEffect(st.lastReceipt) { if (st.lastReceipt != null) paying = false }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("نقطة البيع") },
                navigationIcon = { PosScreenNavigationIcon(onBack) },
                actions = { PosScreenScanButton(onScan) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    titleContentColor = MaterialTheme.colorScheme.onPrimary,
                    navigationIconContentColor = MaterialTheme.colorScheme.onPrimary,
                ),
            )
        },
        bottomBar = {
            Surface(tonalElevation = 3.dp) {
                Row(
                    Modifier.fillMaxWidth().padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(money(st.total), Modifier.weight(1f), style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Bold)
                    Button(onClick = { paying = true }, enabled = st.cart.isNotEmpty()) { Text("الدفع") }
                }
            }
        },
    ) { padding ->
        LazyColumn(
            Modifier.fillMaxSize().padding(padding).padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            item {
                OutlinedTextField(
                    st.query, model::onQueryChange,
                    label = { Text("ابحث باسم الصنف أو الباركود") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                )
            }
            // While the payment sheet is open it shows the message itself.
            if (!paying) st.message?.let { item { Text(it, color = MaterialTheme.colorScheme.error) } }
            items(st.results, key = { "result-" + it.id }) { p ->
                ListRow(p.name, money(Money.of(p.salePrice)), onClick = { model.add(p) })
            }
            if (st.cart.isEmpty()) {
                item { EmptyHint("السلة فاضية. ابحث عن صنف أو امسح الباركود.") }
            }
            items(st.cart, key = { it.productId }) { item -> CartRow(item, model) }
            if (st.cart.isNotEmpty()) {
                item { DiscountRow(st, model) }
                item {
                    Column(Modifier.padding(vertical = 8.dp)) {
                        KeyValueRow("الإجمالي قبل الخصم", money(st.subtotal))
                        if (st.discountValue.isPositive) KeyValueRow("الخصم", money(st.discountValue))
                        if (st.taxEnabled) KeyValueRow("الضريبة ${st.taxRate}%", money(st.tax))
                        KeyValueRow("الإجمالي", money(st.total), emphasized = true)
                    }
                }
            }
        }
    }

    if (paying) PaymentSheet(state, model, onDismiss = { paying = false })
    st.lastReceipt?.let { ReceiptActionsSheet(it, onDismiss = { model.clearReceipt(); model.clearMessage() }) }
}

@Composable
private fun CartRow(item: CartItem, model: PosViewModel) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(item.name, style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.Medium)
            Text(money(item.lineTotal), style = MaterialTheme.typography.bodySmall)
        }
        // Going below one removes the line, as setQuantity drops quantities of zero or less.
        IconButton({ model.setQuantity(item.productId, item.quantity - BigDecimal.ONE) }) {
            Icon(Icons.Default.Remove, "نقص ${item.name}")
        }
        Text("${item.quantity.stripTrailingZeros().toPlainString()} ${item.unit}")
        IconButton({ model.setQuantity(item.productId, item.quantity + BigDecimal.ONE) }) {
            Icon(Icons.Default.Add, "زيادة ${item.name}")
        }
        IconButton({ model.remove(item.productId) }) {
            Icon(Icons.Default.Delete, "حذف ${item.name}", tint = StoreError)
        }
    }
    HorizontalDivider()
}

@Composable
private fun DiscountRow(st: PosUiState, model: PosViewModel) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        OutlinedTextField(
            st.discountText, { model.onDiscountChange(it, st.discountIsPercent) },
            label = { Text("خصم على الفاتورة") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            modifier = Modifier.weight(1f),
        )
        FilterChip(!st.discountIsPercent, { model.onDiscountChange(st.discountText, false) }, label = { Text("مبلغ") })
        FilterChip(st.discountIsPercent, { model.onDiscountChange(st.discountText, true) }, label = { Text("%") })
    }
}

/** ورقة الدفع: نقدي وبطاقة وآجل (أو مزيج منها)، والعميل ومهلة الآجل. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PaymentSheet(state: State<PosUiState>, model: PosViewModel, onDismiss: () -> Unit) {
    val st = state.value
    var cash by remember { mutableStateOf("") }
    var card by remember { mutableStateOf("") }
    var credit by remember { mutableStateOf("") }
    var dueDays by remember { mutableStateOf("") }
    val customerId = remember { mutableStateOf(st.customerId ?: "") }
    val customers = st.customers.map { it.id to if (it.phone.isBlank()) it.name else "${it.name} · ${it.phone}" }
    val paid = listOf(cash, card, credit).sumOf { it.toBigDecimalOrNull()?.max(BigDecimal.ZERO) ?: BigDecimal.ZERO }

    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)) {
        Column(
            Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text("الدفع", style = MaterialTheme.typography.titleLarge)
            KeyValueRow("الإجمالي", money(st.total), emphasized = true)
            AmountField(cash, { cash = it }, "نقدي")
            AmountField(card, { card = it }, "بطاقة")
            AmountField(credit, { credit = it }, "آجل على العميل")
            AmountField(dueDays, { dueDays = it }, "مهلة الآجل (أيام)")
            if (customers.isNotEmpty()) {
                Text("العميل", style = MaterialTheme.typography.titleMedium)
                LazyColumn(Modifier.heightIn(max = 220.dp)) {
                    items(
                        count = customers.size,
                        key = PaymentSheetItemKey({ (it as Pair<*, *>).first!! }, customers),
                        contentType = PaymentSheetItemContentType(PaymentSheetDefaultContentType, customers),
                    ) { index -> PaymentSheetItemRow(customers, customerId, index) }
                }
            }
            // Change is shown as typed; the sale path refuses it unless every payment is cash.
            if (paid > st.total.amount) KeyValueRow("الباقي", money(Money.of(paid - st.total.amount)))
            st.message?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            Button(
                onClick = {
                    model.selectCustomer(customerId.value.ifBlank { null })
                    val due = dueDays.toLongOrNull()?.let { System.currentTimeMillis() + it * 86_400_000L }
                    model.confirm(cash, card, credit, due)
                },
                enabled = !st.saving,
                modifier = Modifier.fillMaxWidth().height(52.dp),
            ) { PosScreenSaveLabel(state) }
        }
    }
}

@Composable
private fun AmountField(value: String, onChange: (String) -> Unit, label: String) {
    OutlinedTextField(
        value, onChange,
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        modifier = Modifier.fillMaxWidth(),
    )
}
