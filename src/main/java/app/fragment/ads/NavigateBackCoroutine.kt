/*
 * Pops the fragment's current navigation destination off the back stack and does nothing when the
 * stack is empty.
 */
package app.fragment.ads

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

fun navigateBack(fragment: Fragment) {
    try {
        val navController = NavHostFragment.findNavController(fragment)
        // This check guards the non-null assertion on currentDestination below.
        if (!navController.currentBackStack.value.isEmpty()) {
            val navigate = navController.currentDestination!!
            // Pops the current destination inclusively and notifies listeners when something was popped
            navController.popBackStack(navigate.id, true, false)
        }
    } catch (e: IllegalStateException) {
        // Every failure, including a fragment with no NavController, is only printed, so callers
        // never see an exception.
        e.printStackTrace()
    } catch (e: IllegalArgumentException) {
        e.printStackTrace()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
