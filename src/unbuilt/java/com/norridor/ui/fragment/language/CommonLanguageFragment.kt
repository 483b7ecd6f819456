package com.norridor.ui.fragment.language

import android.content.Context
import android.widget.RelativeLayout
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DefaultItemAnimator
import app.ads.AdsManager
import analytics.AnalyticsBuilder
import base.BaseBindingFragment
import com.veltelix.ads.NativeAdView
import com.facebook.internal.i_2
import com.facebook.internal.j0_2
import com.torvetro.shotgun.prank.sounds.R
import com.norridor.data.model.Language
import com.norridor.data.model.LanguageSelector
import databinding.FragmentLanguageCommonBinding
import kotlin.jvm.internal.l_2
import kotlin.jvm.internal.m_2
import languagelist.LanguageAdapter
import language.onboarding.args.CommonLanguageFragmentArgs
import listener.OnboardingListener
import prefs.PreferencesStore

class CommonLanguageFragment : BaseBindingFragment<FragmentLanguageCommonBinding>(
) {

    val viewModel by navArgs<CommonLanguageFragmentArgs>()
    val onboardingConfig by lazy { viewModel.config }
    /**
     * Null becomes 0 here, unlike the raw templateType passed to i_2.m below.
     */
    val adTemplateType by lazy { viewModel.config.templateType ?: 0 }

    val languageAdapter by lazy { LanguageAdapter() }

    var isFirstLoad = true

    val preferencesProvider by lazy { PreferencesStore(requireContext()) }

    var host: OnboardingListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnboardingListener) {
            host = context
        }
    }

    /**
     * Clearing the host makes later showFullScreenAd calls do nothing once detached.
     */
    override fun onDetach() {
        super.onDetach()
        host = null
    }

    override fun isAdsEnabled(): Boolean {
        return onboardingConfig.isHideStatusBar
    }

    override fun inflateBinding(): FragmentLanguageCommonBinding =
        FragmentLanguageCommonBinding.inflate(layoutInflater)

    override fun setupView() {
        l_2.j0(this@CommonLanguageFragment) {
        }
        l_2.v0(this, "language_module_show")

        binding.nativeAd.setAdmobTemplateType(adTemplateType)
        // apply writes asynchronously, so the flag may not be on disk yet when this returns.
        preferencesProvider.preferences.value.edit().putBoolean("pref_show_language", true)
            .apply()

        binding.rvLanguage.apply {
            adapter = languageAdapter
            itemAnimator = DefaultItemAnimator()
        }

        // Without a saved code the Spanish code is looked up; unknown codes fall back to English
        val cachedLanguageCode =
            preferencesProvider.preferences.value.getString("pref_language_code", null)
                ?: Language.SPANISH.countryCode
        // The index comes from Language enum order but marks an item of
        // onboardingConfig.languages, so both lists must share order for the saved language to
        // show as selected.
        val savedLanguage =
            Language.values().find { it.countryCode == cachedLanguageCode } ?: Language.ENGLISH
        val selectedIndex = Language.values().indexOf(savedLanguage)

        // If the saved language is the third enum value, the third configured item is selected; an
        // index beyond the list selects nothing.
        val languageItems = onboardingConfig.languages.mapIndexed { index, language ->
            LanguageSelector(
                language = language, isSelected = index == selectedIndex
            )
        }

        languageAdapter.setItems(languageItems)

        binding.btnCheck.setOnClickListener {
            navigateNext()
        }

        binding.toolbarWrapper.tvTitle.text = getString(R.string.text_choose_language)

        val activity = requireActivity()
        val bannerView: RelativeLayout = binding.banner
        val nativeAdView: NativeAdView = binding.nativeAd
        val templateType = viewModel.config.templateType

        val isBannerEnabled = i_2.a(activity, "banner_language")
        val isNativeEnabled = i_2.a(activity, "native_language")

        // Native wins when both flags are on. Each branch passes the unused ad views to m_2.Z.
        if (isNativeEnabled) {
            i_2.m(this, nativeAdView, templateType)
            m_2.Z(bannerView)
        } else if (isBannerEnabled) {
            // The shared AdsManager is created on first banner use with this activity, and later
            // screens reuse that instance.
            if (AdsManager.instance == null) {
                AdsManager.instance = AdsManager(activity)
            }
            val adsManager = AdsManager.instance!!
            adsManager.loadBanner(activity, bannerView, "banner_language", null)
            m_2.Z(nativeAdView)
        } else {
            m_2.Z(nativeAdView)
            m_2.Z(bannerView)
        }

    }

    fun navigateNext() {
        val noBackConfig = j0_2.p()

        val isNoBackType = noBackConfig.onboardingConfig?.isUsingTypeDefault
        val isType1 = noBackConfig.onboardingConfig?.isUsingType1
        val isType2 = noBackConfig.onboardingConfig?.isUsingType2
        val isType3 = noBackConfig.onboardingConfig?.isUsingType3
        val isOnboardingEnabled = noBackConfig.onboarding == true

        // The first matching type wins, with the default type checked before Type1 to Type3. Every
        // route needs onboarding on; otherwise the ad is shown and the flow finishes.
        when {
            isNoBackType == true && isOnboardingEnabled -> {
                findNavController().navigate(R.id.onboardingFragment, viewModel.toBundle())
            }
            isType1 == true && isOnboardingEnabled -> {
                findNavController().navigate(R.id.commonOnboardingModuleType1Fragment, viewModel.toBundle())
            }
            isType2 == true && isOnboardingEnabled -> {
                findNavController().navigate(R.id.commonOnboardingModuleType2Fragment, viewModel.toBundle())
            }
            isType3 == true && isOnboardingEnabled -> {
                findNavController().navigate(R.id.commonOnboardingModuleType3Fragment, viewModel.toBundle())
            }
            else -> {
                host?.showFullScreenAd()
                flowFinisher.finish()
            }
        }
    }

    /**
     * This logs a screen_view on every resume, not just the first.
     */
    override fun onResume() {
        super.onResume()
        val context = requireContext()
        val analytics = AnalyticsBuilder(context).build()
        analytics.logger().logEvent(
            com.bumptech.glide.e_2.d(
                "screen_name" to "CommonLanguageFragment",
                "screen_class" to "CommonLanguageFragment"
            ),
            "screen_view"
        )
    }

    companion object {
        const val initialValue = 0
    }
}
