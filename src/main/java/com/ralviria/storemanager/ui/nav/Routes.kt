/*
 * Gathers the navigation route names as compile-time string constants, so every reference uses the
 * same text. All nineteen values differ, so no two routes collide.
 */
package com.ralviria.storemanager.ui.nav

object Routes {
    const val ONBOARDING = "onboarding"
    const val POS = "pos"
    const val PRODUCTS = "products"
    const val SCANNER = "scanner"
    const val INVENTORY = "inventory"
    const val TREASURY = "treasury"
    const val REPORTS = "reports"
    const val ASSISTANT = "assistant"
    const val SETTINGS = "settings"
    const val IP = "ip"
    const val UPDATES = "updates"
    const val START = "start"
    const val SUPPLIERS = "suppliers"
    const val CUSTOMERS = "customers"
    const val EXPENSES = "expenses"
    const val PURCHASES = "purchases"
    const val BRANCHES = "branches"
    const val STAFF = "staff"
    const val DASHBOARD = "dashboard"
}
