package com.ralviria.storemanager.printing

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * طباعة عربية عبر بلوتوث SPP (الأغلب للفواتير الحرارية) بدون أي SDK خارجي.
 * متوافق Android 12+ (BLUETOOTH_CONNECT وقت التشغيل).
 */
class BluetoothPrinter(private val context: Context) {

    data class Device(val name: String, val address: String)

    private val adapter: BluetoothAdapter?
        get() = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter

    /**
     * BLUETOOTH_CONNECT is a runtime permission only from API 31; earlier versions grant Bluetooth
     * at install, so no check is made.
     */
    fun hasPermission(): Boolean =
        if (Build.VERSION.SDK_INT >= 31) {
            ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) ==
                PackageManager.PERMISSION_GRANTED
        } else true

    fun isAvailable(): Boolean = adapter?.isEnabled == true

    /** الأجهزة المقترنة (المطلوبة) — آمنة بدون إذن إن لم يتوفر الإذن. */
    fun pairedDevices(): List<Device> {
        if (!hasPermission()) return emptyList()
        // Reading bonded devices can throw, for example when the permission is revoked; any
        // failure gives an empty list.
        return runCatching {
            (adapter?.bondedDevices ?: emptySet()).map { d -> Device(d.name ?: "طابعة", d.address) }
        }.getOrDefault(emptyList())
    }

    /**
     * يرسل البايتات (محضّرة ESC/POS أو نص جاهز) للعنوان المحدد. بلا انتهاء مهلة
     * قصوى — قد يطول الاتصال مع استجابة بطيئة للطابعة؛ يعمل على خيط الإدخال/الإخراج
     * فلا يحجب واجهة المستخدم.
     */
    suspend fun print(address: String, bytes: ByteArray): Result<Unit> = withContext(Dispatchers.IO) {
        if (!hasPermission()) return@withContext Result.failure(IllegalStateException("التطبيق محتاج إذن البلوتوث"))
        val a = adapter ?: return@withContext Result.failure(IllegalStateException("البلوتوث مش متاح على الجهاز"))
        // Declared outside runCatching so the socket is closed whether connecting or writing
        // failed.
        var socket: BluetoothSocket? = null
        runCatching {
            val s = a.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID)
            socket = s
            // Discovery slows an RFCOMM connection, so it is stopped before connect().
            a.cancelDiscovery()
            s.connect()
            s.outputStream.use { out ->
                out.write(bytes)
                out.flush()
            }
        }.fold(
            onSuccess = { Result.success(Unit) },
            onFailure = { Result.failure(it) }
        ).also {
            // A failure on close is ignored so it never replaces the print result.
            runCatching { socket?.close() }
        }
    }

    private companion object {
        /** UUID القياسي لبروتوكول المنفذ التسلسلي (SPP). */
        val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}
