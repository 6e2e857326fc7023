package com.ralviria.storemanager.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ralviria.storemanager.core.money.Money
import com.ralviria.storemanager.ui.components.KeyValueRow
import com.ralviria.storemanager.ui.components.ScreenFrame
import com.ralviria.storemanager.ui.components.SectionCard

/** Reports for today, the last seven days or this month; each chip passes its label to load. */
@Composable
fun ReportsScreen(onBack: () -> Unit, model: ReportsViewModel = hiltViewModel()) {
    val state = model.state.collectAsStateWithLifecycle()
    ScreenFrame("التقارير", onBack) { pad ->
        Column(
            Modifier.fillMaxSize().padding(pad).padding(horizontal = 12.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                listOf("اليوم", "الأسبوع", "الشهر").forEach { p ->
                    FilterChip(state.value.period == p, { model.load(p) }, label = { Text(p) })
                }
            }
            SectionCard("المبيعات والأرباح") {
                KeyValueRow("المبيعات", money(Money.of(state.value.sales)), true)
                KeyValueRow("الربح", money(Money.of(state.value.profit)))
                KeyValueRow("عدد الفواتير", state.value.invoices.toString())
                KeyValueRow("المصروفات", money(Money.of(state.value.expenses)))
            }
            SectionCard("النقدية") { ReportsBalanceContent(state) }
            SectionCard("الأكثر مبيعًا") { ReportsTopProductsContent(state) }
        }
    }
}
