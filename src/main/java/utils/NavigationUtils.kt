package utils

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import analytics.AnalyticsLogger
import com.bumptech.glide.Glide
import com.torvetro.shotgun.prank.sounds.R

/** The helpers that every screen uses: view lookup, images, events, navigation and ad slots. */
object NavigationUtils {

    /** The view with [id] inside [view], or null. */
    @JvmStatic
    fun <T : View> findChildViewById(id: Int, view: View): T? = view.findViewById(id)

    @JvmStatic
    fun loadImage(imageView: ImageView, res: Int?) {
        Glide.with(imageView).load(res).into(imageView)
    }

    @JvmStatic
    fun logEvent(fragment: Fragment, name: String, params: Map<String, String>?) {
        fragment.context?.let { AnalyticsLogger.logEvent(it, name, params) }
    }

    /** Runs [onBack] on system back while the fragment's view lives. */
    @JvmStatic
    fun setupNavigation(fragment: Fragment, onBack: Runnable) {
        fragment.requireActivity().onBackPressedDispatcher.addCallback(
            fragment.viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() = onBack.run()
            },
        )
    }

    @JvmStatic
    fun navigate(fragment: Fragment, id: Int, args: Bundle?) {
        if (fragment.isAdded) NavHostFragment.findNavController(fragment).navigate(id, args)
    }

    @JvmStatic
    fun navigateBack(fragment: Fragment) {
        if (fragment.isAdded) NavHostFragment.findNavController(fragment).popBackStack()
    }

    /** Opens the settings screen, telling it which screen it was opened [from]. */
    @JvmStatic
    fun openSettings(fragment: Fragment, from: String) {
        navigate(fragment, R.id.settingFragment, Bundle().apply { putString("isFrom", from) })
    }
}
