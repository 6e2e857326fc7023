/*
 * Builds the app's whole navigation graph from a session value exposed by a Hilt-provided
 * StartViewModel. Until that session is non-null only a plain splash surface is drawn; once
 * loaded, its onboarded flag chooses the start route. The dashboard opens the other screens by
 * route string, most screens leave with popBackStack, and settings and POS push their own
 * sub-screens on top. Routes are plain strings, so each one passed to navigate has to match a
 * composable name declared below.
 */
package com.ralviria.storemanager.ui.nav

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.ralviria.storemanager.ui.screens.AssistantScreen
import com.ralviria.storemanager.ui.screens.BranchesScreen
import com.ralviria.storemanager.ui.screens.CustomersScreen
import com.ralviria.storemanager.ui.screens.DashboardScreen
import com.ralviria.storemanager.ui.screens.ExpensesScreen
import com.ralviria.storemanager.ui.screens.InventoryScreen
import com.ralviria.storemanager.ui.screens.IpScreen
import com.ralviria.storemanager.ui.screens.OnboardingScreen
import com.ralviria.storemanager.ui.screens.PosScreen
import com.ralviria.storemanager.ui.screens.PurchasesScreen
import com.ralviria.storemanager.ui.screens.ProductsScreen
import com.ralviria.storemanager.ui.screens.ReportsScreen
import com.ralviria.storemanager.ui.screens.ScannerScreen
import com.ralviria.storemanager.ui.screens.SettingsScreen
import com.ralviria.storemanager.ui.screens.StaffScreen
import com.ralviria.storemanager.ui.screens.StartViewModel
import com.ralviria.storemanager.ui.screens.SuppliersScreen
import com.ralviria.storemanager.ui.screens.TreasuryScreen
import com.ralviria.storemanager.ui.screens.UpdatesScreen

/**
 * Full-screen surface in the theme's primary color with no content, shown only while the session
 * is still loading.
 */
@Composable
private fun SplashScreen() {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.primary,
    ) {}
}

@Composable
fun AppNav() {
    val nav: NavHostController = rememberNavController()
    val startVm: StartViewModel = hiltViewModel()
    // Each new session value recomposes AppNav, and collection pauses while the lifecycle is below
    // STARTED.
    val session by startVm.session.collectAsStateWithLifecycle()

    // Oturum yüklenene kadar açılış ekranını göster.
    if (session == null) {
        SplashScreen()
        // Returning early keeps NavHost from being built until the session exists, so the start
        // route comes from loaded data rather than a default.
        return
    }

    // The !! holds because the null case returned above; for example, onboarded = false starts at
    // "onboarding".
    val start = if (session!!.onboarded) "dashboard" else "onboarding"

    NavHost(navController = nav, startDestination = start) {
        composable("onboarding") {
            OnboardingScreen(onDone = {
                nav.navigate("dashboard") {
                    // Removing onboarding inclusively means Back on the dashboard leaves the graph
                    // instead of reopening onboarding.
                    popUpTo("onboarding") { inclusive = true }
                }
            })
        }
        composable("dashboard") {
            DashboardScreen(
                onOpenPos = { nav.navigate("pos") },
                onOpen = { route -> nav.navigate(route) },
            )
        }
        composable("products") { ProductsScreen(onBack = { nav.popBackStack() }) }
        composable("inventory") { InventoryScreen(onBack = { nav.popBackStack() }) }
        composable("reports") { ReportsScreen(onBack = { nav.popBackStack() }) }
        composable("customers") { CustomersScreen(onBack = { nav.popBackStack() }) }
        composable("suppliers") { SuppliersScreen(onBack = { nav.popBackStack() }) }
        composable("purchases") { PurchasesScreen(onBack = { nav.popBackStack() }) }
        composable("expenses") { ExpensesScreen(onBack = { nav.popBackStack() }) }
        composable("treasury") { TreasuryScreen(onBack = { nav.popBackStack() }) }
        composable("staff") { StaffScreen(onBack = { nav.popBackStack() }) }
        composable("branches") { BranchesScreen(onBack = { nav.popBackStack() }) }
        composable("assistant") { AssistantScreen(onBack = { nav.popBackStack() }) }
        composable("ip") { IpScreen(onBack = { nav.popBackStack() }) }
        composable("updates") { UpdatesScreen(onBack = { nav.popBackStack() }) }
        composable("scanner") {
            // Both callbacks only pop back to the previous screen; the scanned code travels on
            // ScanBus, which the POS screen consumes.
            ScannerScreen(onBack = { nav.popBackStack() }, onScanned = { nav.popBackStack() })
        }
        composable("settings") {
            SettingsScreen(
                onBack = { nav.popBackStack() },
                onOpenIp = { nav.navigate("ip") },
                onOpenUpdates = { nav.navigate("updates") },
            )
        }
        composable("pos") {
            PosScreen(
                onBack = { nav.popBackStack() },
                onScan = { nav.navigate("scanner") },
            )
        }
    }
}
