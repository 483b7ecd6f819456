/*
 * Shows the language picker. setup records in shared preferences that the language screen was
 * shown, builds a selectable list from the onboarding config in the navigation arguments, and
 * starts a native ad for the "native_language" placement. The preselected row comes from the saved
 * language code, with a fixed fallback chain. When openNext is called, it either opens the
 * onboarding fragment with the config in a Bundle or, if the remote onboarding flag is off, hands
 * control to the host activity captured in onAttach.
 */
package com.norridor.ui.fragment.language

import ag.LanguageViewModel
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.work.c0_2
import c7.FragmentLanguageBinding
import c7.LayoutToolbarBinding
import com.applovin.impl.sdk.a0_2
import com.veltelix.ads.NativeAdView
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.facebook.internal.n0_2
import com.google.android.material.card.MaterialCardView
import com.torvetro.shotgun.prank.sounds.MainActivity
import com.torvetro.shotgun.prank.sounds.R
import com.norridor.data.model.Language
import com.norridor.data.model.LanguageSelector
import com.norridor.data.model.OnboardingConfig
import f7.AnalyticsFactory
import hc.RemoteConfigHelper
import java.io.Serializable
import kotlin.jvm.internal.l_2
import org.koin.android.ext.android.get
import u6.AdLoader
import uf.PreferenceHolder
import wf.HostListener
import xf.BaseFragment
import yf.LanguageAdapter

class LanguageFragment : BaseFragment<FragmentLanguageBinding>() {
    /**
     * Navigation arguments for this screen; the lazy config fields, setup and openNext all read
     * config from it.
     */
    private val viewModel: LanguageViewModel by navArgs()

    private val onboardingConfig: OnboardingConfig by lazy {
        viewModel.config
    }

    /**
     * Falls back to 0 when the config has no template type; only the first template call in setup
     * uses it.
     */
    private val templateType: Number by lazy {
        viewModel.config.nativeAdTemplateType ?: 0
    }

    /**
     * Host activity while attached and null otherwise; set in onAttach and cleared in onDetach, so
     * the non-onboarding branch of openNext does nothing while detached.
     */
    private var listener: HostListener? = null

    /**
     * Created on first use with an empty lambda argument.
     */
    val languageAdapter: LanguageAdapter by lazy {
        LanguageAdapter {}
    }

    var isFirstLoad = true

    /**
     * Resolved from Koin on first access.
     */
    private val preferences: PreferenceHolder by lazy {
        get()
    }

