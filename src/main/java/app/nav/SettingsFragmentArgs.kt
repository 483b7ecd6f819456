/*
 * Rebuilds the settings destination's arguments from a Bundle. It needs a non-null String under
 * isFrom and throws IllegalArgumentException if the key is missing or its value is null.
 */
package app.nav

import android.os.Bundle
import androidx.navigation.NavArgs

data class SettingsFragmentArgs(
    val isFrom: String,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SettingsFragmentArgs {
            // Set before any read so stored values resolve with this class's loader.
            bundle.classLoader = SettingsFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("isFrom")) {
                throw IllegalArgumentException(
                    "Required argument \"isFrom\" is missing and does not have an android:defaultValue"
                )
            }
            val isFrom = bundle.getString("isFrom")
                ?: throw IllegalArgumentException("Argument \"isFrom\" is marked as non-null but was passed a null value.")
            return SettingsFragmentArgs(isFrom)
        }
    }
}
