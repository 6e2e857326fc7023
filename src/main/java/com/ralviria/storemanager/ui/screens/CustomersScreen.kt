package com.ralviria.storemanager.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExtendedFloatingActionButton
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
import com.ralviria.storemanager.core.money.Money
import com.ralviria.storemanager.data.local.CustomerBalanceRow
import com.ralviria.storemanager.ui.components.CenteredHint
import com.ralviria.storemanager.ui.components.ScreenFrame

/** Customers and their credit balance; tapping a customer collects a cash payment. */
@Composable
fun CustomersScreen(onBack: () -> Unit, model: CustomersViewModel = hiltViewModel()) {
    val rows by model.rows.collectAsStateWithLifecycle()
    val message by model.message.collectAsStateWithLifecycle()
    var showAdd by remember { mutableStateOf(false) }
    var collecting by remember { mutableStateOf<CustomerBalanceRow?>(null) }

    ScreenFrame("العملاء والديون", onBack,
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = { Text("عميل جديد") },
                icon = { Icon(Icons.Default.Add, null) },
                onClick = { showAdd = true })
        },
        message = message, onMessageShown = model::clearMessage) { pad ->
        if (rows.isEmpty()) CenteredHint("مفيش عملاء مسجلين.")
        else LazyColumn(Modifier.fillMaxSize().padding(pad).padding(horizontal = 12.dp)) {
            items(rows, key = { it.customer.customerId }) { r ->
                ListRow(
                    title = r.customer.name,
                    subtitle = "المتبقي: ${money(Money.of(r.balance))}" +
                        if (r.customer.phone.isNotBlank()) " · ${r.customer.phone}" else "",
                    badge = if (r.balance > 0) StoreError else null,
                    onClick = { collecting = r.customer },
                )
            }
        }
    }

    if (showAdd) {
        var name by remember { mutableStateOf("") }
        var phone by remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { showAdd = false },
            confirmButton = { TextButton(onClick = { model.addCustomer(name, phone); showAdd = false }) { Text("حفظ") } },
            dismissButton = { TextButton(onClick = { showAdd = false }) { Text("إلغاء") } },
            title = { Text("عميل جديد") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(name, { name = it }, label = { Text("اسم العميل *") }, singleLine = true)
                    OutlinedTextField(phone, { phone = it }, label = { Text("التليفون") }, singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone))
                }
            },
        )
    }

    collecting?.let { customer ->
        var amount by remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { collecting = null },
            confirmButton = { TextButton(onClick = { model.collect(customer, amount); collecting = null }) { Text("تحصيل") } },
            dismissButton = { TextButton(onClick = { collecting = null }) { Text("إلغاء") } },
            title = { Text("تحصيل من ${customer.name}") },
            text = {
                OutlinedTextField(amount, { amount = it }, label = { Text("المبلغ (ج.م)") }, singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
            },
        )
    }
}
