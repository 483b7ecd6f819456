/*
 * Shows a list screen with a RecyclerView, banner and native ad slots, a back button and a
 * settings button. createBinding inflates the layout and fails fast by naming the first missing
 * view. bindData then wires the two buttons and hands a runnable to
 * NavigationUtils.setupNavigation. initViews attaches the adapter, observes viewModel.items for
 * the lifetime of the view, listens for the "back_from_simulator_screens" result and loads the
 * ads. Both bindData and initViews read binding, so they depend on createBinding having run first.
 */
package com.torvetro.shotgun.prank.sounds.ui.tasergun

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import gun.ui.ValdemexGunAdapter
import app.nav.BaseBindingFragment
import app.nav.InjectionFactory
import app.nav.FragmentSourceSupplier
import app.callbacks.BackResultListener
import com.veltelix.ads.NativeAdView
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.utils.TextViewOutline
import databinding.FragmentListTaserGunBinding
import androidx.fragment.app.setFragmentResultListener
import utils.NavigationUtils
import app.valdemex.ui.ValdemexBackRunnable
import app.valdemex.ui.ValdemexListCallback
import app.valdemex.ui.ValdemexListClickListener
import app.settings.ValdemexViewModel

/**
 * Screen listing the valdemex guns; the adapter and back handling both go through viewModel.
 */
class ListValdemexGunFragment : BaseBindingFragment<FragmentListTaserGunBinding>(){
   private  val uiState by lazy(LazyThreadSafetyMode.NONE, InjectionFactory(this, null, FragmentSourceSupplier(this, 22), null, null, 18))
    /**
     * NONE skips locking, and the model is built on first read in initViews from
     * InjectionFactory's result. If that result is not a ValdemexViewModel, the cast throws
     * ClassCastException on that first read.
     */
    val viewModel: ValdemexViewModel by lazy(LazyThreadSafetyMode.NONE) { InjectionFactory(this, null, FragmentSourceSupplier(this, 22), null, null, 19)() as ValdemexViewModel }

    // Inflates the layout and looks up every required child view
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentListTaserGunBinding  {
        val view = inflater.inflate(R.layout.fragment_list_valdemex_gun, container, false)
        // id always holds the ID being looked up, so when a lookup returns null the exception
        // below names that view. For example, if banner and barrier exist but buttonBack is
        // missing, the message names buttonBack.
        var id = R.id.banner
        // If a view of another type sits under this ID, this line throws ClassCastException
        // instead of the missing-view error.
        val banner = NavigationUtils.findChildViewById<View>(R.id.banner, view) as RelativeLayout?
        if (banner != null) {
            id = R.id.barrier
            // barrier and materialTextView are only checked for presence and are not passed into
            // the binding.
            if ((NavigationUtils.findChildViewById<View>(R.id.barrier, view) as Barrier?) != null) {
                id = R.id.buttonBack
                val buttonBack = NavigationUtils.findChildViewById<View>(R.id.buttonBack, view) as ImageView?
                if (buttonBack != null) {
                    id = R.id.buttonSetting
                    val buttonSetting = NavigationUtils.findChildViewById<View>(R.id.buttonSetting, view) as ImageView?
                    if (buttonSetting != null) {
                        id = R.id.materialTextView
                        if ((NavigationUtils.findChildViewById<View>(R.id.materialTextView, view) as TextViewOutline?) != null) {
                            id = R.id.nativeAdView
                            val nativeAdView = NavigationUtils.findChildViewById<View>(R.id.nativeAdView, view) as NativeAdView?
                            if (nativeAdView != null) {
                                id = R.id.recyclerViewValdemexGun
                                val recyclerViewValdemexGun = NavigationUtils.findChildViewById<View>(R.id.recyclerViewValdemexGun, view) as RecyclerView?
                                if (recyclerViewValdemexGun != null) {
                                    // The root must be a ConstraintLayout, or this cast throws.
                                    return FragmentListTaserGunBinding(view as ConstraintLayout, banner, buttonBack, buttonSetting, nativeAdView, recyclerViewValdemexGun)
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its package:type/name form for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
    /**
     * The default lazy is synchronized. The adapter is built on first use in initViews and then
     * kept by the fragment instance, so each recreated view gets the same adapter attached to its
     * new RecyclerView.
     */
    val adapter by lazy {
        ValdemexGunAdapter(ValdemexListCallback(this, 1))
    }

    override fun bindData() {
        // Both button listeners share one class and differ only by their second argument.
        binding.buttonBack.setOnClickListener(ValdemexListClickListener(this, 0))
        NavigationUtils.setupNavigation(this, ValdemexBackRunnable(this, 0))
        binding.buttonSetting.setOnClickListener(ValdemexListClickListener(this, 1))
    }

    override fun initViews() {
        NavigationUtils.logEvent(this, "osv_list_valdemex", null)
        binding.run {
            recyclerViewValdemexGun.let {
                it.adapter = adapter
                it.itemAnimator = DefaultItemAnimator()
            }
            // Observing with viewLifecycleOwner removes the observer when the view is destroyed.
            // Callbacks therefore never reach a destroyed binding, and a recreated view registers
            // afresh without piling up observers.
            viewModel.items.observe(viewLifecycleOwner, Observer(ValdemexListCallback(this@ListValdemexGunFragment, 0)))
            // The androidx extension registers on parentFragmentManager. A result under this key
            // is delivered once this fragment is at least STARTED, and registering again with the
            // same key replaces the earlier listener.
            setFragmentResultListener("back_from_simulator_screens", BackResultListener(this@ListValdemexGunFragment, 2))
            // buttonBack is made visible here whatever its state in the layout.
            buttonBack.visibility = View.VISIBLE
            NavigationUtils.showBannerAndNative(this@ListValdemexGunFragment, "banner_category","native_category",banner,nativeAdView)
        }

    }



}
