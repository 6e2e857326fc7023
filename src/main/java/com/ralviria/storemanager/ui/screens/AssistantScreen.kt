/*
 * Shows a chat-style assistant screen: the view model's messages fill a scrolling list of cards,
 * and a row of fixed question buttons sends each button's label to the model. Data moves one way:
 * a tap calls ask with the label, and the list redraws when the messages flow emits a new list.
 * The screen keeps no state of its own besides the button row's scroll position.
 */
package com.ralviria.storemanager.ui.screens

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ralviria.storemanager.ui.components.ScreenFrame

@Composable
fun AssistantScreen(onBack: () -> Unit, model: AssistantViewModel = hiltViewModel()) {
    // Collection pauses while the screen is below the started state and resumes when it returns.
    val messages by model.messages.collectAsStateWithLifecycle()
    ScreenFrame("المساعد", onBack) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(horizontal = 12.dp)) {
            // weight(1f) gives the list all the height the button row leaves, so the buttons stay
            // pinned at the bottom while the list scrolls.
            LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                items(messages) { bubble ->
                    Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = if (bubble.fromUser) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surface)) {
                        Text(bubble.text, Modifier.padding(12.dp), style = MaterialTheme.typography.bodyLarge)
                    }
                }
            }
            // The four buttons are wider than a phone screen together, so the row scrolls sideways.
            Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(vertical = 10.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // The label itself is what gets passed to ask, so changing a label's text also
                // changes the question sent.
                listOf("مبيعات النهاردة", "أكثر الأصناف مبيعًا", "المخزون الناقص", "قائمة إعادة شراء").forEach { q ->
                    FilledTonalButton(onClick = { model.ask(q) }) { Text(q, style = MaterialTheme.typography.bodyMedium) }
                }
            }
        }
    }
}
