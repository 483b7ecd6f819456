/*
 * A function object that maps kind to a view model class and resolves it with Koin in the owner's
 * ViewModelStore, using the fragment's default creation extras and Koin scope.
 */
package app.nav

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import app.settings.SettingsViewModel
import app.settings.SplashViewModel
import app.settings.ValdemexViewModel
import com.norridor.ui.OnboardingViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

/**
 * Resolves, through Koin, the view model that [kind] names, in the store of the owner that
 * [ownerProducer] gives (the fragment or its activity).
 */
class InjectionFactory(
    val fragment: Fragment,
    val qualifier: Qualifier?,
    val ownerProducer: () -> Any?,
    val extras: Any?,
    val parameters: Any?,
    val kind: Int,
) : () -> Any {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): Any {
        // For example, kind 1 gives SplashViewModel; 19, 20 and 22 give ValdemexViewModel; 24
        // gives OnboardingViewModel; any other kind gives SettingsViewModel.
        val viewModelClass = when (kind) {
            1 -> SplashViewModel::class
            19, 20, 22 -> ValdemexViewModel::class
            24 -> OnboardingViewModel::class
            else -> SettingsViewModel::class
        }
        // The producer's result must be a ViewModelStoreOwner, or this cast throws.
        val owner = ownerProducer() as ViewModelStoreOwner
        return resolveViewModel(viewModelClass, owner.viewModelStore, null, fragment.defaultViewModelCreationExtras, qualifier, fragment.getKoinScope(), null)
    }
}
