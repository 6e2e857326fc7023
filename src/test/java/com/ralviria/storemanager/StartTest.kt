package com.ralviria.storemanager

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StartTest {
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(FreshInstallRule()).around(compose)

    @Test
    fun freshInstallOpensOnboardingThenTheDashboardOnEveryLaunch() {
        ActivityScenario.launch(MainActivity::class.java).use { compose.onboard(shopName = "محل الأمل") }
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("محل الأمل")
            compose.onNodeWithText("ابدأ").assertDoesNotExist()
        }
    }

    @Test
    fun theAppIsInjectedAndWorkManagerTakesItsConfiguration() {
        val app = ApplicationProvider.getApplicationContext<StoreManagerApp>()
        val workManager = WorkManager.getInstance(app) as WorkManagerImpl
        assertSame(app.workerFactory, workManager.configuration.workerFactory)
    }
}
