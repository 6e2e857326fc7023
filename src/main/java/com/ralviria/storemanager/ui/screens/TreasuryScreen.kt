/*
 * Shows the cash treasury for the current shift and lets the user record deposits and withdrawals
 * or open and close a shift. State comes from TreasuryViewModel and is drawn as a status card,
 * action buttons and a movement log. Each button only sets `dialog`, which holds one kind string.
 * A single AlertDialog reads that kind to pick its title, labels and the model call. Confirming
 * sends the raw text fields to the model and then clears `dialog`.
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
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ralviria.storemanager.ui.components.ScreenFrame
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun TreasuryScreen(onBack: () -> Unit, model: TreasuryViewModel = hiltViewModel()) {
    // Collection is tied to the lifecycle, so updates pause while the screen is below STARTED, and
    // every new state value recomposes the screen.
    val state by model.state.collectAsStateWithLifecycle()
    // Kind of the open dialog: "deposit", "withdraw", "open" or "close"; null when hidden
    var dialog by remember { mutableStateOf<String?>(null) }

    // The frame's padding is applied before the horizontal inset, so the list stays inside the
    // area ScreenFrame reserves.
    ScreenFrame("الخزينة", onBack) { padding ->
        LazyColumn(Modifier.fillMaxSize().padding(padding).padding(horizontal = 12.dp)) {
            item {
                Card(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
                    Column(Modifier.padding(12.dp)) {
                        Text("حالة الوردية: " + if (state.openShift != null) "مفتوحة" else "مغلقة")
                        // The opening balance appears only while a shift is open, the same null
                        // check that drives the status text above.
                        state.openShift?.let { Text("العهدة الافتتاحية: ${it.openingBalance}") }
                        Text("الرصيد الحالي: ${state.balance}")
                        // The variance of the last closed shift: counted minus expected.
                        state.lastVariance?.let { Text("فرق الجرد: $it") }
                    }
                }
            }
            item {
                Text("عمليات الخزينة")
                Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // These buttons perform no action themselves; the deposit or withdrawal
                    // happens only when the dialog is confirmed.
                    Button({ dialog = "deposit" }, modifier = Modifier.weight(1f)) { Text("إيداع") }
                    OutlinedButton({ dialog = "withdraw" }, modifier = Modifier.weight(1f)) { Text("سحب") }
                }
            }
            item {
                Row(Modifier.fillMaxWidth().padding(top = 4.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Both shift buttons are always enabled whatever the shift status, so the view
                    // model receives the calls in every state.
                    Button({ dialog = "open" }, modifier = Modifier.weight(1f)) { Text("فتح وردية جديدة") }
                    OutlinedButton({ dialog = "close" }, modifier = Modifier.weight(1f)) { Text("إغلاق الوردية (جرد)") }
                }
            }
            item { Text("سجل تحركات الوردية الحالية") }
            // Keying by id keeps each card tied to its movement when the list changes; LazyColumn
            // requires these ids to be unique.
            items(state.movements, key = { it.id }) { m ->
                Card(Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
                    Column(Modifier.padding(8.dp)) {
                        Text("${m.type} · ${m.amount}", fontWeight = FontWeight.SemiBold)
                        // occurredAt is taken as epoch milliseconds and formatted in the device
                        // time zone with an Arabic (Egypt) locale, giving a 12-hour time with an
                        // AM/PM marker.
                        val date = SimpleDateFormat("dd/MM/yyyy - hh:mm a", Locale("ar", "EG")).format(Date(m.occurredAt))
                        (if (!m.reason.isNullOrBlank()) "$date – ${m.reason}" else date).let {
                            // The reason is appended only when non-null and not blank, so a reason
                            // of "  " shows the date alone.
                            Text(it, color = MaterialTheme.colorScheme.outline, fontSize = 13.sp)
                        }
                    }
                }
            }
        }
    }

    // The remembered fields live inside this block, so they leave composition when `dialog`
    // becomes null and start empty the next time any dialog opens.
    dialog?.let { which ->
        var amount by remember { mutableStateOf("") }
        var reason by remember { mutableStateOf("") }
        // Dismissing or cancelling only clears `dialog` and calls nothing on the model. Confirm
        // passes the unparsed amount text, so parsing is left to the model. Deposit and withdraw
        // differ only in the boolean flag, and any kind other than the first three falls through
        // to closeShift. The dialog closes right after the call, whatever the result.
        AlertDialog(
            onDismissRequest = { dialog = null },
            title = {
                Text(
                    when (which) {
                        "deposit" -> "إيداع في الخزينة"
                        "withdraw" -> "سحب من الخزينة"
                        "open" -> "فتح وردية"
                        else -> "قفل الوردية (الرصيد المعدود)"
                    },
                )
            },
            confirmButton = {
                TextButton(onClick = {
                    when (which) {
                        "deposit" -> model.move(amount, true, reason)
                        "withdraw" -> model.move(amount, false, reason)
                        "open" -> model.openShift(amount)
                        else -> model.closeShift(amount)
                    }
                    dialog = null
                }) { Text("تأكيد") }
            },
            dismissButton = { TextButton({ dialog = null }) { Text("إلغاء") } },
            text = {
                Column(Modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // A Number keyboard only hints the input method and does not filter typed
                    // text, so `amount` can still hold non-digit characters.
                    OutlinedTextField(
                        amount,
                        { amount = it },
                        label = {
                            Text(
                                when (which) {
                                    "deposit", "withdraw" -> "المبلغ"
                                    "open" -> "العهدة الافتتاحية"
                                    else -> "الرصيد المعدود"
                                },
                            )
                        },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true,
                    )
                    // The reason field appears only for movements; for shift dialogs `reason`
                    // stays empty and is never passed to the model.
                    if (which == "deposit" || which == "withdraw") {
                        OutlinedTextField(reason, { reason = it }, label = { Text("السبب (اختياري)") }, singleLine = true)
                    }
                }
            },
        )
    }
}
