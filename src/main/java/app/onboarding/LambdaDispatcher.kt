package app.onboarding

import app.dialogs.ExitDialogFragment
import app.rating.RateAppBottomSheet
import app.ui.callbacks.NetworkMonitor
import app.ui.callbacks.SwitchConsumer
import com.torvetro.shotgun.prank.sounds.MainActivity
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.ui.SplashFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import functions.Consumer

import ui.binding.SplashBinding

/** Shared callback of several screens; [kind] selects the behaviour, [receiver] is the object it belongs to. */
class LambdaDispatcher(val receiver: Any?, val kind: Int) : Consumer {
    /**
     * Each branch casts receiver and argument to the types its kind expects; a mismatched pair
     * fails with ClassCastException. Every branch except 6 returns UnitValue.INSTANCE.
     */
    override fun invoke(it: Any?): Any? = when (kind) {
        1 -> {
            val activity = receiver as MainActivity
            val isConnected = it as Boolean
            val networkCallback = activity.networkCallback
            if (isConnected) {
                val connectivityManager = activity.connectivityManager
                connectivityManager?.registerDefaultNetworkCallback(networkCallback as NetworkMonitor)
                // Whether a network is up at launch, read off the main thread; SwitchConsumer
                // gets the answer on the main thread.
                Single.fromCallable { connectivityManager?.activeNetwork != null }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { connected -> SwitchConsumer(activity, 0).invoke(connected) }
            } else {
                // unregisterNetworkCallback throws IllegalArgumentException for a callback that
                // was never registered; the catch stops a disconnect before any connect from
                // crashing.
                try {
                    val connectivityManager2 = activity.connectivityManager
                    connectivityManager2?.unregisterNetworkCallback(networkCallback as NetworkMonitor)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            Unit
        }
        3 -> {
            val this_ = receiver as SplashFragment
            val text = it as String?
            val objectRef = this_.binding!!
            (objectRef as SplashBinding).statusText.text = text
            Unit
        }
        4 -> {
            val this_ = receiver as ExitDialogFragment
            val defaultValue = it as Int
            val viewBinding = this_.binding!!
            val button = viewBinding.buttonRate
            // Ratings above 3 get the rate-app label; 3 and below get the feedback label.
            button.text = if (defaultValue > 3) {
                this_.getString(R.string.rate_app_text)
            } else {
                this_.getString(R.string.feedback_text)
            }
            // 0 is View.VISIBLE; the button is shown and enabled once a rating arrives.
            button.visibility = 0
            button.isEnabled = true
            Unit
        }
        5 -> {
            val this_ = receiver as RateAppBottomSheet
            val defaultValue = it as Int
            val viewBinding = this_._binding!!
            val label = if (defaultValue > 3) {
                this_.getString(R.string.rate_app_text)
            } else {
                this_.getString(R.string.feedback_text)
            }
            val viewBinding2 = viewBinding.btnCancel
            viewBinding2.text = label
            viewBinding2.visibility = 0
            viewBinding2.isEnabled = true
            val onDismissCallback = this_.onRatingSelected
            // Unlike the fragment variant, the dialog also passes the rating to its dismiss
            // callback when one is set.
            onDismissCallback?.invoke(defaultValue)
            Unit
        }
        else -> Unit
    }
}
