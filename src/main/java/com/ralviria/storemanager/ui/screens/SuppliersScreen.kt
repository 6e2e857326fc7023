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
import com.ralviria.storemanager.ui.components.CenteredHint
import com.ralviria.storemanager.ui.components.ScreenFrame

@Composable
fun SuppliersScreen(onBack: () -> Unit, model: SuppliersViewModel = hiltViewModel()) {
    val suppliers by model.suppliers.collectAsStateWithLifecycle()
    var showAdd by remember { mutableStateOf(false) }

    ScreenFrame("الموردون", onBack,
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = { Text("مورد جديد") },
                icon = { Icon(Icons.Default.Add, null) },
                onClick = { showAdd = true })
        }) { pad ->
        if (suppliers.isEmpty()) CenteredHint("مفيش موردين. ضيف المورد عشان تسجّل فواتير الشراء منه.")
        else LazyColumn(Modifier.fillMaxSize().padding(pad).padding(horizontal = 12.dp)) {
            items(suppliers, key = { it.id }) { s ->
                ListRow(title = s.name, subtitle = listOf(s.phone, s.address).filter { it.isNotBlank() }.joinToString(" · ").ifBlank { null })
            }
        }
    }

    if (showAdd) {
        var name by remember { mutableStateOf("") }
        var phone by remember { mutableStateOf("") }
        var address by remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { showAdd = false },
            confirmButton = { TextButton(onClick = { model.add(name, phone, address); showAdd = false }) { Text("حفظ") } },
            dismissButton = { TextButton(onClick = { showAdd = false }) { Text("إلغاء") } },
            title = { Text("مورد جديد") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(name, { name = it }, label = { Text("اسم المورد *") }, singleLine = true)
                    OutlinedTextField(phone, { phone = it }, label = { Text("التليفون") }, singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone))
                    OutlinedTextField(address, { address = it }, label = { Text("العنوان") }, singleLine = true)
                }
            },
        )
    }
}