    /**
     * Inflates the layout without a parent and checks each required child in order. The first
     * missing child ends the method with a NullPointerException naming its resource; otherwise
     * every found view goes into the binding.
     */
    override fun createBinding(): FragmentLanguageBinding {
        val view = layoutInflater.inflate(R.layout.fragment_language, null, false)
        // Id of the child view checked last, reported when it is missing
        var missingId = R.id.btn_check
        val btnCheck = l_2.t(R.id.btn_check, view) as ImageView?
        if (btnCheck != null) {
            missingId = R.id.materialCard
            // The card is only checked for presence and is not kept in the binding.
            if ((l_2.t(R.id.materialCard, view) as MaterialCardView?) != null) {
                missingId = R.id.native_ad
                val nativeAd = l_2.t(R.id.native_ad, view) as NativeAdView?
                if (nativeAd != null) {
                    missingId = R.id.rv_language
                    val rvLanguage = l_2.t(R.id.rv_language, view) as RecyclerView?
                    if (rvLanguage != null) {
                        missingId = R.id.toolbar_wrapper
                        val toolbarWrapper = l_2.t(R.id.toolbar_wrapper, view) as View?
                        if (toolbarWrapper != null) {
                            // Toolbar children are looked up inside the toolbar wrapper, so a
                            // missing one is tracked separately and named through the wrapper's
                            // resources.
                            var toolbarMissingId = R.id.btn_back
                            val btnBack = l_2.t(R.id.btn_back, toolbarWrapper) as ImageView?
                            if (btnBack != null) {
                                toolbarMissingId = R.id.tv_title
                                val tvTitle = l_2.t(R.id.tv_title, toolbarWrapper) as TextView?
                                if (tvTitle != null) {
                                    val toolbarBinding = LayoutToolbarBinding(
                                        toolbarWrapper as ConstraintLayout, btnBack, tvTitle, 1
                                    )
                                    return FragmentLanguageBinding(
                                        view as ConstraintLayout, btnCheck, nativeAd, rvLanguage, toolbarBinding
                                    )
                                }
                            }
                            val resourceName = toolbarWrapper.resources.getResourceName(toolbarMissingId)
                            throw NullPointerException("Missing required view with ID: " + resourceName)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setup() {
        c0_2.J(this, a0_2(18))
        c0_2.Z(this, "language_module_show")

        // Applies the config template, or 0 when it is absent; the ad load below sets it again
        // only when the config value is non-null.
        binding.nativeAd.setAdmobTemplateType(templateType.toInt())

        // Records that the language screen was shown; apply writes without blocking.
        preferences.sharedPreferences.value.edit().putBoolean("pref_show_language", true)
            .apply()

        binding.rvLanguage.adapter = languageAdapter
        binding.rvLanguage.itemAnimator = DefaultItemAnimator()

        // Example: with no saved code the lookup uses SPANISH's country code. If no Language entry
        // has the code, ENGLISH is used, and position is that entry's index in Language.entries.
        val prefCode =
            preferences.sharedPreferences.value.getString("pref_language_code", null)
                ?: Language.SPANISH.countryCode

        val deviceLanguage = Language.entries.find { it.countryCode == prefCode }

        val position = Language.entries.indexOf(deviceLanguage ?: Language.ENGLISH)

        val languageSelectors = mutableListOf<LanguageSelector>()

        // A row is selected when its index in onboardingConfig.languages equals position, which is
        // an index into Language.entries. If the config list has fewer than position + 1 items, no
        // row is selected.
        onboardingConfig.languages.forEachIndexed { index: Int, language: Language ->
            languageSelectors.add(LanguageSelector(language, index == position))
        }
        languageAdapter.setData(languageSelectors)

        binding.btnCheck.setOnClickListener(n0_2(this, 9))
        binding.toolbarWrapper.tvTitle.text = getString(R.string.text_choose_language)

        // Passes the config's template type unchanged, so a null value keeps the one set above.
        loadNativeAds(
            requireActivity(), binding.nativeAd, "native_language", viewModel.config.nativeAdTemplateType
        )
    }

    /**
     * A null onboarding flag counts as off. With the flag on, the config goes into a Bundle under
     * "onboardingConfig" and the onboarding fragment is opened; otherwise the host activity
     * continues the flow.
     */
    fun openNext() {
        if (RemoteConfigHelper.getEnableConfig().onboarding == true) {
            val navController = d_2.e0(this)
            val config = viewModel.config
            val bundle = Bundle()
            // Checks at run time how OnboardingConfig can be stored in a Bundle. Parcelable is
            // used first, Serializable is the fallback, and a type that is neither throws
            // UnsupportedOperationException.
            if (Parcelable::class.java.isAssignableFrom(OnboardingConfig::class.java)) {
                bundle.putParcelable("onboardingConfig", config as Parcelable)
            } else {
                if (!Serializable::class.java.isAssignableFrom(OnboardingConfig::class.java)) {
                    throw UnsupportedOperationException(
                        OnboardingConfig::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                bundle.putSerializable("onboardingConfig", config as Serializable)
            }
            navController.navigate(R.id.onboardingFragment, bundle, null)
        } else {
            // The listener is cast to MainActivity, so any other HostListener host throws
            // ClassCastException here.
            listener?.let { (it as MainActivity).openNextContinueFlow() }
        }
    }

    /**
     * The shared AdLoader singleton is created with the first activity that asks for it and is
     * reused after that. A cached native ad for the placement is shown at once; otherwise a new
     * load into the given view starts.
     */
    private fun loadNativeAds(
        activity: FragmentActivity,
        nativeAds: NativeAdView,
        placement: String,
        templateType: Int?,
    ) {
        if (AdLoader.instance == null) {
            AdLoader.instance = AdLoader(activity)
        }
        val adLoader = AdLoader.instance!!
        templateType?.let {
            nativeAds.setAdmobTemplateType(it)
        }
        if (adLoader.hasCachedNative(placement)) {
            adLoader.showCachedNative(activity, nativeAds, placement)
        } else {
            adLoader.loadNative(activity, nativeAds, placement)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only hosts that implement HostListener are kept; other contexts leave listener null.
        if (context is HostListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Logs a screen_view event on each resume, so every return to this screen is counted again.
     */
    override fun onResume() {
        super.onResume()
        val context = requireContext()
        AnalyticsFactory(context).create().getTracker().logEvent(
            c_2.M(
                "screen_name" to "LanguageFragment",
                "screen_class" to "LanguageFragment"
            ), "screen_view"
        )
    }

    companion object {
        const val START_POSITION = 0
    }

}
