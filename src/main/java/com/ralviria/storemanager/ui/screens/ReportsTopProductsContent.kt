/*
 * Shows the best-selling rows from the reports state as key-value rows, or a no-sales message when
 * the list is empty.
 */
package com.ralviria.storemanager.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ralviria.storemanager.core.money.Money
import com.ralviria.storemanager.ui.components.KeyValueRow

@Composable
internal fun ReportsTopProductsContent(
    state: State<ReportsState>,
) {
        if (state.value.top.isEmpty()) {
            Text("مفيش مبيعات في الفترة دي.", style = MaterialTheme.typography.bodyMedium)
        } else {
            // toInt drops any fractional part of the quantity, so 2.7 shows as 2; revenue is
            // wrapped with Money.of before money formats it.
            state.value.top.forEach { row ->
                KeyValueRow(row.name, "${row.qty.toInt()} · ${money(Money.of(row.revenue))}")
            }
        }
}
