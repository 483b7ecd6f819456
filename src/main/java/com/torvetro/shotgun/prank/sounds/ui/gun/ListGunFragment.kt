/*
 * Lists the guns. The layout is checked for seven required views and turned into a binding.
 * initViews then logs the screen, attaches the adapter to the recycler view and feeds it each list
 * that the activity-scoped GunListViewModel publishes. bindData wires the settings button, the
 * back button and system back to numbered listener and runnable objects that wrap this fragment. A
 * fragment result under back_from_simulator_screens makes every row redraw, and a banner plus a
 * native ad are filled under the category placement names.
 */
package com.torvetro.shotgun.prank.sounds.ui.gun

import gun.ui.GunAdapter
import app.callbacks.ListGunBackRunnable
import app.callbacks.ListGunClickHandler
import app.callbacks.ListGunClickListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import app.nav.BaseBindingFragment
import com.veltelix.ads.NativeAdView
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.utils.TextViewOutline
import databinding.FragmentListGunBinding
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import utils.NavigationUtils
import app.settings.GunListViewModel
import app.settings.GunViewModel

class ListGunFragment : BaseBindingFragment<FragmentListGunBinding>() {

    /**
     * Both view models are scoped to the activity, so every fragment of the same activity gets the
     * same instances and shares their state.
     */
    private val galleryViewModel: GunListViewModel by activityViewModel()

    val gunViewModel: GunViewModel by activityViewModel()

    /**
     * The adapter is lazy and belongs to the fragment, not its view, so the same instance is
     * reattached when the view is recreated. The two handlers wrap this fragment with codes 1 and
     * 2.
     */
    val gunAdapter by lazy { GunAdapter(ListGunClickHandler(this, 1), ListGunClickHandler(this, 2)) }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentListGunBinding {
        val view = inflater.inflate(R.layout.fragment_list_gun, container, false)
        // Every required child must be present; otherwise report the first missing id
        var missingId = R.id.banner
        val banner = NavigationUtils.findChildViewById<RelativeLayout>(R.id.banner, view)
        if (banner != null) {
            missingId = R.id.barrier
            if (NavigationUtils.findChildViewById<Barrier>(R.id.barrier, view) != null) {
                missingId = R.id.buttonBack
                val buttonBack = NavigationUtils.findChildViewById<ImageView>(R.id.buttonBack, view)
                if (buttonBack != null) {
                    missingId = R.id.buttonSetting
                    val buttonSetting = NavigationUtils.findChildViewById<ImageView>(R.id.buttonSetting, view)
                    if (buttonSetting != null) {
                        missingId = R.id.materialTextView
                        if (NavigationUtils.findChildViewById<TextViewOutline>(R.id.materialTextView, view) != null) {
                            missingId = R.id.nativeAdView
                            val nativeAdView = NavigationUtils.findChildViewById<NativeAdView>(R.id.nativeAdView, view)
                            if (nativeAdView != null) {
                                missingId = R.id.recyclerViewGun
                                val recyclerViewGun = NavigationUtils.findChildViewById<RecyclerView>(R.id.recyclerViewGun, view)
                                if (recyclerViewGun != null) {
                                    // barrier and materialTextView are only checked for presence.
                                    // The binding keeps the root and the five views this fragment
                                    // touches.
                                    return FragmentListGunBinding(
                                        view as ConstraintLayout,
                                        banner,
                                        buttonBack,
                                        buttonSetting,
                                        nativeAdView,
                                        recyclerViewGun
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // If banner and barrier exist but buttonBack does not, missingId is R.id.buttonBack by
        // this point, and that name goes into the exception.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun bindData() {
        // The settings and back buttons share one listener class and differ only in the code
        // passed: 0 for settings, 1 for back.
        binding.buttonSetting.setOnClickListener(ListGunClickListener(this, 0))

        binding.buttonBack.setOnClickListener(ListGunClickListener(this, 1))

        // System back logs the back tap and shows the interstitial before popping, like buttonBack.
        NavigationUtils.setupNavigation(this, ListGunBackRunnable(this, 0))
    }

    override fun initViews() {
        NavigationUtils.logEvent(this, "osv_list_gun", null)

        binding.recyclerViewGun.apply {
            adapter = gunAdapter
            itemAnimator = DefaultItemAnimator()
        }

        // Observing with the view lifecycle owner drops the observer when the view is destroyed,
        // so a recreated view does not stack a second observer.
        galleryViewModel.gunList.observe(getViewLifecycleOwner(), Observer { listGun ->
            gunAdapter.submitList(listGun)
        })

        // The key must match the one the returning screen sets. The result bundle is ignored, and
        // every row is rebound without resubmitting the list.
        setFragmentResultListener("back_from_simulator_screens") { _, _ ->
            gunAdapter.notifyDataSetChanged()
        }

        // The back button is made visible here whatever its visibility in the layout.
        binding.buttonBack.visibility = View.VISIBLE

        // The two placement names pair in order with the two views: banner_category with banner,
        // native_category with nativeAdView.
        NavigationUtils.showBannerAndNative(
            this,
            "banner_category",
            "native_category",
            binding.banner,
            binding.nativeAdView
        )
    }
}
