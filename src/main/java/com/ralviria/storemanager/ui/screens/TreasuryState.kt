/*
 * Immutable treasury screen state whose defaults are a zero balance, no movements, no open shift
 * and no variance text; copy() produces each updated state.
 */
package com.ralviria.storemanager.ui.screens

import com.ralviria.storemanager.core.money.Money
import com.ralviria.storemanager.data.local.CashMovementEntity
import com.ralviria.storemanager.data.local.ShiftEntity

data class TreasuryState(
    val balance: Money = Money.ZERO,
    val movements: List<CashMovementEntity> = emptyList(),
    val openShift: ShiftEntity? = null,
    val lastVariance: String? = null,
)
