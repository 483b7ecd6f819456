/*
 * Runs the onboarding language picker. initViews builds the list from the navigation arguments'
 * onboarding config, checks the row matching the stored language code and shows a native ad, a
 * banner or neither. The confirm button calls navigateNext, which saves the checked row's code
 * under the same preference key initViews reads. It then picks an onboarding destination from
 * remote config flags and forwards the same argument bundle, or falls back to the host activity's
 * full-screen ad. The host reference exists only between onAttach and onDetach.
 */
package com.norridor.ui.fragment.language

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DefaultItemAnimator
import analytics.AnalyticsLogger
import app.nav.BaseBindingFragment
import app.onboarding.LambdaDispatcher
import com.veltelix.ads.NativeAdView
import app.ads.OnboardingAds
import utils.AppHelpers
import com.torvetro.shotgun.prank.sounds.R
import com.norridor.data.model.Language
import com.norridor.data.model.LanguageSelector
import databinding.FragmentLanguageCommonBinding
import app.views.ViewVisibility
import languagelist.LanguageAdapter
import language.onboarding.args.CommonLanguageFragmentArgs
import onboarding.OnboardingListener
import preferences.PreferencesStore
import utils.NavigationUtils

class CommonLanguageFragment : BaseBindingFragment<FragmentLanguageCommonBinding>(
) {

    /**
     * Navigation arguments for this destination. Their onboardingConfig supplies the languages and
     * ad template, and toBundle() forwards them to whichever onboarding screen comes next.
     */
    val viewModel by navArgs<CommonLanguageFragmentArgs>()
    val onboardingConfig by lazy { viewModel.onboardingConfig }
    val adTemplateType by lazy { onboardingConfig.languageNativeRes }

    val languageAdapter by lazy { LanguageAdapter(LambdaDispatcher(this, 7)) }

    var isFirstLoad = true

    val preferencesProvider by lazy { PreferencesStore(requireContext()) }

    /**
     * Set only when the attaching context implements OnboardingListener. Otherwise it stays null,
     * and the fallback branch of navigateNext then does nothing.
     */
    var host: OnboardingListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnboardingListener) {
            host = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        host = null
    }

    fun isAdsEnabled(): Boolean {
        return onboardingConfig.isHideStatusBar
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLanguageCommonBinding =
        FragmentLanguageCommonBinding.inflate(inflater)

    override fun bindData() {}

    override fun initViews() {
        NavigationUtils.setupNavigation(this@CommonLanguageFragment) {
        }
        NavigationUtils.logEvent(this, "language_module_show", null)

        binding.nativeAd.setAdmobTemplateType(adTemplateType)
        // This flag is written as true every time the views are initialised, not only the first
        // time.
        preferencesProvider.prefs.value.edit().putBoolean("pref_show_language", true)
            .apply()

        binding.rvLanguage.apply {
            adapter = languageAdapter
            itemAnimator = DefaultItemAnimator()
        }

        // Without a saved code the Spanish code is looked up; unknown codes fall back to English
        val cachedLanguageCode =
            preferencesProvider.prefs.value.getString("pref_language_code", null)
                ?: Language.SPANISH.countryCode
        val savedLanguage =
            Language.values().find { it.countryCode == cachedLanguageCode } ?: Language.ENGLISH
        // This index is the stored language's position in Language.values(), and it is compared
        // with positions in onboardingConfig.languages. For example, if the stored code matches
        // the third enum constant, the third row of the config list is checked. If the list is
        // shorter than that, no row starts checked.
        val selectedIndex = Language.values().indexOf(savedLanguage)

        val languageItems = onboardingConfig.languages.mapIndexed { index, language ->
            LanguageSelector(
                language = language, isCheck = index == selectedIndex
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

        val isBannerEnabled = OnboardingAds.isPlacementEnabled(activity, "banner_language")
        val isNativeEnabled = OnboardingAds.isPlacementEnabled(activity, "native_language")

        // Native wins when both flags are on. Each branch passes the unused ad views to ViewVisibility.gone.
        if (isNativeEnabled) {
            // Passes the same template resource as adTemplateType, which was already applied to
            // this view above.
            OnboardingAds.showLanguageNative(this, nativeAdView, viewModel.onboardingConfig.languageNativeRes)
            ViewVisibility.gone(bannerView)
        } else if (isBannerEnabled) {
            NavigationUtils.loadBanner(bannerView, this, "banner_language")
            ViewVisibility.gone(nativeAdView)
        } else {
            ViewVisibility.gone(nativeAdView)
            ViewVisibility.gone(bannerView)
        }

    }

    fun navigateNext() {
        // Only the first checked item is saved. If no item is checked, the previously stored code
        // stays unchanged.
        languageAdapter.items.find { it.isCheck }?.let {
            preferencesProvider.prefs.value.edit().putString("pref_language_code", it.language.countryCode).apply()
        }
        val noBackConfig = AppHelpers.getCommonEnableConfig()

        val isNoBackType = noBackConfig.onboardingConfig?.isUsingTypeDefault
        val isType1 = noBackConfig.onboardingConfig?.isUsingType1
        val isType2 = noBackConfig.onboardingConfig?.isUsingType2
        val isType3 = noBackConfig.onboardingConfig?.isUsingType3
        // A null onboarding flag counts as disabled. In that case every navigation branch below is
        // skipped and only the full-screen ad path remains.
        val isOnboardingEnabled = noBackConfig.onboarding == true

        // Branches are tested in order, so the first true type flag wins. For example, if both
        // isUsingTypeDefault and isUsingType2 are true, navigation goes to onboardingFragment.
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
                // Reached when onboarding is disabled or no type flag is true. If there is no
                // listener host, the tap has no visible effect.
                host?.showFullScreenAd()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val context = requireContext()
        // Logged on every resume, so returning to this screen from another destination records
        // another screen view.
        AnalyticsLogger.logEvent(
            context,
            "screen_view",
            mapOf(
                "screen_name" to "CommonLanguageFragment",
                "screen_class" to "CommonLanguageFragment"
            )
        )
    }

    companion object {
        const val initialValue = 0
    }
}
