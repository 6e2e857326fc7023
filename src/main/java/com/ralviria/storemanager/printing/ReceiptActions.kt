/*
 * Builds the receipt actions bottom sheet, whose three routes turn a Receipt into output. Two
 * routes go through a freshly written PDF file: one hands it to printPdf, the other to sharePdf.
 * The third checks Bluetooth permission and availability, lists paired devices in a dialog, and
 * sends EscPos bytes to the chosen device from a coroutine. All routes report problems or progress
 * through one shared nullable status string that the sheet shows under its buttons.
 */
package com.ralviria.storemanager.printing

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import java.io.File

/**
 * Calls ReceiptPdf.write again on every call, so each tap of the print or share button writes the
 * PDF anew instead of reusing an earlier file.
 */
private fun pdfFile(context: Context, receipt: Receipt): File =
    ReceiptPdf.write(context, receipt)

/**
 * Bottom sheet offering the ways to get a receipt out of the app —
 * print or share it as a PDF, or send it to a paired Bluetooth thermal printer.
 */
@Composable
fun ReceiptActionsSheet(receipt: Receipt, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Remembered so recompositions keep the same BluetoothPrinter, and the button, the device list
    // and printToDevice all use that one instance.
    val printer = remember { BluetoothPrinter(context) }
    var showDevices by remember { mutableStateOf(false) }
    // Null hides the message line; PDF failures, Bluetooth checks and print results all overwrite
    // it, so only the latest message shows.
    var status by remember { mutableStateOf<String?>(null) }

    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(
            Modifier.fillMaxWidth().padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Text("الفاتورة ${receipt.invoiceNumber}", style = MaterialTheme.typography.titleLarge)
            Text(
                "اطبعها، شاركها، أو بعتها للطابعة الحرارية.",
                style = MaterialTheme.typography.bodyMedium
            )

            Button(
                onClick = {
                    runCatching { printPdf(context, pdfFile(context, receipt), "فاتورة ${receipt.invoiceNumber}") }
                        .onFailure { status = "تعذّر تجهيز الفاتورة: ${it.message}" }
                },
                modifier = Modifier.fillMaxWidth().height(50.dp)
            ) { Text("طباعة فاتورة") }
            FilledTonalButton(
                onClick = {
                    runCatching { sharePdf(context, pdfFile(context, receipt), "فاتورة ${receipt.invoiceNumber}") }
                        .onFailure { status = "تعذّر تجهيز الفاتورة: ${it.message}" }
                },
                modifier = Modifier.fillMaxWidth().height(50.dp)
            ) { Text("مشاركة فاتورة") }
            OutlinedButton(
                onClick = {
                    when {
                        // Permission is checked before availability, and the device dialog opens
                        // only when both checks pass.
                        !printer.hasPermission() ->
                            status = "اسمح بإذن البلوتوث للتطبيق من إعدادات التليفون، وبعدين جرّب تاني."
                        !printer.isAvailable() ->
                            status = "البلوتوث مقفول. افتحه وجرّب تاني."
                        else -> showDevices = true
                    }
                },
                modifier = Modifier.fillMaxWidth().height(50.dp)
            ) { Text("طباعة حرارية (بلوتوث)") }

            // Shown in the error colour for every message, including the progress and success
            // texts set by the print flow.
            status?.let { Text(it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.error) }
            TextButton(onClick = onDismiss, modifier = Modifier.fillMaxWidth()) { Text("إغلاق") }
        }
    }

    // Drawn outside the ModalBottomSheet, so the dialog appears over the sheet while showDevices
    // is true.
    if (showDevices) {
        // Read once when the dialog enters composition; closing the dialog drops this remember, so
        // reopening it reads the paired list again.
        val devices = remember { printer.pairedDevices() }
        AlertDialog(
            onDismissRequest = { showDevices = false },
            confirmButton = { TextButton({ showDevices = false }) { Text("إغلاق") } },
            title = { Text("اختر الطابعة الحرارية") },
            text = {
                if (devices.isEmpty()) {
                    // An empty paired list shows guidance text instead of device buttons, leaving
                    // only the close action.
                    Text("مفيش طابعة مربوطة بالبلوتوث. اربطها من إعدادات البلوتوث في التليفون الأول.")
                } else {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        devices.forEach { device ->
                            FilledTonalButton(
                                onClick = {
                                    showDevices = false
                                    status = "بيطبع..."
                                    scope.launch {
                                        // The lambda writes the outcome back into the sheet's
                                        // status state; the scope is tied to the sheet's
                                        // composition and is cancelled if the sheet leaves it.
                                        printToDevice(receipt, printer, device, setStatus = { status = it })
                                    }
                                },
                                modifier = Modifier.fillMaxWidth()
                            ) { Text(device.name) }
                        }
                    }
                }
            }
        )
    }
}

private suspend fun printToDevice(
    receipt: Receipt,
    printer: BluetoothPrinter,
    device: BluetoothPrinter.Device,
    setStatus: (String) -> Unit
) {
    // BluetoothPrinter.print returns a Result; a failure shows the exception's message, and a
    // fixed fallback text only when that message is null.
    printer.print(device.address, EscPos.receiptBytes(receipt))
        .onSuccess { setStatus("تم إرسال الفاتورة للطباعة ✔") }
        .onFailure { setStatus(it.message ?: "تعذر الطباعة. تأكد إن الطابعة مفتوحة ومجاورة.") }
}
