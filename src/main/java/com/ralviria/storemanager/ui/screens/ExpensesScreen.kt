/*
 * Shows the expenses held by ExpensesViewModel and lets the user record a new one through a
 * dialog. The expenses and message flows are collected with lifecycle awareness, and ScreenFrame
 * gets clearMessage as the callback for when a message has been shown. A local showAdd flag, set
 * by the floating button, opens the dialog. The dialog keeps its own category, amount, cash and
 * note state and hands them raw to model.add before closing. expenseCategories pairs each chip
 * label with the code that is stored and sent to the view model.
 */
package com.ralviria.storemanager.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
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
import com.ralviria.storemanager.ui.components.CenteredHint
import com.ralviria.storemanager.ui.components.ScreenFrame
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Each pair is (label shown on the chip, code sent to model.add). The order sets the chip layout:
 * chunked(3) on these eight entries gives rows of 3, 3 and 2.
 */
val expenseCategories = listOf(
    "إيجار" to "RENT", "كهرباء" to "ELECTRICITY", "مياه" to "WATER",
    "رواتب" to "SALARIES", "نقل" to "TRANSPORT", "صيانة" to "MAINTENANCE",
    "يومي" to "DAILY", "أخرى" to "OTHER",
)

@Composable
fun ExpensesScreen(onBack: () -> Unit, model: ExpensesViewModel = hiltViewModel()) {
    val expenses by model.expenses.collectAsStateWithLifecycle()
    val message by model.message.collectAsStateWithLifecycle()
    // Uses remember rather than rememberSaveable, so the open dialog survives recomposition but
    // not a configuration change.
    var showAdd by remember { mutableStateOf(false) }

    ScreenFrame("المصروفات", onBack = onBack, message = message, onMessageShown = model::clearMessage,
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = { Text("مصروف جديد") },
                icon = { Icon(Icons.Default.Add, null) },
                onClick = { showAdd = true })
        }) { pad ->
        if (expenses.isEmpty()) {
            // Shown instead of the list whenever the collected list is empty, including before the
            // flow delivers any items.
            CenteredHint("مفيش مصروفات مسجلة في آخر ٣٠ يوم.")
        } else LazyColumn(Modifier.fillMaxSize().padding(pad).padding(horizontal = 12.dp)) {
            // Keying by id keeps each row's identity stable as the list changes. Ids must be
            // unique within the list, because LazyColumn rejects duplicate keys.
            items(expenses, key = { it.id }) { e ->
                Row(Modifier.fillMaxWidth().padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) gives the text column all remaining width, so the amount keeps
                    // its natural width at the row's end.
                    Column(Modifier.weight(1f)) {
                        // The row shows the category label from expenseCategoryLabel(), not the raw code.
                        Text(e.category.expenseCategoryLabel(), style = MaterialTheme.typography.bodyLarge,
                            fontWeight = FontWeight.Medium)
                        // Any payment method other than "CASH" is labelled as wallet. A blank note
                        // adds no separator.
                        Text("${SimpleDateFormat("dd/MM/yyyy", Locale("ar", "EG")).format(Date(e.occurredAt))} · ${if (e.paymentChannel == "CASH") "نقدي" else "محفظة"}" +
                            if (e.note.isNotBlank()) " · ${e.note}" else "",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                    // The "- " prefix marks the value as money going out; the number's formatting
                    // comes from format().
                    Text("- " + e.amount.format(), color = StoreError,
                        fontWeight = FontWeight.Bold)
                }
                HorizontalDivider()
            }
        }
    }

    // The dialog's state is remembered inside this if block. Closing the dialog drops it, so each
    // opening starts again at RENT, an empty amount, cash and an empty note.
    if (showAdd) {
        // Defaults to the code of the first entry in expenseCategories.
        var category by remember { mutableStateOf("RENT") }
        // Kept as the text the user typed and passed to model.add unparsed; nothing in this screen
        // checks it.
        var amount by remember { mutableStateOf("") }
        var cash by remember { mutableStateOf(true) }
        var note by remember { mutableStateOf("") }
        // Confirm calls add and then closes the dialog in the same click. Dismiss and tapping
        // outside close it without saving.
        AlertDialog(
            onDismissRequest = { showAdd = false },
            confirmButton = {
                TextButton(onClick = {
                    model.add(category, amount, cash, note); showAdd = false
                }) { Text("تسجيل") }
            },
            dismissButton = { TextButton(onClick = { showAdd = false }) { Text("إلغاء") } },
            title = { Text("مصروف جديد") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Category chips, three per row
                    expenseCategories.chunked(3).forEach { row ->
                        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                            // Destructures each Pair: the first value is only displayed, and the
                            // second is what the chip writes into category.
                            row.forEach { (name, code) ->
                                FilterChip(selected = category == code,
                                    onClick = { category = code },
                                    label = { Text(name, style = MaterialTheme.typography.bodySmall) })
                            }
                        }
                    }
                    // KeyboardType.Number only asks for a numeric keyboard; it does not stop other
                    // characters, such as pasted text, reaching amount.
                    OutlinedTextField(amount, { amount = it }, label = { Text("المبلغ (ج.م)") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
                    OutlinedTextField(note, { note = it }, label = { Text("ملاحظة (اختياري)") },
                        singleLine = true)
                    // The two chips act as one single-choice toggle over the cash boolean. Exactly
                    // one of them is selected at any time.
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        FilterChip(cash, { cash = true }, label = { Text("نقدي") })
                        FilterChip(!cash, { cash = false }, label = { Text("محفظة") })
                    }
                }
            })
    }
}
