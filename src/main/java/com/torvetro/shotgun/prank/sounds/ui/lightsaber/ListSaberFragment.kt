/*
 * Shows the light saber catalog as a list and hands taps on a saber to a ListSaberCallback bound
 * to this fragment. createBinding builds the binding by hand and fails with the name of the first
 * missing view. initViews attaches the lazily created adapter, fills it from LightSaberCatalog,
 * shows the banner and native ad, and listens for a simulator result that makes this screen pop
 * itself too. bindData wires the back and settings buttons and the navigation callback.
 */
package com.torvetro.shotgun.prank.sounds.ui.lightsaber

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.veltelix.ads.NativeAdView
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.utils.TextViewOutline

import ui.binding.FragmentListSaberBinding

import app.nav.BaseBindingFragment

import utils.NavigationUtils

import app.catalog.LightSaberCatalog
import app.settings.LightSaberViewModel

import gun.ui.LightSaberAdapter
import lightsaber.ListSaberCallback
import lightsaber.ListSaberClickListener
import lightsaber.ListSaberRunnable

import org.koin.androidx.viewmodel.ext.android.activityViewModel

class ListSaberFragment : BaseBindingFragment<FragmentListSaberBinding>() {

    /**
     * Both properties resolve to the same activity-scoped LightSaberViewModel.
     */
    val viewModel: LightSaberViewModel by activityViewModel()
    private val listState: LightSaberViewModel by activityViewModel()
    /**
     * A tapped saber goes through ListSaberCallback 1: ad, then the simulator.
     */
    val adapter by lazy {
        LightSaberAdapter(ListSaberCallback(this, 1))
    }

    /**
     * Same lookup pattern as the simulator: id tracks the view being looked up, and a null lookup
     * falls through to the exception.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentListSaberBinding {
        val view = inflater.inflate(R.layout.fragment_list_saber, container, false)
        // Each lookup records its id first, so the first missing view can be reported by name.
        var id = R.id.banner
        run {
            val banner = NavigationUtils.findChildViewById<View>(R.id.banner, view) as RelativeLayout? ?: return@run
            id = R.id.barrier
            NavigationUtils.findChildViewById<View>(R.id.barrier, view) as Barrier? ?: return@run
            id = R.id.buttonBack
            val buttonBack = NavigationUtils.findChildViewById<View>(R.id.buttonBack, view) as ImageView? ?: return@run
            id = R.id.buttonSetting
            val buttonSetting = NavigationUtils.findChildViewById<View>(R.id.buttonSetting, view) as ImageView? ?: return@run
            id = R.id.materialTextView
            NavigationUtils.findChildViewById<View>(R.id.materialTextView, view) as TextViewOutline? ?: return@run
            id = R.id.nativeAdView
            val nativeAdView = NavigationUtils.findChildViewById<View>(R.id.nativeAdView, view) as NativeAdView? ?: return@run
            id = R.id.recyclerViewLightSaber
            val recyclerViewLightSaber = NavigationUtils.findChildViewById<View>(R.id.recyclerViewLightSaber, view) as RecyclerView? ?: return@run
            // The layout's root is cast and passed as the binding root; a non-ConstraintLayout
            // root throws ClassCastException.
            return FragmentListSaberBinding(
                view as ConstraintLayout, banner, buttonBack, buttonSetting, nativeAdView, recyclerViewLightSaber
            )
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    override fun initViews() {
        NavigationUtils.logEvent(this, "osv_list_saber", null)

        binding.recyclerViewLightSaber.run {
            // Inside run, a bare adapter would mean the RecyclerView's own property, so the
            // qualified this picks the fragment's lazy adapter and creates it on first access.
            adapter = this@ListSaberFragment.adapter
            itemAnimator = DefaultItemAnimator()
        }
        // The catalog list is handed to the adapter each time initViews runs.
        adapter.submitList(LightSaberCatalog.sabers)
        // A simulator left through its back button sets this result; the list then goes back too.
        setFragmentResultListener("back_from_simulator_screens") { _, _ ->
            findNavController().popBackStack()
        }

        // The back button is forced visible here whatever its visibility in the layout.
        binding.buttonBack.visibility = View.VISIBLE
        NavigationUtils.showBannerAndNative(this, "banner_category", "native_category", binding.banner, binding.nativeAdView)

    }

    /**
     * The back button and settings button get separate listener instances, told apart by the
     * integer passed with this fragment.
     */
    override fun bindData() {
        binding.buttonBack.setOnClickListener(ListSaberClickListener(this, 0))
        NavigationUtils.setupNavigation(this, ListSaberRunnable(this, 0))
        binding.buttonSetting.setOnClickListener(ListSaberClickListener(this, 1))

    }

}
