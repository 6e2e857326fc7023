/*
 * Shows the app-update screen, driven entirely by the state flow of UpdatesViewModel. The first
 * card shows the current version, a status message and a busy bar while a check runs. Once the
 * model exposes an update, a second card shows its notes, download progress and one action button.
 * User actions go back to the model only through the check, download and install callbacks, and
 * the screen itself keeps nothing but its scroll position. A fixed changelog card closes the
 * screen.
 */
package com.ralviria.storemanager.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ralviria.storemanager.ui.components.ScreenFrame
import com.ralviria.storemanager.ui.components.SectionCard

@Composable
fun UpdatesScreen(onBack: () -> Unit, model: UpdatesViewModel = hiltViewModel()) {
    // Collection pauses while the screen is below the STARTED lifecycle state, so the values read
    // below are the latest ones emitted while it is visible.
    val state by model.state.collectAsStateWithLifecycle()
    ScreenFrame("التحديثات", onBack = onBack) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(horizontal = 14.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            SectionCard("الإصدار الحالي") {
                Text(model.currentVersion, style = MaterialTheme.typography.titleLarge)
                state.message?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
                // The indeterminate bar shows only while checking is true; the message above stays
                // visible whether or not a check is running.
                if (state.checking) LinearProgressIndicator(Modifier.fillMaxWidth())
                FilledTonalButton(onClick = model::check, modifier = Modifier.fillMaxWidth()) { Text("البحث عن تحديث") }
            }
            state.update?.let { update ->
                SectionCard("إصدار جديد ${update.versionName}") {
                    if (update.notes.isNotBlank()) Text(update.notes)
                    // The range 1..99 hides the bar at 0 (not started) and at 100 (finished). For
                    // example, a progress of 57 draws a bar filled to 0.57 and the text 57%.
                    if (state.progress in 1..99) {
                        // The lambda overload reads progress when the bar draws.
                        LinearProgressIndicator({ state.progress / 100f }, Modifier.fillMaxWidth())
                        Text("${state.progress}%")
                    }
                    // A null downloaded value offers download, and any non-null value swaps the
                    // button to install, so a completed download is not offered again.
                    if (state.downloaded == null) Button(onClick = model::download, modifier = Modifier.fillMaxWidth()) { Text("تنزيل التحديث") }
                    else Button(onClick = model::install, modifier = Modifier.fillMaxWidth()) { Text("تثبيت") }
                }
            }
            // These entries are fixed text, newest first, and are not tied to currentVersion or to
            // the fetched update.
            SectionCard("سجل التغييرات") {
                Text("1.0.42: الأصناف الإجمالية باتجاه واحد وتصغير التواريخ المعكوسة.")
                Text("1.0.41: ضغط المخطط والأداء السريع على Xiaomi/HyperOS.")
                Text("1.0.40: استلام وتحويل الأصناف ضمن وردية BB/WW/BD/WD.")
                Text("1.0.39: نظام تنقل صورة موحد لكل الأصناف.")
                Text("1.0.38: شريط سفلي صغير ونقل الصنف إلى وردية/يوم متطابق.")
                Text("1.0.37: نقل الأصناف، صورة لكل صنف، ورش إضافية، وعكس زر البحث.")
                Text("1.0.36: إصلاح واجهة الحضور والمنسقين.")
                Text("1.0.35: إصلاح الأرشفة وقاعدة البيانات.")
                Text("1.0.34: البحث يبدأ بالنسخة المحلية ويدمج نتائج الأرشيف بعد إضافته.")
                Text("1.0.33: تحسين التنعيم وإضافة الضغط على المخطط للتمدد واختيار الأيام السابقة.")
                Text("1.0.32: شريط متحرك أكثر انسيابية.")
                Text("1.0.31: تسهيل اختيار الحالات وإصلاح توجيه الشريط المتحرك.")
                Text("1.0.30: معلومة لكل حالة ووضع سريع بضغطتين.")
                Text("1.0.29: إصلاح قائمة التحديثات.")
            }
        }
    }
}
