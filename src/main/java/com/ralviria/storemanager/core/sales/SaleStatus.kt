/*
 * Names the three states a sale can take: completed, held, voided.
 */
package com.ralviria.storemanager.core.sales

enum class SaleStatus { COMPLETED, HELD, VOIDED }
