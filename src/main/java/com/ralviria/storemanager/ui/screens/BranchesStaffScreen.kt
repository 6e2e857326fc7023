/*
 * Two Compose screens list branches and staff users from their Hilt-provided view models, and each
 * offers an add dialog. Each screen collects its list from the model and renders it through
 * ListRow, with a green or grey badge picked by isActive. Row actions go to the model: a branch
 * tap calls toggle and a staff delete calls deactivate. A local showAdd flag decides whether the
 * add dialog is composed, and its confirm button hands the typed values to model.add and then
 * closes it. Role keys from roles are what get stored and passed on, and roleLabel maps them back
 * to display text.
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ralviria.storemanager.ui.components.CenteredHint
import com.ralviria.storemanager.ui.components.ScreenFrame

// ═════════════════════════════ الفروع ═════════════════
@Composable
fun BranchesScreen(onBack: () -> Unit, model: BranchesViewModel = hiltViewModel()) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new list it emits recomposes the screen.
    val branches by model.branches.collectAsStateWithLifecycle()
    // This flag alone decides whether the dialog below is composed; the FAB sets it, and confirm,
    // dismiss and cancel all clear it.
    var showAdd by remember { mutableStateOf(false) }

    ScreenFrame("الفروع", onBack,
        floatingActionButton = { ExtendedFloatingActionButton(onClick = { showAdd = true },
            icon = { Icon(Icons.Default.Add, null) }, text = { Text("فرع جديد") }) }) { pad ->
        if (branches.isEmpty()) CenteredHint("مفيش فروع. الفرع الرئيسي بيتعمل مع إعداد النشاط.")
        else LazyColumn(Modifier.fillMaxSize().padding(pad).padding(horizontal = 12.dp)) {
            // LazyColumn requires keys to be unique, so two branches with the same id would throw;
            // keying by id keeps each row's state with its branch when the list changes.
            items(branches, key = { it.id }) { b ->
                // Tapping a branch switches it between active and stopped.
                ListRow(
                    title = b.name,
                    subtitle = "${b.code} • ${if (b.isActive) "مفعّل" else "موقوف"}",
                    badge = if (b.isActive) Color(0xFF2E7D32) else Color(0xFF9E9E9E),
                    onClick = { model.toggle(b) },
                )
            }
        }
    }

    if (showAdd) {
        // These states are remembered inside the if block, so they are discarded when the dialog
        // closes and both fields start empty on every reopen.
        var name by remember { mutableStateOf("") }; var code by remember { mutableStateOf("") }
        // Confirm passes name and code exactly as typed, blanks included, and the screen closes
        // the dialog right after the call without waiting on any result.
        AlertDialog(
            onDismissRequest = { showAdd = false },
            confirmButton = { TextButton(onClick = { model.add(name, code); showAdd = false }) { Text("حفظ") } },
            dismissButton = { TextButton(onClick = { showAdd = false }) { Text("إلغاء") } },
            title = { Text("فرع جديد") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(name, { name = it }, label = { Text("اسم الفرع") }, singleLine = true)
                    // The field is labelled optional, so an empty string here is an expected value
                    // for model.add.
                    OutlinedTextField(code, { code = it }, label = { Text("كود (اختياري)") }, singleLine = true)
                }
            },
        )
    }
}

// ═════════════════════ المستخدمون والأدوار ═══════════════════════
@Composable
fun StaffScreen(onBack: () -> Unit, model: StaffViewModel = hiltViewModel()) {
    val users by model.users.collectAsStateWithLifecycle()
    var showAdd by remember { mutableStateOf(false) }

    // This screen shows no hint for an empty list, so an empty list leaves only the FAB on screen.
    ScreenFrame("الموظفون والصلاحيات", onBack,
        floatingActionButton = { ExtendedFloatingActionButton(onClick = { showAdd = true },
            icon = { Icon(Icons.Default.Add, null) }, text = { Text("موظف جديد") }) }) { pad ->
        LazyColumn(Modifier.fillMaxSize().padding(pad).padding(horizontal = 12.dp)) {
            // As with branches, user ids must be unique or the lazy list throws on duplicate keys.
            items(users, key = { it.id }) { u ->
                ListRow(
                    title = u.name,
                    subtitle = "${roleLabel(u.role)} • ${if (u.isActive) "مفعّل" else "موقوف"}",
                    badge = if (u.isActive) Color(0xFF2E7D32) else Color(0xFF9E9E9E),
                    // Deleting only deactivates: the user stays listed as stopped.
                    onDelete = { model.deactivate(u) },
                )
            }
        }
    }

    if (showAdd) {
        var name by remember { mutableStateOf("") }
        // Starting at CASHIER means one role key is always selected, so model.add never receives
        // an empty role from this dialog.
        var role by remember { mutableStateOf("CASHIER") }
        var pin by remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { showAdd = false },
            confirmButton = { TextButton(onClick = { model.add(name, role, pin); showAdd = false }) { Text("حفظ") } },
            dismissButton = { TextButton(onClick = { showAdd = false }) { Text("إلغاء") } },
            title = { Text("موظف جديد") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(name, { name = it }, label = { Text("الاسم") }, singleLine = true)
                    // اختيار الدور
                    roles.chunked(2).forEach { row ->
                        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                            // roles.chunked(2) splits the six pairs into three rows of two chips;
                            // each Pair is destructured into key and label, and a chip click
                            // stores the key, not the Arabic label.
                            row.forEach { (key, label) ->
                                FilterChip(selected = role == key, onClick = { role = key }, label = { Text(label) })
                            }
                        }
                    }
                    // An edit that would make the text longer than 6 characters is dropped and the
                    // old pin is kept, so typing a seventh digit does nothing; the 4-digit minimum
                    // in the label is not checked here, and NumberPassword only requests a numeric
                    // keyboard.
                    OutlinedTextField(pin, { if (it.length <= 6) pin = it }, label = { Text("PIN (4-6 أرقام)") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                        singleLine = true)
                }
            },
        )
    }
}

/** الأدوار. الصلاحيات المرتبطة في rolePermissions. */
val roles = listOf(
    "OWNER" to "صاحب النشاط", "MANAGER" to "مدير", "CASHIER" to "كاشير",
    "STOREKEEPER" to "أمين مخزن", "ACCOUNTANT" to "محاسب", "SUPERVISOR" to "مشرف فرع",
)

/** The Arabic label of a role key; an unknown key is shown as it is. */
fun roleLabel(role: String): String = roles.firstOrNull { it.first == role }?.second ?: role

/** خريطة الصلاحيات لكل دور. */
@Suppress("unused")
val rolePermissions: Map<String, Set<String>> = mapOf(
    "OWNER" to setOf("sell", "products", "inventory", "purchases", "customers", "expenses", "treasury", "reports", "staff", "branches", "settings", "profits", "debts"),
    "MANAGER" to setOf("sell", "products", "inventory", "purchases", "customers", "expenses", "treasury", "reports", "staff", "profits", "debts"),
    "CASHIER" to setOf("sell", "customers"),
    "STOREKEEPER" to setOf("products", "inventory", "purchases"),
    "ACCOUNTANT" to setOf("expenses", "treasury", "reports", "profits", "debts", "customers"),
    "SUPERVISOR" to setOf("sell", "products", "inventory", "reports", "staff"),
)
