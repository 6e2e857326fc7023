package com.ralviria.storemanager.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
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
import com.ralviria.storemanager.data.local.StockRow
import com.ralviria.storemanager.ui.components.CenteredHint
import com.ralviria.storemanager.ui.components.ScreenFrame

/** Each pair is the chip label and the kind the model takes. */
private val adjustmentKinds = listOf("إضافة" to "add", "تالف" to "damage", "جرد" to "count")

/** Inventory: stock on hand per product; tapping a row records an adjustment. */
@Composable
fun InventoryScreen(onBack: () -> Unit, model: InventoryViewModel = hiltViewModel()) {
    val rows by model.rows.collectAsStateWithLifecycle()
    val message by model.message.collectAsStateWithLifecycle()
    var selected by remember { mutableStateOf<StockRow?>(null) }

    ScreenFrame("المخزون", onBack, message = message, onMessageShown = model::clearMessage) { pad ->
        if (rows.isEmpty()) CenteredHint("مفيش أرصدة مخزون. فاتورة الشراء بتضيف الرصيد.")
        else LazyColumn(Modifier.fillMaxSize().padding(pad).padding(horizontal = 12.dp)) {
            items(rows) { r ->
                ListRow(
                    title = r.name,
                    subtitle = "الرصيد: ${r.onHand} ${r.unit} · متوسط التكلفة ${r.averageCost}",
                    onClick = { selected = r },
                )
            }
        }
    }

    selected?.let { row ->
        var kind by remember { mutableStateOf("add") }
        var qty by remember { mutableStateOf("") }
        var reason by remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { selected = null },
            confirmButton = {
                TextButton(onClick = { model.apply(row, kind, qty, reason); selected = null }) { Text("تسجيل") }
            },
            dismissButton = { TextButton(onClick = { selected = null }) { Text("إلغاء") } },
            title = { Text(row.name) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("الرصيد الحالي: ${row.onHand} ${row.unit}")
                    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        adjustmentKinds.forEach { (label, code) ->
                            FilterChip(kind == code, { kind = code }, label = { Text(label) })
                        }
                    }
                    // A count takes the quantity found on the shelf; the model records the gap.
                    OutlinedTextField(qty, { qty = it }, singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        label = { Text(if (kind == "count") "الكمية الفعلية" else "الكمية") })
                    OutlinedTextField(reason, { reason = it }, singleLine = true, label = { Text("السبب (اختياري)") })
                }
            },
        )
    }
}
