/*
 * Draws one selectable lazy-list row from the (id, label) pair at index, sharing selection through
 * the customerId state. The row is highlighted when that state holds this row's id. Its button
 * writes the id into the state through PaymentSheetSelectAction, so every row reading the same
 * state recomposes and only the matching rows stay highlighted.
 */
package com.ralviria.storemanager.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.PaymentSheetItemRow(
    items: List<Pair<String, String>>,
    customerId: MutableState<String>,
    index: Int,
) {
        val (id, label) = items[index]
        // Selection is plain string equality, so rows with the same id highlight together.
        val selected = customerId.value == id

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    if (selected) {
                        MaterialTheme.colorScheme.primaryContainer
                    } else {
                        MaterialTheme.colorScheme.surface
                    },
                )
                .padding(10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = label,
                modifier = Modifier.weight(1f),
            )
            FilledTonalButton(
                onClick = PaymentSheetSelectAction(id, customerId),
            ) {
                Text("تحديد")
            }
        }
}
