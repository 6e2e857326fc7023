/*
 * Persists the signed-in user, role, branch, onboarding flag and a per-install device id in a
 * Preferences DataStore named "session". Readers observe the session Flow or take one snapshot
 * with current(), while signIn and signOut each change the stored keys in one edit transaction.
 * The device id shares the store but sits outside Session and survives signOut.
 */
package com.ralviria.storemanager.data.repo

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The top-level delegate gives one DataStore per process for this file name, whichever Context
 * calls it.
 */
private val Context.sessionStore by preferencesDataStore(name = "session")

/** Holds the signed-in user + branch + device identity, persisted across launches. */
@Singleton
class SessionRepository @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private object Keys {
        val userId = stringPreferencesKey("user_id")
        val userName = stringPreferencesKey("user_name")
        val role = stringPreferencesKey("role")
        val branchId = stringPreferencesKey("branch_id")
        val branchCode = stringPreferencesKey("branch_code")
        val deviceId = stringPreferencesKey("device_id")
        val onboarded = booleanPreferencesKey("onboarded")
    }

    // Defaults mirror the fallbacks in the session mapping, so a fresh install reads as not
    // onboarded, role OWNER, branch code BR1.
    data class Session(
        val userId: String = "",
        val userName: String = "",
        val role: String = "OWNER",
        val branchId: String = "",
        val branchCode: String = "BR1",
        val onboarded: Boolean = false,
    )

    // Emits a new Session on every store change, and a missing key falls back to its default.
    val session: Flow<Session> = context.sessionStore.data.map {
        Session(
            userId = it[Keys.userId].orEmpty(),
            userName = it[Keys.userName].orEmpty(),
            role = it[Keys.role] ?: "OWNER",
            branchId = it[Keys.branchId].orEmpty(),
            branchCode = it[Keys.branchCode] ?: "BR1",
            onboarded = it[Keys.onboarded] ?: false,
        )
    }

    // Takes only the first emitted value, a snapshot rather than a subscription.
    suspend fun current(): Session = session.first()

    suspend fun signIn(userId: String, userName: String, role: String, branchId: String, branchCode: String) {
        context.sessionStore.edit {
            it[Keys.userId] = userId
            it[Keys.userName] = userName
            it[Keys.role] = role
            it[Keys.branchId] = branchId
            it[Keys.branchCode] = branchCode
            // Any successful sign-in marks the install as onboarded.
            it[Keys.onboarded] = true
        }
    }

    // Role, branch code and onboarded are left stored, so after sign-out session still reports
    // them with empty user and branch ids.
    suspend fun signOut() {
        context.sessionStore.edit {
            it.remove(Keys.userId)
            it.remove(Keys.userName)
            it.remove(Keys.branchId)
        }
    }

    /** Stable per-install device id (no hardware permissions needed). */
    suspend fun deviceId(): String {
        val existing = context.sessionStore.data.first()[Keys.deviceId]
        if (existing != null) return existing
        // Keeps the first 8 characters of a random UUID, for example "DEV-3F2A9C1B".
        val fresh = "DEV-" + UUID.randomUUID().toString().take(8).uppercase()
        // Stored only if no concurrent first call stored one meanwhile; the stored id is returned.
        return context.sessionStore.edit { if (it[Keys.deviceId] == null) it[Keys.deviceId] = fresh }[Keys.deviceId]!!
    }
}
