package com.norridor.ui.fragment.onboarding_type2

import android.content.Context
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import onboarding.OnboardingFragmentArgs
import com.bumptech.glide.e_2
import com.torvetro.shotgun.prank.sounds.R
import com.norridor.data.model.OnboardingConfig
import com.norridor.ui.OnboardingViewModel
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import hk.ViewHelper
import kotlin.jvm.internal.l_2
import n6.ModuleType2Binding
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import q6.AnalyticsBuilder
import qm.registerPageCallback
import xg.OnboardingListener
import yg.BaseBindingFragment
import zg.OnboardingPagerAdapter

internal class CommonOnboardingModuleType2Fragment :
    BaseBindingFragment<ModuleType2Binding>() {
    lateinit var onboardingPagerAdapter: OnboardingPagerAdapter

    private val viewModel: OnboardingFragmentArgs by navArgs()

    private val onboardingConfig by lazy {
        viewModel.onboardingConfig
    }

    private val onboardingViewModel: OnboardingViewModel by activityViewModel()

    /**
     * Falls back to the built-in pages when the navigation argument is null or an empty list, so
     * the pager is never given an empty global list.
     */
    private val onboardingPages by lazy {
        viewModel.onboardingPagesGlobal?.ifEmpty {
            OnboardingUtils.createOnboardingPages2(this)
        } ?: OnboardingUtils.createOnboardingPages2(this)
    }

    var listener: OnboardingListener? = null

    override fun isHideStatusBar(): Boolean = onboardingConfig.isHideStatusBar

    // Binds the layout's child views; throws if a required one is missing
    override fun inflateBinding(): ModuleType2Binding {
        val view = layoutInflater.inflate(R.layout.fragment_common_onboarding_module_type2, null, false)
        // Holds the ID of the view being looked up, so the exception below names the first one
        // that is missing.
        var id = R.id.btnNextModule
        val btnNextModule = ViewHelper.findChildViewById(R.id.btnNextModule, view) as TextView?
        if (btnNextModule != null) {
            id = R.id.cardView
            // The card view must be present, but it is not kept in the binding.
            if (ViewHelper.findChildViewById(R.id.cardView, view) as CardView? != null) {
                id = R.id.dotIndicator
                val dotIndicator = ViewHelper.findChildViewById(R.id.dotIndicator, view) as DotsIndicator?
                if (dotIndicator != null) {
                    id = R.id.tvAppDetail
                    val tvAppDetail = ViewHelper.findChildViewById(R.id.tvAppDetail, view) as TextView?
                    if (tvAppDetail != null) {
                        id = R.id.tvDescription
                        val tvDescription = ViewHelper.findChildViewById(R.id.tvDescription, view) as TextView?
                        if (tvDescription != null) {
                            id = R.id.viewPager
                            val viewPager = ViewHelper.findChildViewById(R.id.viewPager, view) as ViewPager2?
                            if (viewPager != null) {
                                return ModuleType2Binding(
                                    view as ConstraintLayout,
                                    btnNextModule,
                                    dotIndicator,
                                    tvAppDetail,
                                    tvDescription,
                                    viewPager
                                )
                            }
                        }
                    }
                }
            }
        }
        // Only reached when one of the lookups returned null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun setupViews() {
        onboardingPagerAdapter = OnboardingPagerAdapter(this, onboardingPages, 1)
        binding.viewPager.adapter = onboardingPagerAdapter
        binding.dotIndicator.attachTo(binding.viewPager)
        // The button reads "started" only while the final page is shown, and "next" on every other
        // page.
        binding.viewPager.registerPageCallback { position ->
            updateButtonLabel(position == onboardingPages.size - 1)
        }
        binding.btnNextModule.setOnClickListener {
            val currentItem = binding.viewPager.currentItem
            // Before the last page the button moves forward one page; on the last page it reports
            // completion instead.
            if (currentItem < onboardingPages.size - 1) {
                binding.viewPager.currentItem = currentItem + 1
            } else {
                // Does nothing when the host does not implement the listener.
                listener?.onOnboardingFinished()
            }
        }
        l_2.j0(this) {}
    }

    fun updateButtonLabel(isLastPage: Boolean) {
        binding.btnNextModule.text =
            if (!isLastPage) getString(R.string.title_next) else getString(R.string.title_started)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host that implements the listener receives the finish callback.
        if (context is OnboardingListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to a detached host.
        listener = null
    }

    // Track the event with 'screen_view'
    override fun onResume() {
        // Runs on every resume, so returning to this screen logs another screen view.
        super.onResume()
        val context = requireContext()
        val analytics = AnalyticsBuilder(context).build()
        analytics.tracker().logEvent(
            e_2.d(
                "screen_name" to "CommonOnboardingModuleType2Fragment",
                "screen_class" to "CommonOnboardingModuleType2Fragment"
            ),
            "screen_view"
        )
    }

}
