/*
 * Reads the type string from a navigation bundle; a bundle without "type" throws at the non-null
 * assertion.
 */
package lightsaber

import android.os.Bundle
import androidx.navigation.NavArgs

/** Navigation arguments of the background choice: [type] is "gun", "saber" or "valdemex". */
data class SelectBackgroundFragmentArgs(val type: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = SelectBackgroundFragmentArgs(bundle.getString("type")!!)
    }
}
