package com.ralviria.storemanager.ui.screens

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import com.ralviria.storemanager.AppUiTest
import com.ralviria.storemanager.core.sales.PaymentMethod
import com.ralviria.storemanager.onboard
import org.junit.Test

class AssistantScreenTest : AppUiTest() {
    @Test fun eachPresetQuestionAnswersFromTheShopsData() {
        compose.onboard()
        // 6 of 10 sold at 10 with cost 6: 4 left is under the reorder point 5, so 2 × 5 − 4 = 6 to order.
        sell(stockedProduct("أرز", onHand = "10", cost = "6", reorder = "5"), "6", PaymentMethod.CASH)
        compose.openModule("المساعد")
        fun ask(question: String, answer: String) {
            compose.onNodeWithText(question).performScrollTo().performClick()
            // The answer may land below the fold of the message list: scroll to it once it is there.
            compose.waitUntil(10_000) {
                runCatching { compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(answer, substring = true)) }.isSuccess
            }
        }
        ask("مبيعات النهاردة", "النهاردة: 60.00 ج.م في 1 فاتورة، والربح التقديري 24.00 ج.م. الخزينة فيها 60.00 ج.م.")
        ask("أكثر الأصناف مبيعًا", "• صنف: 6 وحدة بإجمالي 60.00 ج.م")
        ask("المخزون الناقص", "• أرز: متاح 4")
        ask("قائمة إعادة شراء", "• أرز: اطلب 6 (سعر الشراء 6 ج.م)")
    }
}
