/*
 * Koin module whose viewModel definition builds SettingsViewModel from the Android application
 * Koin was started with.
 */
package app.ui.callbacks

import app.settings.SettingsViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** The view models that the activity and the shell screens inject. */
object AppModule {
    val module = module {
        viewModel { SettingsViewModel(androidApplication()) }
    }
}
