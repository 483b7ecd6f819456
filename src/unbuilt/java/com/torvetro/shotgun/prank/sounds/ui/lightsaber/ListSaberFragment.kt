package com.torvetro.shotgun.prank.sounds.ui.lightsaber

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.veltelix.ads.NativeAdView
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.utils.TextViewOutline

import ui.binding.NativeAdListBinding

import app.nav.BaseBindingFragment

import app.extensions.doOnBackPressed
import app.extensions.findChildViewById
import app.extensions.loadBannerAndNative
import app.extensions.logEvent

import app.settings.ListViewModelHolder

import gun.ui.LightSaberAdapter

import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Lists the sabers. Picking one opens its settings.
 */
class ListSaberFragment : BaseBindingFragment<NativeAdListBinding>() {

    /**
     * Both properties resolve to the same activity-scoped ListViewModelHolder.
     */
    private val viewModel: ListViewModelHolder by activityViewModel()
    private val listState: ListViewModelHolder by activityViewModel()
    /**
     * The saber name is passed under the "saber" key to the settings screen.
     */
    private val adapter by lazy {
        LightSaberAdapter {  
            findNavController().navigate(R.id.settingLightSaberFragment, bundleOf(Pair("saber",it.name)))
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): NativeAdListBinding {
        val view = inflater.inflate(R.layout.fragment_list_saber, container, false)
        // Each lookup records its id first, so the first missing view can be reported by name.
        var id = R.id.banner
        run {
            val banner = findChildViewById(R.id.banner, view) as RelativeLayout? ?: return@run
            id = R.id.barrier
            findChildViewById(R.id.barrier, view) as Barrier? ?: return@run
            id = R.id.buttonBack
            val buttonBack = findChildViewById(R.id.buttonBack, view) as ImageView? ?: return@run
            id = R.id.buttonSetting
            val buttonSetting = findChildViewById(R.id.buttonSetting, view) as ImageView? ?: return@run
            id = R.id.materialTextView
            findChildViewById(R.id.materialTextView, view) as TextViewOutline? ?: return@run
            id = R.id.nativeAdView
            val nativeAdView = findChildViewById(R.id.nativeAdView, view) as NativeAdView? ?: return@run
            id = R.id.recyclerViewLightSaber
            val recyclerViewLightSaber = findChildViewById(R.id.recyclerViewLightSaber, view) as RecyclerView? ?: return@run
            return NativeAdListBinding(
                view as ConstraintLayout, banner, buttonBack, buttonSetting, nativeAdView, recyclerViewLightSaber
            )
        }
        // Reached only when a lookup above returned null. id then names that missing view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    override fun initViews() {
        logEvent("osv_list_saber", null)

        binding.recyclerViewLightSaber.run {
            adapter = this@ListSaberFragment.adapter
            itemAnimator = DefaultItemAnimator()
        }
        // Observing with the view lifecycle stops list updates once the view is destroyed, so a
        // recreated view does not get a duplicate observer.
        viewModel.listSaber.observe(
            viewLifecycleOwner
        ) {
            adapter.submitList(it)
        }
        com.bumptech.glide.f_2.J1(this) {
            findNavController().popBackStack()
        }

        // The back button is made visible here regardless of its layout default.
        binding.buttonBack.visibility = View.VISIBLE
        loadBannerAndNative("banner_category", "native_category", binding.banner, binding.nativeAdView)

    }

    override fun bindData() {
        binding.buttonBack.setOnClickListener {
            findNavController().popBackStack()
        }
        doOnBackPressed {
            findNavController().popBackStack()
        }
        binding.buttonSetting.setOnClickListener {
            findNavController().navigate(R.id.settingLightSaberFragment)
        }

    }

}
