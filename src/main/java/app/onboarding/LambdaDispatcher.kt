/*
 * Routes one shared callback to different screen behaviours, chosen by an integer kind fixed at
 * construction. invoke casts the receiver and the argument to the types that kind expects, so a
 * mismatched pair throws ClassCastException. Kind 1 registers or unregisters the activity's
 * network callback and reads the current connectivity off the main thread. Kinds 3, 4 and 5 push a
 * status text or a star rating into views, kind 7 rebuilds the language list around the tapped
 * item, kind 8 shows the onboarding native ad, and kind 9 styles and reports the onboarding page
 * at a position. Any other kind does nothing.
 */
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
import android.view.View
import app.ads.AdsManager
import com.norridor.data.model.Language
import com.norridor.data.model.LanguageSelector
import com.norridor.ui.fragment.language.CommonLanguageFragment
import app.views.ViewVisibility
import onboarding.NativeAdFragment
import utils.NavigationUtils

import functions.Consumer
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.norridor.ui.fragment.onboarding_type2.CommonOnboardingModuleType2Fragment
import com.veltelix.ads.ads.utility.OnOnboardingItemChange
import org.greenrobot.eventbus.EventBus


/** Shared callback of several screens; [kind] selects the behaviour, [receiver] is the object it belongs to. */
class LambdaDispatcher(val receiver: Any?, val kind: Int) : Consumer {
    /**
     * Every branch returns Unit, so the result carries no data; the argument is whatever the
     * calling screen passes for that kind.
     */
    override fun invoke(it: Any?): Any? = when (kind) {
        1 -> {
            val activity = receiver as MainActivity
            val isConnected = it as Boolean
            val networkCallback = activity.networkCallback
            // True registers the callback as the default network callback and false unregisters
            // it; unregistering a callback that is not registered can throw, which the catch below
            // absorbs.
            if (isConnected) {
                val connectivityManager = activity.connectivityManager
                // When connectivityManager is null both the registration and the network lookup
                // are skipped, so the Single yields false and SwitchConsumer is told there is no
                // connection.
                connectivityManager?.registerDefaultNetworkCallback(networkCallback as NetworkMonitor)
                // Whether a network is up at launch, read off the main thread; SwitchConsumer
                // gets the answer on the main thread.
                Single.fromCallable { connectivityManager?.activeNetwork != null }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { connected -> SwitchConsumer(activity, 0).invoke(connected) }
            } else {
                try {
                    activity.connectivityManager?.unregisterNetworkCallback(networkCallback as NetworkMonitor)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            Unit
        }
        3 -> {
            val this_ = receiver as SplashFragment
            // A null string is passed straight to the status TextView.
            val text = it as String?
            this_.binding.statusText.text = text
            Unit
        }
        4 -> {
            val this_ = receiver as ExitDialogFragment
            val rating = it as Int
            // The !! throws NullPointerException when binding is null, so this kind must only fire
            // while the dialog's view exists.
            val viewBinding = this_.binding!!
            val button = viewBinding.buttonRate
            // Ratings above 3, for example 4, get the rate_app_text label; 3 or below, for example
            // 2, get feedback_text.
            button.text = if (rating > 3) {
                this_.getString(R.string.rate_app_text)
            } else {
                this_.getString(R.string.feedback_text)
            }
            // The button is shown and enabled once a rating arrives.
            button.visibility = View.VISIBLE
            button.isEnabled = true
            Unit
        }
        5 -> {
            val this_ = receiver as RateAppBottomSheet
            val rating = it as Int
            val viewBinding = this_._binding!!
            val label = if (rating > 3) {
                this_.getString(R.string.rate_app_text)
            } else {
                this_.getString(R.string.feedback_text)
            }
            val button = viewBinding.buttonRate
            button.text = label
            button.visibility = View.VISIBLE
            button.isEnabled = true
            // Same label rule as kind 4, but afterwards the rating is forwarded to
            // onRatingSelected when one is set; the button is updated first, so the callback runs
            // with it already visible and enabled.
            val onDismissCallback = this_.onRatingSelected
            onDismissCallback?.invoke(rating)
            Unit
        }
        7 -> {
            val this_ = receiver as CommonLanguageFragment
            val selector = it as LanguageSelector
            // indexOf compares with equals, so selectedIndex is -1 when the tapped selector is not
            // among the current items, and then no entry ends up selected.
            val selectedIndex = this_.languageAdapter.items.indexOf(selector)
            val config = this_.onboardingConfig
            val languages = (config.languages as Collection<Language>).toTypedArray()
            // The rebuilt list follows config.languages order, so the index taken from the adapter
            // marks the right language only while the adapter items keep that order; selecting the
            // third item gives index 2 and only languages[2] gets true.
            val currentList = languages.mapIndexed { index, language ->
                LanguageSelector(language, index == selectedIndex)
            }
            this_.languageAdapter.setItems(currentList)
            // isFirstLoad is a one-time flag: the native ad part runs only on the first selection.
            if (this_.isFirstLoad) {
                this_.isFirstLoad = false
                val activity = this_.requireActivity()
                // When the native_language placement is disabled no ad is requested, yet
                // isFirstLoad is already cleared, so a later selection never retries.
                if (app.ads.OnboardingAds.isPlacementEnabled(activity, "native_language")) {
                    val adContainer = this_.binding.nativeAd
                    app.ads.OnboardingAds.showLanguageNative(this_, adContainer, null)
                }
            }
            Unit
        }
        8 -> {
            val this_ = receiver as NativeAdFragment
            // Nothing happens unless the argument equals "advertisement"; any other string or null
            // leaves the views untouched.
            val nativeAdData: String? = it as String?
            if (nativeAdData == "advertisement") {
                // The loading view is hidden first and made visible again below only when the ad
                // still has to load.
                val loadingContainer = this_.binding.loading.root
                ViewVisibility.gone(loadingContainer)
                val activity = this_.requireActivity()
                // The shared AdsManager is created from this activity the first time it is found
                // empty; the !! on the next line relies on this.
                if (AdsManager.instance == null) {
                    AdsManager.instance = AdsManager(activity)
                }
                val adsManager = AdsManager.instance!!
                val arguments = this_.arguments
                if (arguments != null) {
                    // getInt returns 0 when the key is absent, so the template type then defaults
                    // to 0.
                    val index = arguments.getInt("BUNDLE_NATIVE_RES ")
                    val nativeAdView = this_.binding.nativeAdView
                    nativeAdView.setAdmobTemplateType(index)
                }
                val isNativeAdLoaded = adsManager.isLoaded("native_onboard_full")
                // A loaded ad is attached at once; otherwise the loading view is shown and a load
                // starts.
                if (isNativeAdLoaded) {
                    val mainHandler = this_.handler
                    val nativeAdView = this_.binding.nativeAdView
                    adsManager.attachNativeAdWithHandler(this_, mainHandler, "native_onboard_full", nativeAdView)
                    this_.binding.nativeAdView.visibility = View.VISIBLE
                    ViewVisibility.gone(this_.binding.loading.root)
                } else {
                    this_.binding.loading.root.visibility = View.VISIBLE
                    NavigationUtils.showNativeAd(this_, this_.binding.nativeAdView, "native_onboard_full")
                }
            }
            Unit
        }
        9 -> {
            val this_ = receiver as CommonOnboardingModuleType2Fragment
            val position = it as Int
            val stateFlow = this_.onboardingPages
            // Indexing throws for a position outside onboardingPages, so position must be a valid
            // page index.
            val currentPage = stateFlow[position]
            val context = this_.context
            // Without a context the text styling is skipped, but the event post and view model
            // calls below still run.
            if (context != null) {
                val titleRes = currentPage.title
                // A resource id of 0 means none: title and description become empty, the font is
                // null so the default typeface applies, and the text colour is left unchanged.
                val titleString = if (titleRes != 0) this_.getString(titleRes) else ""
                val descriptionRes = currentPage.description
                val descriptionString = if (descriptionRes != 0) this_.getString(descriptionRes) else ""
                val fontText = currentPage.fontText
                val font = if (fontText != 0) ResourcesCompat.getFont(context, fontText) else null
                val colorText = currentPage.colorText
                var color: Int? = null
                if (colorText != 0) {
                    color = ContextCompat.getColor(context, colorText)
                }
                val title = this_.binding.tvAppDetail
                title.text = titleString
                title.typeface = font
                if (color != null) {
                    title.setTextColor(color)
                }
                val desc = this_.binding.tvDescription
                desc.text = descriptionString
                desc.typeface = font
                if (color != null) {
                    desc.setTextColor(color)
                }
            }
            // Posted for every position, before the branch below, with the page type as payload.
            EventBus.getDefault().post(OnOnboardingItemChange(currentPage.type))
            val listener = this_.onboardingViewModel
            // Branch order decides the case: an advertisement page wins even at the last index, so
            // an ad there gets label false and no show_onboarding_3_md event; a last page at index
            // 0 or 1 logs event 3, not 1 or 2.
            if (currentPage.type == "advertisement") {
                listener.onItemShown(currentPage.type)
                this_.updateButtonLabel(false)
            } else if (position == stateFlow.size - 1) {
                NavigationUtils.logEvent(this_, "show_onboarding_3_md", null)
                this_.updateButtonLabel(true)
                listener.onItemShown(currentPage.type)
            } else if (position == 0) {
                this_.updateButtonLabel(false)
                NavigationUtils.logEvent(this_, "show_onboarding_1_md", null)
                listener.onItemShown(currentPage.type)
            } else if (position == 1) {
                this_.updateButtonLabel(false)
                NavigationUtils.logEvent(this_, "show_onboarding_2_md", null)
                listener.onItemShown(currentPage.type)
            } else {
                // Middle pages, from index 2 up to size minus 2, only report to the view model and
                // leave the button label as it was.
                listener.onItemShown(currentPage.type)
            }
            Unit
        }
        else -> Unit
    }
}
