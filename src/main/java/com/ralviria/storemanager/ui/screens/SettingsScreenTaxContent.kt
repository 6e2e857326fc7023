/*
 * Edits three tax settings owned by the caller: an on/off switch, the rate as raw text, and a
 * switch for whether prices already include tax. Each control reads its MutableState and writes
 * every change straight back, so the caller holds the current values.
 */
package com.ralviria.storemanager.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType

@Composable
internal fun SettingsScreenTaxContent(
    taxRate: MutableState<String>,
    taxEnabled: MutableState<Boolean>,
    taxInclusive: MutableState<Boolean>
) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("تفعيل الضريبة")
        Switch(
            checked = taxEnabled.value,
            onCheckedChange = { taxEnabled.value = it }
        )
    }

    // The field stays editable even when taxEnabled is false. The rate is kept as a String, and
    // the number keyboard is only a hint, so empty or non-numeric text is stored as is and any
    // parsing falls to whoever reads taxRate.
    OutlinedTextField(
        value = taxRate.value,
        onValueChange = { taxRate.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("نسبة الضريبة (%)") },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = true
    )

    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("السعر شامل الضريبة")
        Switch(
            checked = taxInclusive.value,
            onCheckedChange = { taxInclusive.value = it }
        )
    }
}
