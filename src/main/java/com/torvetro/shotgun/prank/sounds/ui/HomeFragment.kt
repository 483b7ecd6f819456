/*
 * Builds the home screen from fragment_home, wires its four buttons and fills its ad slots.
 * createBinding inflates the layout and checks each required child in turn, throwing with the name
 * of the first one it cannot find. bindData and initViews then work through the binding, so both
 * depend on createBinding having returned. initViews logs a screen event, lets the shared
 * AdsManager handle an interstitial, resets a first-run preference and hands three placement names
 * with their views to NavigationUtils. AdsManager.instance is one shared object: whichever
 * fragment first needs it creates it, and later calls reuse it.
 */
package com.torvetro.shotgun.prank.sounds.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.ads.AdsManager
import app.nav.BaseBindingFragment
import app.nav.HomeClickListener
import app.nav.HomeNavigationRunnable
import com.veltelix.ads.NativeAdView
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.utils.TextViewOutline
import ui.binding.FragmentHomeBinding
import utils.NavigationUtils

class HomeFragment : BaseBindingFragment<FragmentHomeBinding>() {

    /**
     * The lookups are nested so that the first null drops straight out of every block to the throw
     * at the end. Only a fully found set of views reaches the return.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        // id always holds the view being looked up right now. After a failed lookup it therefore
        // names the view that was missing. For example, if banner is found but barrier is not, id
        // is left as R.id.barrier and the message names barrier.
        var id = R.id.banner
        // The `as RelativeLayout?` cast lets a null through to the check below. If a view with
        // this ID exists but has another type, it throws ClassCastException.
        val banner = NavigationUtils.findChildViewById<View>(R.id.banner, view) as RelativeLayout?
        if (banner != null) {
            id = R.id.barrier
            val barrier = NavigationUtils.findChildViewById<View>(R.id.barrier, view) as Barrier?
            if (barrier != null) {
                id = R.id.buttonLightSaber
                val buttonLightSaber = NavigationUtils.findChildViewById<View>(R.id.buttonLightSaber, view) as RelativeLayout?
                if (buttonLightSaber != null) {
                    id = R.id.buttonMachineGun
                    val buttonMachineGun = NavigationUtils.findChildViewById<View>(R.id.buttonMachineGun, view) as LinearLayout?
                    if (buttonMachineGun != null) {
                        id = R.id.buttonSetting
                        val buttonSetting = NavigationUtils.findChildViewById<View>(R.id.buttonSetting, view) as ImageView?
                        if (buttonSetting != null) {
                            id = R.id.buttonValdemexGun
                            val buttonValdemexGun = NavigationUtils.findChildViewById<View>(R.id.buttonValdemexGun, view) as ConstraintLayout?
                            if (buttonValdemexGun != null) {
                                id = R.id.materialTextView
                                val materialTextView = NavigationUtils.findChildViewById<View>(R.id.materialTextView, view) as TextViewOutline?
                                if (materialTextView != null) {
                                    id = R.id.native_ad
                                    val nativeAd = NavigationUtils.findChildViewById<View>(R.id.native_ad, view) as NativeAdView?
                                    if (nativeAd != null) {
                                        id = R.id.nativeAdsInList
                                        val nativeAdsInList = NavigationUtils.findChildViewById<View>(R.id.nativeAdsInList, view) as NativeAdView?
                                        if (nativeAdsInList != null) {
                                            id = R.id.textViewOutline
                                            val textViewOutline = NavigationUtils.findChildViewById<View>(R.id.textViewOutline, view) as TextViewOutline?
                                            if (textViewOutline != null) {
                                                // The root cast throws ClassCastException if
                                                // fragment_home's root is not a ConstraintLayout.
                                                // The views are passed by position, so their order
                                                // must match the FragmentHomeBinding constructor.
                                                return FragmentHomeBinding(
                                                    view as ConstraintLayout,
                                                    banner,
                                                    buttonLightSaber,
                                                    buttonMachineGun,
                                                    buttonSetting,
                                                    buttonValdemexGun,
                                                    nativeAd,
                                                    nativeAdsInList,
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full name in the form package:type/entry, so the message
        // identifies the view and not just a number.
        val missingId = view.getResources().getResourceName(id)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    override fun bindData() {
        // Each button gets its own HomeClickListener, told apart only by the index 0 to 3, and
        // each one holds a reference to this fragment.
        binding.buttonMachineGun.setOnClickListener(HomeClickListener(this, 0))
        binding.buttonLightSaber.setOnClickListener(HomeClickListener(this, 1))
        binding.buttonValdemexGun.setOnClickListener(HomeClickListener(this, 2))
        binding.buttonSetting.setOnClickListener(HomeClickListener(this, 3))
        NavigationUtils.setupNavigation(this, HomeNavigationRunnable(this, 0))
    }

    override fun initViews() {
        // The null argument sends the event with no extra parameters.
        NavigationUtils.logEvent(this, "osv_home", null)
        val currentActivity = activity
        // The interstitial step is skipped when the fragment has no activity. requireContext and
        // requireActivity below throw IllegalStateException in that same case, though.
        if (currentActivity != null) {
            if (AdsManager.instance == null) {
                AdsManager.instance = AdsManager(currentActivity)
            }
            AdsManager.instance!!.handleInterstitial(currentActivity)
        }
        // The value is written again each time the home view is set up. apply() updates the
        // in-memory preferences at once and writes to disk in the background, reporting no result.
        requireContext().getSharedPreferences("SHARE_PREF", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("pref_home_ftu", false)
            .apply()
        // The placement names and views are passed by position. Swapping two strings, or two of
        // the views, still compiles but changes which slot gets which placement.
        NavigationUtils.showNativeAndBanner(
            this,
            requireActivity(),
            "native_home_1",
            "native_home_2",
            "banner_home",
            binding.nativeAdsInList,
            binding.nativeAd,
            binding.banner
        )

    }
}
