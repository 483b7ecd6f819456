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
import base.OwnerProducer
import callbacks.ListTaserOnBackListener
import com.veltelix.ads.NativeAdView
import com.bumptech.glide.f_2
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.utils.TextViewOutline
import databinding.FragmentListTaserGunBinding
import extensions.findChildViewById
import extensions.loadClearAds
import extensions.logTracking
import extensions.observe
import valdemex.ValdemexListBackCallback
import app.valdemex.ui.ValdemexListCallback
import app.valdemex.ui.ValdemexListClickListener
import app.settings.ValdemexViewModel

/**
 * Screen listing the valdemex guns; the adapter and back handling both go through viewModel.
 */
class ListValdemexGunFragment : BaseBindingFragment<FragmentListTaserGunBinding>(){
   private  val uiState by lazy(LazyThreadSafetyMode.NONE, InjectionFactory(this, null, OwnerProducer(this, 22), null, null, 18))
    private val viewModel: ValdemexViewModel by lazy(LazyThreadSafetyMode.NONE, InjectionFactory(this, null, OwnerProducer(this, 23), null, null, 19))

    // Inflates the layout and looks up every required child view
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentListTaserGunBinding  {
        val view = inflater.inflate(R.layout.fragment_list_valdemex_gun, container, false)
        // id always holds the view being looked up, so the exception below names the first one
        // missing. The lookups are nested, so none runs after a failure.
        var id = R.id.banner
        val banner = findChildViewById(R.id.banner, view) as RelativeLayout?
        if (banner != null) {
            id = R.id.barrier
            // The barrier and the title text are only checked for presence; the binding does not
            // keep them.
            if ((findChildViewById(R.id.barrier, view) as Barrier?) != null) {
                id = R.id.buttonBack
                val buttonBack = findChildViewById(R.id.buttonBack, view) as ImageView?
                if (buttonBack != null) {
                    id = R.id.buttonSetting
                    val buttonSetting = findChildViewById(R.id.buttonSetting, view) as ImageView?
                    if (buttonSetting != null) {
                        id = R.id.materialTextView
                        if ((findChildViewById(R.id.materialTextView, view) as TextViewOutline?) != null) {
                            id = R.id.nativeAdView
                            val nativeAdView = findChildViewById(R.id.nativeAdView, view) as NativeAdView?
                            if (nativeAdView != null) {
                                id = R.id.recyclerViewValdemexGun
                                val recyclerViewValdemexGun = findChildViewById(R.id.recyclerViewValdemexGun, view) as RecyclerView?
                                if (recyclerViewValdemexGun != null) {
                                    return FragmentListTaserGunBinding(view as ConstraintLayout, banner, buttonBack, buttonSetting, nativeAdView, recyclerViewValdemexGun)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, with buttonSetting absent the
        // message names buttonSetting, not a later view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
    /**
     * Lazy, so the adapter is built on first access in initViews rather than when the fragment is
     * constructed.
     */
    private val adapter by lazy {
        ValdemexGunAdapter(viewModel)
    }

    override fun bindData() {
        binding!!.buttonBack.setOnClickListener(ValdemexListClickListener(this, 0))
        observe(ValdemexListBackCallback(this, 0))
        binding!!.buttonSetting.setOnClickListener(ValdemexListClickListener(this, 1))
    }

    override fun initViews() {
        logTracking("osv_list_valdemex", null)
        binding!!.run {
            recyclerViewValdemexGun.let {
                it.adapter = adapter
                it.itemAnimator = DefaultItemAnimator()
            }
            // Observing with viewLifecycleOwner ends the subscription when the view is destroyed.
            // A recreated view then gets one fresh observer instead of a second one.
            viewModel.items.observe(viewLifecycleOwner, Observer(ValdemexListCallback(this@ListValdemexGunFragment, 0)))
            f_2.J1(this@ListValdemexGunFragment, ListTaserOnBackListener(this@ListValdemexGunFragment, 2))
            buttonBack.visibility = View.VISIBLE
            loadClearAds("banner_category","native_category",banner,nativeAdView)
        }

    }



}
