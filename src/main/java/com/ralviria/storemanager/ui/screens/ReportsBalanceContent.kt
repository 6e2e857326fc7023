package com.ralviria.storemanager.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ralviria.storemanager.core.money.Money
import com.ralviria.storemanager.ui.components.KeyValueRow

/**
 * Reads state.value inside the body, so the balance and note recompose whenever the reports state
 * changes.
 */
@Composable
internal fun ReportsBalanceContent(
    state: State<ReportsState>,
) {
        KeyValueRow("الرصيد الحالي", money(Money.of(state.value.cash)), true)
        // Tells the user that credit sales count as revenue but not cash, which is why sales and
        // cash totals can differ.
        Text(
            "الفرق بين المبيعات والنقدية هو البيع الآجل والتحصيلات؛ البيع الآجل إيراد مش نقدية.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
}
