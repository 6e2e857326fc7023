package com.ralviria.storemanager

import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

/**
 * Application entry point. @HiltAndroidApp generates the dependency injection root.
 */
@HiltAndroidApp
class StoreManagerApp : Hilt_StoreManagerApp(), Configuration.Provider {

    // Wires Hilt and WorkManager together so workers can be injected.
    @Inject lateinit var workerFactory: HiltWorkerFactory

    /**
     * Reading this before Hilt injects workerFactory throws UninitializedPropertyAccessException;
     * INFO hides WorkManager's verbose and debug logs.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .setMinimumLoggingLevel(android.util.Log.INFO)
            .build()
}
