/*
 * Plays a recharge sound and, when it finishes, refills the gun's energy, advances a recharge
 * counter and leaves the screen. createBinding checks nine child views and builds the binding.
 * bindData wires the recharge and close buttons, registers a runnable through setupNavigation and
 * loads two native ads and a banner. initViews creates the MediaPlayer whose completion calls
 * rechargeGun. The player field links initViews, the completion callback and onDestroyView, which
 * is where it is released.
 */
package com.torvetro.shotgun.prank.sounds.ui.tasergun

import android.media.MediaPlayer
import com.torvetro.shotgun.prank.sounds.model.ValdemexGun
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.nav.BaseBindingFragment
import app.nav.FragmentSourceSupplier
import app.nav.InjectionFactory
import app.catalog.ValdemexGunCatalog
import com.veltelix.ads.NativeAdView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.utils.TextViewOutline
import databinding.FragmentRechargeTaserGunBinding
import utils.NavigationUtils
import app.valdemex.ui.RechargeClickListener
import app.valdemex.ui.RechargeRunnable
import app.settings.ValdemexViewModel

class RechargeValdemexGunFragment : BaseBindingFragment<FragmentRechargeTaserGunBinding>(){
   /**
    * Stays null until initViews runs with an attached activity. It is null again after
    * onDestroyView, and also if MediaPlayer.create fails.
    */
   var player : MediaPlayer? = null
    /**
     * Resolved on first read, in rechargeGun at the latest. If InjectionFactory returns something
     * other than a ValdemexViewModel, the cast throws ClassCastException then.
     */
    val gunState: ValdemexViewModel by lazy(LazyThreadSafetyMode.NONE) { InjectionFactory(this, null, FragmentSourceSupplier(this, 24), null, null, 20)() as ValdemexViewModel }

    // Inflates the layout and looks up every required child view
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRechargeTaserGunBinding  {
        val view = inflater.inflate(R.layout.fragment_recharge_valdemex_gun, container, false)
        // id tracks the view being looked up, so the exception names the first missing one. For
        // example, if nativeAdView is found but nativeAdViewBottom is not, the message names
        // nativeAdViewBottom.
        var id = R.id.banner
        val banner = NavigationUtils.findChildViewById<View>(R.id.banner, view) as FrameLayout?
        if (banner != null) {
            id = R.id.buttonClose
            val buttonClose = NavigationUtils.findChildViewById<View>(R.id.buttonClose, view) as ImageView?
            if (buttonClose != null) {
                id = R.id.buttonRecharge
                val buttonRecharge = NavigationUtils.findChildViewById<View>(R.id.buttonRecharge, view) as MaterialButton?
                if (buttonRecharge != null) {
                    id = R.id.imageView
                    // imageView, linearLayout, materialTextView and textGunName are only checked
                    // for presence and are not passed to the binding.
                    if ((NavigationUtils.findChildViewById<View>(R.id.imageView, view) as ImageView?) != null) {
                        id = R.id.linearLayout
                        if ((NavigationUtils.findChildViewById<View>(R.id.linearLayout, view) as ConstraintLayout?) != null) {
                            id = R.id.materialTextView
                            if ((NavigationUtils.findChildViewById<View>(R.id.materialTextView, view) as MaterialTextView?) != null) {
                                id = R.id.nativeAdView
                                val nativeAdView = NavigationUtils.findChildViewById<View>(R.id.nativeAdView, view) as NativeAdView?
                                if (nativeAdView != null) {
                                    id = R.id.nativeAdViewBottom
                                    val nativeAdViewBottom = NavigationUtils.findChildViewById<View>(R.id.nativeAdViewBottom, view) as NativeAdView?
                                    if (nativeAdViewBottom != null) {
                                        id = R.id.textGunName
                                        if ((NavigationUtils.findChildViewById<View>(R.id.textGunName, view) as TextViewOutline?) != null) {
                                            // The root must be a ConstraintLayout, or this cast
                                            // throws.
                                            return FragmentRechargeTaserGunBinding(view as ConstraintLayout, banner, buttonClose, buttonRecharge, nativeAdView, nativeAdViewBottom)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun bindData() {
        binding.run {
            // Both buttons use the same listener class, told apart only by the second argument.
            buttonRecharge.setOnClickListener(RechargeClickListener(this@RechargeValdemexGunFragment, 0))
            buttonClose.setOnClickListener(RechargeClickListener(this@RechargeValdemexGunFragment, 1))
            NavigationUtils.setupNavigation(this@RechargeValdemexGunFragment, RechargeRunnable(this@RechargeValdemexGunFragment, 0))
            // requireActivity throws IllegalStateException if the fragment is not attached to an
            // activity when bindData runs.
            val hpContext= requireActivity()
            val nativeAd=  nativeAdView
            val nativeAdBottom= nativeAdViewBottom
            val bannerView=banner
            // One call fills two native slots and one banner, each under its own placement name.
            NavigationUtils.showNativeAndBanner(this@RechargeValdemexGunFragment, hpContext,"native_reload","native_reload_2","banner_play",nativeAd ,nativeAdBottom, bannerView)
        }
    }

    override fun initViews() {
        NavigationUtils.logEvent(this, "osv_recharge_valdemex_gun", null)
        // With no activity attached no player is made, so this screen's sound can never lead to
        // rechargeGun.
        activity?.let {
            // MediaPlayer.create returns a player that is already prepared, or null on failure. A
            // null player turns the null-checked call below into a no-op.
            player = MediaPlayer.create(it,R.raw.sound_recharge_energy)
            // rechargeGun runs only once the sound plays to its end; stopping or releasing the
            // player early does not call it.
            player?.setOnCompletionListener {rechargeGun()  }
        }
    }

    /**
     * Refills energy to 100 and counts recharges. The count wraps to 0 once it reaches
     * the number of tasers. With a limit of 3 the count goes 1, 2, then 3 resets it to 0. A
     * limit of 1 or less resets on every call.
     */
    fun rechargeGun(){
    // The catalog size is read on every call, so a change in the number of tasers moves the point
    // where the count wraps.
    val sumTime =  ValdemexGunCatalog.tasers.size
    gunState.intensity = ValdemexGun.MAX_ENERGY
    gunState.rechargeCount = gunState.rechargeCount+1
    if(gunState.rechargeCount >= sumTime)
    gunState.rechargeCount = 0
       // rechargeCount and intensity are written before navigating back, so they are already
       // updated when this screen leaves.
       NavigationUtils.navigateBack(this)
}

    /** A recharge sound still playing ends first and is released then, without charging again. */
    override fun onDestroyView() {
        super.onDestroyView()
        player?.run { if (isPlaying) setOnCompletionListener { release() } else release() }
        // Clearing the field means nothing in this fragment reaches the player again. A player
        // still playing is released by its own completion listener.
        player = null
    }
}
