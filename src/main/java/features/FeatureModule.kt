package features

import app.settings.SplashViewModel
import com.norridor.ui.OnboardingViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** The view models of the feature screens. */
object FeatureModule {
    val module = module {
        viewModel { SplashViewModel(androidApplication()) }
        viewModel { OnboardingViewModel() }
    }
}
