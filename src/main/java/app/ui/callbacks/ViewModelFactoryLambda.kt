/*
 * Supplies a SettingsViewModel for an activity by resolving it through Koin against that
 * activity's view-model store, creation extras and Koin scope.
 */
package app.ui.callbacks

import androidx.activity.ComponentActivity
import app.settings.SettingsViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.resolveViewModel

class ViewModelFactoryLambda(
    val owner: ComponentActivity,
) : () -> SettingsViewModel {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): SettingsViewModel {
        // Passing the owner's store ties the view model's lifetime to that activity's
        // ViewModelStore.
        return resolveViewModel(
            SettingsViewModel::class,
            owner.viewModelStore,
            null,
            owner.defaultViewModelCreationExtras,
            null,
            owner.getKoinScope(),
            null,
        )
    }
}
