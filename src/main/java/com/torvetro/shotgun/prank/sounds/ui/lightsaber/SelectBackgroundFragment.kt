/*
 * Shows a list of backgrounds in a RecyclerView and a preview of the current choice for the
 * simulator named by category. initViews wraps that category's list in a Single and delivers it on
 * the main thread into a LiveData on the activity-scoped BackgroundPresenter. It then marks the
 * view model's current background with updateSelection and observes that LiveData with
 * BackgroundSelectionCallback. selectedImage holds the pending choice, and the accept and cancel
 * buttons get their behaviour from SelectBackgroundClickListener. The Rx subscriptions are stored
 * in the presenter's disposables rather than tied to this fragment.
 */
package com.torvetro.shotgun.prank.sounds.ui.lightsaber

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import gun.ui.BackgroundAdapter
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.model.BackgroundImage
import app.catalog.TorveTroBackgrounds
import app.catalog.LightSaberBackgrounds
import app.catalog.ValdemexGunBackgrounds
import ui.binding.FragmentSelectBackgroundBinding
import app.nav.BaseBindingFragment
import utils.NavigationUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import lightsaber.AdapterProducer
import lightsaber.BackgroundSelectionCallback
import lightsaber.SelectBackgroundClickListener
import lightsaber.SelectBackgroundFragmentArgs
import app.settings.BackgroundPresenter
import app.settings.GunViewModel
import app.settings.LightSaberViewModel
import app.settings.ValdemexViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Lets the user pick a background for one of three simulators. The category nav argument ("gun",
 * "saber" or "valdemex") picks both the source list and which view model receives the choice.
 */
class SelectBackgroundFragment : BaseBindingFragment<FragmentSelectBackgroundBinding>() {
    /**
     * Holds the last image passed to updateSelection, null included, so a null call clears the
     * choice without touching the list or the preview.
     */
    var selectedImage: BackgroundImage? = null

    /**
     * Activity-scoped, so the background lists it holds and its disposables outlive this
     * fragment's view.
     */
    val presenter: BackgroundPresenter by activityViewModel()

    val saberViewModel: LightSaberViewModel by activityViewModel()

    val gunViewModel: GunViewModel by activityViewModel()

    val valdemexViewModel: ValdemexViewModel by activityViewModel()

    val args: SelectBackgroundFragmentArgs by navArgs()

    /**
     * Lazy, so AdapterProducer runs once, on first read, and its result is cast to String; any
     * other result would throw ClassCastException there.
     */
    val category: String by lazy { AdapterProducer(this, 0)() as String }

    /**
     * Built once on first use, so the instance attached to the recycler in initViews is the same
     * one updateSelection later reads and resubmits to.
     */
    val adapter: BackgroundAdapter by lazy {
        AdapterProducer(this, 1)() as BackgroundAdapter
    }

    // Inflates the layout and fails with the id of the first required view that is missing
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSelectBackgroundBinding {
        val view = inflater.inflate(R.layout.fragment_select_background_dialog, container, false)
        // missingId is set before each lookup, so the throw below names the first view that came
        // back null.
        var missingId = R.id.banner
        val banner = NavigationUtils.findChildViewById<FrameLayout>(R.id.banner, view)
        if (banner != null) {
            missingId = R.id.buttonAccept
            val buttonAccept = NavigationUtils.findChildViewById<AppCompatButton>(R.id.buttonAccept, view)
            if (buttonAccept != null) {
                missingId = R.id.buttonCancel
                val buttonCancel = NavigationUtils.findChildViewById<AppCompatButton>(R.id.buttonCancel, view)
                if (buttonCancel != null) {
                    missingId = R.id.imageSelectedBg
                    val imageSelectedBg = NavigationUtils.findChildViewById<ImageView>(R.id.imageSelectedBg, view)
                    if (imageSelectedBg != null) {
                        missingId = R.id.recyclerViewBg
                        val recyclerViewBg = NavigationUtils.findChildViewById<RecyclerView>(R.id.recyclerViewBg, view)
                        if (recyclerViewBg != null) {
                            // The root cast fails with ClassCastException if the layout's root is
                            // not a ConstraintLayout.
                            return FragmentSelectBackgroundBinding(
                                view as ConstraintLayout,
                                banner,
                                buttonAccept,
                                buttonCancel,
                                imageSelectedBg,
                                recyclerViewBg
                            )
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun bindData() {
        binding.buttonAccept.setOnClickListener(SelectBackgroundClickListener(this, 0))
        binding.buttonCancel.setOnClickListener(SelectBackgroundClickListener(this, 1))
    }

    override fun initViews() {
        NavigationUtils.logEvent(this, "osv_select_background_saber", null)
        // Reading adapter here forces its lazy creation before the recycler and updateSelection
        // need it.
        adapter
            .also {
                binding.recyclerViewBg.adapter = it
                binding.recyclerViewBg.itemAnimator = DefaultItemAnimator()
            }

        // A category that matches none of the three branches leaves the recycler empty, no preview
        // loaded and selectedImage null.
        when (category) {
            "gun"   -> {
                // getVisibleBackgrounds() runs on the calling thread when just() is built; only
                // delivery of the finished list goes through the io scheduler and back to the main
                // thread, where the LiveData value is set.
                val observer = Single.just(TorveTroBackgrounds.getVisibleBackgrounds())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ backgrounds -> presenter.selectedBackground.value = backgrounds }, { it.printStackTrace() })
                // The Disposable is kept by the presenter, so the subscription can be disposed
                // along with the presenter's other subscriptions; errors are only printed.
                presenter.disposables.add(observer)
                // This runs before the list arrives, when the adapter list may still be empty. In
                // that case it only sets selectedImage and loads the preview; the list that arrives
                // later is marked by BackgroundSelectionCallback.
                updateSelection(gunViewModel.background)
                // Observing after updateSelection means the callback runs after the preview is
                // set; LiveData also delivers at once any list the presenter still holds from an
                // earlier visit.
                presenter.selectedBackground.observe(viewLifecycleOwner, BackgroundSelectionCallback(this, 0))
            }
            "saber" -> {
                // Same flow as the gun branch, with the saber list, the saber view model and
                // callback index 1.
                val observer = Single.just(LightSaberBackgrounds.backgrounds)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ backgrounds -> presenter.selectedLightsaberBackground.value = backgrounds }, { it.printStackTrace() })
                presenter.disposables.add(observer)
                updateSelection(saberViewModel.background)
                presenter.selectedLightsaberBackground.observe(viewLifecycleOwner, BackgroundSelectionCallback(this, 1))
            }
            "valdemex" -> {
                // Same flow again for valdemex, with its own LiveData and callback index 2.
                val observer = Single.just(ValdemexGunBackgrounds.backgrounds)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ backgrounds -> presenter.selectedValdemexBackground.value = backgrounds }, { it.printStackTrace() })
                presenter.disposables.add(observer)
                updateSelection(valdemexViewModel.background)
                presenter.selectedValdemexBackground.observe(viewLifecycleOwner, BackgroundSelectionCallback(this, 2))
            }
        }
    }

    fun updateSelection(image: BackgroundImage?) {
        selectedImage = image
        if (image != null) {
            // submitList gets a new list of copies in which only items whose previewImage equals
            // the chosen one are flagged; with previews A, B and C and B chosen, only B's copy has
            // isSelected true. An empty current list stays empty.
            adapter.submitList(adapter.currentList.map { it.copy(isSelected = it.previewImage == image.previewImage) })
            // The preview loads from the chosen image even when the list has not arrived yet.
            NavigationUtils.loadImage(binding.imageSelectedBg, image.previewImage)
        }
    }
}
