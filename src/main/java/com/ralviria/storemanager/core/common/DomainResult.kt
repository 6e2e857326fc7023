package com.ralviria.storemanager.core.common

/**
 * Explicit result used for expected business-rule outcomes (validation, stock,
 * refund limits, duplicate requests, permission denial).
 */
sealed interface DomainResult<out T> {
    data class Ok<T>(val value: T) : DomainResult<T>
    /**
     * Typed as Nothing, so through out-variance a Failed fits any DomainResult<T>.
     */
    data class Failed(val error: DomainError) : DomainResult<Nothing>
}
