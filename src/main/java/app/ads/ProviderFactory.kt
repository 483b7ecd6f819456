/*
 * For id 11, returns isFrom from the SettingsFragment's view model, and the cast requires source
 * to be that fragment. Any other id gives Unit.
 */
package app.ads

import com.torvetro.shotgun.prank.sounds.ui.SettingsFragment

class ProviderFactory(
    val source: Any?,
    val id: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (id) {
            11 -> (source as SettingsFragment).viewModelLazy.value.isFrom
            else -> Unit
        }
    }
}
