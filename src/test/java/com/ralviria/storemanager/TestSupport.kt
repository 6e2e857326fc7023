package com.ralviria.storemanager

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.core.content.FileProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Rule
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.junit.runners.model.Statement

/**
 * Each test starts as a fresh install. Robolectric gives every test a new application, database and files, but
 * SessionRepository's DataStore delegate keeps its store for the whole JVM, and FileProvider its roots (the
 * previous test's cache folder): this drops both before the app starts. It also puts the screen in touch mode, as a
 * user's tap does: out of it, a button takes focus at start and the dashboard scrolls to it.
 */
class FreshInstallRule : TestRule {
    override fun apply(base: Statement, description: Description) = object : Statement() {
        override fun evaluate() {
            val delegate = Class.forName("com.ralviria.storemanager.data.repo.SessionRepositoryKt")
                .getDeclaredField("sessionStore\$delegate").apply { isAccessible = true }.get(null)
            delegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(delegate, null)
            (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
            InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
            base.evaluate()
        }
    }
}

/** The app as a user meets it: MainActivity with StoreManagerApp, on a fresh install. */
@RunWith(AndroidJUnit4::class)
abstract class AppUiTest {
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(FreshInstallRule()).around(compose)
}

fun ComposeTestRule.waitForText(text: String, timeoutMillis: Long = 10_000) =
    waitUntil(timeoutMillis) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

/** Fills the onboarding screen as a shop owner would and waits for the dashboard. */
fun ComposeTestRule.onboard(shopName: String = "محل النور", taxRate: String? = null) {
    waitForText("ابدأ")
    onNodeWithText("اسم المحل").performTextInput(shopName)
    onNodeWithText("اسم الفرع").performTextInput("فرع وسط البلد")
    onNodeWithText("اسم صاحب النشاط").performTextInput("أحمد")
    onNodeWithText("PIN (4-6 أرقام)").performTextInput("1234")
    if (taxRate != null) {
        onNode(isToggleable()).performScrollTo().performClick()
        onNodeWithText("نسبة الضريبة (%)").performScrollTo().performTextInput(taxRate)
    }
    onNodeWithText("ابدأ").performScrollTo().performClick()
    // The typed shop name is on the onboarding screen too: wait for that screen to go first.
    waitUntil(10_000) { onAllNodesWithText("ابدأ").fetchSemanticsNodes().isEmpty() }
    waitForText(shopName)
}
