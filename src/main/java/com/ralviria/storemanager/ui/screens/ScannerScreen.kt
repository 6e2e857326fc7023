/*
 * Lets the user enter a barcode in one text field and submit it with either the keyboard's Done
 * action or the button below. Both paths run the same check: blank input does nothing, otherwise
 * the trimmed code goes to ScanBus.publish and then onScanned is called, so publishing always
 * comes before the callback. The entered text is never cleared after a submit.
 */
package com.ralviria.storemanager.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.ralviria.storemanager.ui.components.ScreenFrame

@Composable
fun ScannerScreen(onBack: () -> Unit, onScanned: () -> Unit) {
    // Because it is held with remember, the typed text survives recomposition but resets once this
    // screen leaves composition.
    var code by remember { mutableStateOf("") }
    ScreenFrame("مسح باركود", onBack) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            Text("امسح الباركود بقارئ البلوتوث أو اكتب الرقم وادخل.", style = MaterialTheme.typography.bodyLarge)
            // KeyboardType.Number only picks the soft keyboard layout; onValueChange accepts any
            // text, so pasted or hardware-typed letters still reach code.
            OutlinedTextField(
                value = code,
                onValueChange = { code = it },
                label = { Text("الباركود") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = {
                    if (code.isNotBlank()) { ScanBus.publish(code.trim()); onScanned() }
                }),
                modifier = Modifier.fillMaxWidth(),
            )
            Button(
                onClick = {
                    if (code.isNotBlank()) {
                        // Trimming means " 123 " is published as "123"; isNotBlank above already
                        // rejects whitespace-only input, so the published code is never empty.
                        ScanBus.publish(code.trim())
                        onScanned()
                    }
                },
                modifier = Modifier.fillMaxWidth(),
            ) { Text("إضافة للسلة") }
        }
    }
}
