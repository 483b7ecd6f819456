/*
 * A ViewPager2 fragment that reads its config from navigation arguments and builds its page list
 * once through OnboardingItemsProvider. It hands both to OnboardingPagerAdapter together with the
 * config's full-screen native layout. Page selections go to one OnboardingItemChangeAction and
 * next-button clicks go to NextButtonClickListener; both get this fragment. updateNextButtonText
 * picks the next or started label, and the host activity is reached only through listener.
 */
package com.norridor.ui.fragment.onboarding

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import app.nav.BaseBindingFragment
import com.norridor.data.model.OnboardingItem
import com.norridor.ui.OnboardingViewModel
import com.torvetro.shotgun.prank.sounds.R
import databinding.FragmentOnboardingModuleBinding
import onboarding.NextButtonClickListener
import onboarding.OnboardingFragmentArgs
import onboarding.OnboardingItemChangeAction
import onboarding.OnboardingItemsProvider
import onboarding.OnboardingListener
import onboarding.OnboardingPagerAdapter
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import utils.NavigationUtils

/** The onboarding pager: the config's pages, an ad page before the last, next and get started. */
class CommonOnBoardingModuleFragment : BaseBindingFragment<FragmentOnboardingModuleBinding>() {
    val args by navArgs<OnboardingFragmentArgs>()
    /**
     * Read on first use, because a fragment's arguments are set only after it is constructed.
     */
    val configState = lazy { args.config }

    @Suppress("UNCHECKED_CAST")
    val onboardingItems: List<OnboardingItem> by lazy { OnboardingItemsProvider(this, 1).invoke() as List<OnboardingItem> }
    val sharedViewModel: Lazy<OnboardingViewModel> = activityViewModel()
    /**
     * Bound to the main looper; its pending posts are dropped in onDestroyView.
     */
    val handler = Handler(Looper.getMainLooper())
    var listener: OnboardingListener? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentOnboardingModuleBinding.inflate(inflater)

    override fun initViews() {
        NavigationUtils.setupNavigation(this) {}
        binding.viewPager.adapter = OnboardingPagerAdapter(this, onboardingItems, configState.value.nativeFullRes)
        // DotsIndicator needs the pager's adapter already set, so this line must follow the
        // adapter assignment.
        binding.dotIndicator.setViewPager2(binding.viewPager)
        // The first page's layout resource is captured once; with no items it is null.
        val action = OnboardingItemChangeAction(this, onboardingItems.firstOrNull()?.nativeAdsLayoutRes, 0)
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                action.invoke(position)
            }
        })
        binding.btnNextModule.setOnClickListener(NextButtonClickListener(this, 0))
    }

    override fun bindData() {}

    fun updateNextButtonText(isLastPage: Boolean) {
        binding.btnNextModule.text = getString(if (isLastPage) R.string.title_started else R.string.title_next)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host that implements OnboardingListener is kept; any other host leaves listener
        // null. onDetach clears it, so the activity is not held afterwards.
        if (context is OnboardingListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onDestroyView() {
        // Dropping all pending posts before the view goes keeps delayed work from touching a
        // destroyed binding.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }
}
