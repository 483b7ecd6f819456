package app.ui.callbacks

import app.settings.SettingsViewModel
import host.ViewModelHost
import support.ScopeFinder
import viewmodel.ViewModelResolver

class ViewModelFactoryLambda(
    val owner: ViewModelHost,
) : () -> SettingsViewModel {
    /**
     * Resolves against the owner's view model store and default creation extras, scoped by what
     * ScopeFinder finds for the owner.
     */
    override fun invoke(): SettingsViewModel {
        return ViewModelResolver.resolve(
            SettingsViewModel::class,
            owner.viewModelStore,
            owner.defaultViewModelCreationExtras,
            null,
            ScopeFinder.find(owner),
            null,
        )
    }
}
