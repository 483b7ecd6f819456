/*
 * Shows the onboarding pages from the navigation arguments' config in a ViewPager2 with a dots
 * indicator and one button that either moves to the next page or, on the last page, reports
 * completion to the hosting listener. createBinding inflates the layout and checks the required
 * child views. initViews then wires the adapter, the indicator, a page-change callback and the
 * button. The listener is held only between onAttach and onDetach, and onResume logs a screen view
 * each time the fragment resumes.
 */
package com.norridor.ui.fragment.onboarding_type2

import analytics.AnalyticsLogger
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.nav.BaseBindingFragment
import app.onboarding.LambdaDispatcher
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import onboarding.OnboardingFragmentArgs
import com.torvetro.shotgun.prank.sounds.R
import com.norridor.data.model.OnboardingConfig
import com.norridor.ui.OnboardingViewModel
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import databinding.ModuleType2Binding
import onboarding.OnboardingListener
import onboarding.OnboardingPagerAdapter
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import utils.NavigationUtils

internal class CommonOnboardingModuleType2Fragment :
    BaseBindingFragment<ModuleType2Binding>() {
    /**
     * Set only in initViews, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onboardingPagerAdapter: OnboardingPagerAdapter

    private val viewModel: OnboardingFragmentArgs by navArgs()

    /**
     * Lazy, so the navigation arguments are read on first access, which must come after the
     * fragment's arguments are set.
     */
    private val onboardingConfig by lazy {
        viewModel.config
    }

    val onboardingViewModel: OnboardingViewModel by activityViewModel()

    /** The pages of the onboarding config the language step passes on. */
    val onboardingPages by lazy {
        onboardingConfig.onboardingItems
    }

    /**
     * Stays null unless the attached context implements OnboardingListener, and in that case the
     * final button press does nothing.
     */
    var listener: OnboardingListener? = null

    fun isHideStatusBar(): Boolean = onboardingConfig.isHideStatusBar

    // Binds the layout's child views; throws if a required one is missing
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ModuleType2Binding {
        val view = inflater.inflate(R.layout.fragment_common_onboarding_module_type2, container, false)
        // id always holds the view being looked up, so a failed check leaves it naming the first
        // missing view. For example, if tvAppDetail is absent, the error reports that ID.
        var id = R.id.btnNextModule
        val btnNextModule = NavigationUtils.findChildViewById<View>(R.id.btnNextModule, view) as TextView?
        if (btnNextModule != null) {
            id = R.id.cardView
            // cardView must exist but is not passed into the binding.
            if (NavigationUtils.findChildViewById<View>(R.id.cardView, view) as CardView? != null) {
                id = R.id.dotIndicator
                val dotIndicator = NavigationUtils.findChildViewById<View>(R.id.dotIndicator, view) as DotsIndicator?
                if (dotIndicator != null) {
                    id = R.id.tvAppDetail
                    val tvAppDetail = NavigationUtils.findChildViewById<View>(R.id.tvAppDetail, view) as TextView?
                    if (tvAppDetail != null) {
                        id = R.id.tvDescription
                        val tvDescription = NavigationUtils.findChildViewById<View>(R.id.tvDescription, view) as TextView?
                        if (tvDescription != null) {
                            id = R.id.viewPager
                            val viewPager = NavigationUtils.findChildViewById<View>(R.id.viewPager, view) as ViewPager2?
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
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun bindData() {}

    override fun initViews() {
        // The adapter gets the same list the button logic measures, so page indices and
        // onboardingPages.size stay in step.
        onboardingPagerAdapter = OnboardingPagerAdapter(this, onboardingPages, 1)
        binding.viewPager.adapter = onboardingPagerAdapter
        binding.dotIndicator.setViewPager2(binding.viewPager)
        // Page texts, the change event and the button label ("started" only on the final page).
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Runs on every page selection, including the initial one, with the selected page
                // index.
                LambdaDispatcher(this@CommonOnboardingModuleType2Fragment, 9).invoke(position)
            }
        })
        binding.btnNextModule.setOnClickListener {
            val currentItem = binding.viewPager.currentItem
            // With 3 pages, presses on index 0 or 1 advance the page and a press on index 2
            // finishes. With no pages, size - 1 is -1, so the first press finishes.
            if (currentItem < onboardingPages.size - 1) {
                binding.viewPager.currentItem = currentItem + 1
            } else {
                // Safe call: with no listener attached, reaching the end has no effect.
                listener?.onFinishedOnboarding(false, "")
            }
        }
        NavigationUtils.setupNavigation(this) {}
    }

    /**
     * true selects the title_started label and false selects title_next.
     */
    fun updateButtonLabel(isLastPage: Boolean) {
        binding.btnNextModule.text =
            if (!isLastPage) getString(R.string.title_next) else getString(R.string.title_started)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnboardingListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference keeps the fragment from calling a host it is no longer attached
        // to.
        listener = null
    }

    // Track the event with 'screen_view'
    override fun onResume() {
        super.onResume()
        val context = requireContext()
        // Both the screen name and the class are fixed strings, so renaming the class does not
        // change the logged values.
        AnalyticsLogger.logEvent(
            context,
            "screen_view",
            mapOf(
                "screen_name" to "CommonOnboardingModuleType2Fragment",
                "screen_class" to "CommonOnboardingModuleType2Fragment"
            )
        )
    }

}
