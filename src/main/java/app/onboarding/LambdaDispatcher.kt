package app.onboarding

import android.view.View
import app.ads.AdsManager
import com.norridor.data.model.Language
import com.norridor.data.model.LanguageSelector
import com.norridor.ui.fragment.language.CommonLanguageFragment
import com.torvetro.shotgun.prank.sounds.ui.SplashFragment
import databinding.FragmentLanguageCommonBinding
import databinding.FragmentNativeFullCommonBinding
import kotlin.jvm.internal.m_2
import onboarding.NativeAdFragment
import utils.NavigationUtils

import functions.Consumer

import ui.binding.SplashBinding

/** Shared callback of several screens; [kind] selects the behaviour, [receiver] is the object it belongs to. */
class LambdaDispatcher(val receiver: Any?, val kind: Int) : Consumer {
    /**
     * Each branch casts receiver and argument to the types its kind expects; a mismatched pair
     * fails with ClassCastException. Every branch except 6 returns UnitValue.INSTANCE.
     */
    override fun invoke(it: Any?): Any? = when (kind) {
        3 -> {
            val this_ = receiver as SplashFragment
            val text = it as String?
            val objectRef = this_.binding!!
            (objectRef as SplashBinding).statusText.text = text
            Unit
        }
        7 -> {
            val this_ = receiver as CommonLanguageFragment
            val defaultValue = it as LanguageSelector
            // indexOf compares by equality; a selector missing from the current items gives -1 and
            // no language is selected.
            val selectedIndex = this_.languageAdapter.items.indexOf(defaultValue)
            val config = this_.onboardingConfig
            // The list is rebuilt from the config languages, not the displayed items, so both must
            // share order for the tapped index to match.
            val languages = (config.languages as Collection<Language>).toTypedArray()
            val currentList = languages.mapIndexed { index, language ->
                LanguageSelector(language, index == selectedIndex)
            }
            this_.languageAdapter.setItems(currentList)
            // isFirstLoad is a one-time flag: the native ad part runs only on the first selection.
            if (this_.isFirstLoad) {
                this_.isFirstLoad = false
                val activity = this_.requireActivity()
                if (com.facebook.internal.i_2.a(activity, "native_language")) {
                    val adContainer = (this_.binding!! as FragmentLanguageCommonBinding).nativeAd
                    com.facebook.internal.i_2.m(this_, adContainer, null)
                }
            }
            Unit
        }
        8 -> {
            val this_ = receiver as NativeAdFragment
            val defaultValue: String? = it as String?
            if (defaultValue == "advertisement") {
                val loadingContainer = (this_.binding!! as FragmentNativeFullCommonBinding).loading.root
                m_2.Z(loadingContainer)
                val activity = this_.requireActivity()
                // The shared AdsManager is created lazily with this activity on first use.
                if (AdsManager.instance == null) {
                    AdsManager.instance = AdsManager(activity)
                }
                val adsManager = AdsManager.instance!!
                val arguments = this_.arguments
                if (arguments != null) {
                    // The key ends with a space, so the bundle must be written with exactly this
                    // key, otherwise getInt returns 0.
                    val index = arguments.getInt("BUNDLE_NATIVE_RES ")
                    val nativeAdView = (this_.binding!! as FragmentNativeFullCommonBinding).nativeAdView
                    nativeAdView.setAdmobTemplateType(index)
                }
                val isNativeAdLoaded = adsManager.isLoaded("native_onboard_full")
                // A loaded ad is attached at once; otherwise the loading view is shown and a load
                // starts.
                if (isNativeAdLoaded) {
                    val mainHandler = this_.handler
                    val nativeAdView = (this_.binding!! as FragmentNativeFullCommonBinding).nativeAdView
                    adsManager.attachNativeAdWithHandler(this_, mainHandler, "native_onboard_full", nativeAdView)
                    (this_.binding!! as FragmentNativeFullCommonBinding).nativeAdView.visibility = View.VISIBLE
                    m_2.Z((this_.binding!! as FragmentNativeFullCommonBinding).loading.root)
                } else {
                    (this_.binding!! as FragmentNativeFullCommonBinding).loading.root.visibility = View.VISIBLE
                    NavigationUtils.showNativeAd(this_, (this_.binding!! as FragmentNativeFullCommonBinding).nativeAdView, "native_onboard_full")
                }
            }
            Unit
        }
        else -> Unit
    }
}
