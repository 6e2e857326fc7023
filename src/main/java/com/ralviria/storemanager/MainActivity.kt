package com.ralviria.storemanager

import android.os.Bundle
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint

/**
 * The single entry point of the application.
 *
 * * @AndroidEntryPoint enables Hilt dependency injection in this Activity.
 * * We use Jetpack Compose for the entire UI.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    /**
     * The whole UI is the Compose tree rooted at LauncherScreen, attached only after
     * super.onCreate has set up the activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            com.ralviria.storemanager.feature.common.LauncherScreen()
        }
    }
}
