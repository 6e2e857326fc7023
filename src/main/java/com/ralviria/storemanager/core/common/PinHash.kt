package com.ralviria.storemanager.core.common

import java.security.SecureRandom
import java.util.Base64
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

/**
 * How a user's PIN is stored: PBKDF2-HMAC-SHA256 over a fresh random 16-byte salt, kept as
 * "salt:hash" in Base64, so the same PIN never gives the same stored text.
 */
object PinHash {
    fun of(pin: String): String {
        val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            .generateSecret(PBEKeySpec(pin.toCharArray(), salt, 100_000, 256)).encoded
        return Base64.getEncoder().encodeToString(salt) + ":" + Base64.getEncoder().encodeToString(hash)
    }
}
