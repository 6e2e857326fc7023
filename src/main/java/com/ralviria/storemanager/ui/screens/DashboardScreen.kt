/*
 * Builds the store dashboard. It collects DashboardViewModel's state, asks the model to refresh
 * when the screen enters composition, and shows a lazy list of today's totals, a new-sale button,
 * a grid of navigation buttons, low-stock items and recent movements. Navigation goes back to the
 * caller through onOpenPos for the sale button and through onOpen with a route key string for each
 * grid button. The smaller composables read only the DashboardState fields passed to them and keep
 * no state of their own.
 */
package com.ralviria.storemanager.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ralviria.storemanager.core.money.Money

@Composable
fun DashboardScreen(
    onOpenPos: () -> Unit,
    onOpen: (String) -> Unit = {},
    model: DashboardViewModel = hiltViewModel(),
) {
    // Collection runs only while the lifecycle is at least STARTED, and each new state value
    // recomposes the screen.
    val state by model.state.collectAsStateWithLifecycle()
    // Runs each time the dashboard is shown again, so a sale made meanwhile is counted.
    LaunchedEffect(Unit) { model.refresh() }
    Scaffold(topBar = { TopAppBar(title = { DashboardTopBarTitle(state) }, colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.primary, titleContentColor = MaterialTheme.colorScheme.onPrimary)) }) { padding ->
        LazyColumn(Modifier.fillMaxSize().padding(padding).padding(horizontal = 14.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // The progress bar is added above the content rather than replacing it, so the header
            // and summary still render with the state's current values while loading.
            if (!state.loaded) item { LoadingBusinessPlaceholder() }
            item { DashboardHeader(state) }
            item { DashboardSummary(state) }
            item { DashboardActions(onOpenPos) }
            // Each inner list is one row of label and route-key pairs. Only indexes 0 and 1 are
            // read below, so every row needs at least two pairs, and any pair after the second is
            // not shown.
            val categories = listOf(
                listOf("المنتجات" to "products", "المخزون" to "inventory"),
                listOf("المشتريات" to "purchases", "الموردون" to "suppliers"),
                listOf("العملاء والديون" to "customers", "المصروفات" to "expenses"),
                listOf("الخزينة" to "treasury", "التقارير" to "reports"),
                listOf("الموظفون" to "staff", "الفروع" to "branches"),
                listOf("المساعد" to "assistant", "الإعدادات" to "settings"),
            )
            // Both buttons get weight 1f, so each takes half of the row width left after the 10dp
            // gap.
            items(categories) { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), modifier = Modifier.fillMaxWidth()) {
                    QuickButton(row[0].first, { onOpen(row[0].second) }, Modifier.weight(1f))
                    QuickButton(row[1].first, { onOpen(row[1].second) }, Modifier.weight(1f))
                }
            }
            // When no product is low, both the heading and its cards are left out.
            if (state.lowStock.isNotEmpty()) {
                item { Text("نواقص تحتاج متابعة", fontWeight = FontWeight.SemiBold) }
                // The quantity and unit are joined with one space, so onHand 3 and unit "box" show
                // as "3 box".
                items(state.lowStock) { p ->
                    CardLine(p.name, "${p.onHand} ${p.unit}")
                }
            }
            // Unlike the low-stock block, this heading always shows, even when there are no recent
            // movements.
            item { Text("آخر الحركات", fontWeight = FontWeight.SemiBold) }
            items(state.recentMovements) { m ->
                CardLine(m.reason, m.quantity)
            }
        }
    }
}

/**
 * The fixed 52dp height is chained after the caller's modifier, so the row's weight and this
 * height both apply.
 */
@Composable private fun QuickButton(label: String, onClick: () -> Unit, modifier: Modifier = Modifier) = FilledTonalButton(onClick, modifier.height(52.dp)) { Text(label, style = MaterialTheme.typography.titleMedium) }
/** A card with [start] at one end of its row and [end] at the other. */
@Composable private fun CardLine(start: String, end: String) = Card { Row(Modifier.fillMaxWidth().padding(12.dp), horizontalArrangement = Arrangement.SpaceBetween) { Text(start); Text(end) } }
@Composable private fun KpiCard(label: String, value: String, modifier: Modifier = Modifier) = Card(modifier) { Column(Modifier.padding(16.dp)) { Text(label, style = MaterialTheme.typography.bodyMedium); Text(value, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold) } }

/**
 * A blank or whitespace-only shop name falls back to the fixed default title.
 */
@Composable fun DashboardTopBarTitle(state: DashboardState) = Text(state.shopName.ifBlank { "لوحة التحكم" }, fontWeight = FontWeight.Bold)

/** Shown until today's totals are read. */
@Composable fun LoadingBusinessPlaceholder() = LinearProgressIndicator(Modifier.fillMaxWidth())

@Composable fun DashboardHeader(state: DashboardState) = Column {
    Text("الفرع: ${state.branchName}", style = MaterialTheme.typography.titleMedium)
    Text("ملخص النهاردة", style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
}

@Composable fun DashboardSummary(state: DashboardState) = Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // Amounts pass through Money.of and then money before display, while the invoice count is
        // shown as a plain number.
        KpiCard("مبيعات النهاردة", money(Money.of(state.todaySales)), Modifier.weight(1f))
        KpiCard("عدد الفواتير", "${state.todayInvoices}", Modifier.weight(1f))
    }
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        KpiCard("الربح", money(Money.of(state.todayProfit)), Modifier.weight(1f))
        KpiCard("النقدية في الدرج", money(Money.of(state.cashInDrawer)), Modifier.weight(1f))
    }
}

/**
 * The button fills the width at 56dp, a little taller than the 52dp grid buttons.
 */
@Composable fun DashboardActions(onOpenPos: () -> Unit) = Button(onOpenPos, Modifier.fillMaxWidth().height(56.dp)) {
    Text("بيع جديد", style = MaterialTheme.typography.titleMedium)
}
