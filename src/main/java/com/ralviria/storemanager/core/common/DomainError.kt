package com.ralviria.storemanager.core.common

/** A domain error carried as a value. Safe Arabic [message]; codes/details non-Arabic. */
data class DomainError(val code: String, val message: String, val details: Map<String, String> = emptyMap())
