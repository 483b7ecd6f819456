/*
 * Declares a Koin module that builds each feature view model on request; androidApplication()
 * needs the application context to be registered when Koin starts.
 */
package features

import app.settings.BackgroundPresenter
import app.settings.GunListViewModel
import app.settings.GunViewModel
import app.settings.LightSaberViewModel
import app.settings.SplashViewModel
import app.settings.ValdemexViewModel
import com.norridor.ui.OnboardingViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** The view models of the feature screens. */
object FeatureModule {
    val module = module {
        // Each viewModel entry gives a new instance per ViewModel owner, which keeps it through
        // configuration changes like any ViewModel.
        viewModel { SplashViewModel(androidApplication()) }
        viewModel { ValdemexViewModel(androidApplication()) }
        viewModel { GunViewModel(androidApplication()) }
        viewModel { GunListViewModel() }
        viewModel { BackgroundPresenter() }
        viewModel { LightSaberViewModel(androidApplication()) }
        viewModel { OnboardingViewModel() }
    }
}
