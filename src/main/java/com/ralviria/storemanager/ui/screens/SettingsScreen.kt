package com.ralviria.storemanager.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ralviria.storemanager.ui.components.ScreenFrame
import com.ralviria.storemanager.ui.components.SectionCard

@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    onOpenIp: () -> Unit,
    onOpenUpdates: () -> Unit,
    model: SettingsViewModel = hiltViewModel(),
) {
    val business by model.business.collectAsStateWithLifecycle()
    // The fields start again from the business row whenever it is read, so after saving they show
    // what was actually stored.
    val taxEnabled = remember(business) { mutableStateOf(business?.taxEnabled ?: false) }
    val taxRate = remember(business) { mutableStateOf(business?.taxRate ?: "0") }
    val taxInclusive = remember(business) { mutableStateOf(business?.taxInclusive ?: true) }
    val footer = remember(business) { mutableStateOf(business?.receiptFooter ?: "") }

    ScreenFrame("الإعدادات", onBack) { pad ->
        Column(
            Modifier.fillMaxSize().padding(pad).padding(horizontal = 12.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            SectionCard("الضريبة") { SettingsScreenTaxContent(taxRate, taxEnabled, taxInclusive) }
            SectionCard("الفاتورة") { SettingsScreenFooterContent(footer) }
            Button(
                onClick = { model.save(taxEnabled.value, taxRate.value, taxInclusive.value, footer.value) },
                modifier = Modifier.fillMaxWidth(),
            ) { Text("حفظ الإعدادات") }
            SettingsScreenActionsContent(onOpenIp, onOpenUpdates)
        }
    }
}
