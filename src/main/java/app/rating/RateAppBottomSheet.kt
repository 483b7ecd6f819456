/*
 * Shows a bottom sheet where the user picks a star rating and presses a button to act on it. The
 * view is built by looking up three required children and wrapping them in a binding, failing at
 * once if any is absent. On the button press, ratings above 3 open the store page for this package
 * and lower ones send feedback. In both cases the sheet then closes and onRatingChanged receives
 * the rating. Showing goes through a transaction that tolerates state loss.
 */
package app.rating

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import utils.AppHelpers
import com.google.android.material.button.MaterialButton
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.ui.dialog.rateapp.ApplicationRatingBar
import com.torvetro.shotgun.prank.sounds.utils.TextViewOutline
import app.onboarding.LambdaDispatcher
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ui.binding.FragmentRateAppBottomSheetBinding
import utils.NavigationUtils

class RateAppBottomSheet(
	val onRatingSelected: ((Int) -> Unit)?,
	val onRatingChanged: ((Int) -> Unit)?
) : BottomSheetDialogFragment(), View.OnClickListener {

	/**
	 * The no-argument form lets the framework recreate the fragment; both callbacks are then null,
	 * so the ?.invoke calls do nothing.
	 */
	constructor() : this(null, null)

	var _binding: FragmentRateAppBottomSheetBinding? = null
	/**
	 * Throws if read before onCreateView has set _binding.
	 */
	private val binding get() = _binding!!

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		val view = inflater.inflate(R.layout.fragment_rate_app_bottom_sheet, container, false)
		// id of the first view that could not be found, used in the error message
		var missingId = R.id.buttonRate
		val buttonRate = NavigationUtils.findChildViewById<View>(R.id.buttonRate, view) as MaterialButton?
		if (buttonRate != null) {
			missingId = R.id.ratingBar
			val ratingBar = NavigationUtils.findChildViewById<View>(R.id.ratingBar, view) as ApplicationRatingBar?
			if (ratingBar != null) {
				missingId = R.id.text_rate
				val textRate = NavigationUtils.findChildViewById<View>(R.id.text_rate, view) as TextViewOutline?
				if (textRate != null) {
					this._binding = FragmentRateAppBottomSheetBinding(view as LinearLayout, buttonRate, ratingBar, textRate, 0)
					return binding.root
				}
			}
		}

		// Reached when a lookup returned null; missingId was advanced just before each lookup, so
		// with buttonRate found but ratingBar missing the message names ratingBar.
		throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		(binding.ratingBar as ApplicationRatingBar).onRateListener = LambdaDispatcher(this, 5)
		binding.buttonRate.setOnClickListener(this)
	}

	override fun onClick(v: View?) {
		if (v?.id == R.id.buttonRate) {
			val rate = (binding.ratingBar as ApplicationRatingBar).rating.toInt()
			// Example: rating 4 takes the store branch, rating 3 the feedback branch.
			if (rate > 3) {
				activity?.let {
					val appPackageName = it.packageName // get current package name
					try {
						it.startActivity(
							Intent(
								Intent.ACTION_VIEW,
								Uri.parse("market://details?id=$appPackageName")
							)
						)
					} catch (anfe: Exception) {
						// A failed launch, such as no app handling the market URI, is only logged;
						// the sheet still closes below.
						anfe.printStackTrace()
					}
				}
			} else {
				activity?.let { AppHelpers.sendFeedback(it) }
			}
			// Dismissal and the callback run after either branch, including when the store launch
			// failed.
			dialog?.dismiss()
			onRatingChanged?.invoke(rate)
		}
	}

	override fun show(fragmentManager: FragmentManager, tag: String?) {
		try {
			fragmentManager.beginTransaction().apply {
				// commitAllowingStateLoss lets the sheet be added even after the host saved its
				// state; any IllegalStateException that still occurs is logged instead of
				// crashing.
				add(this@RateAppBottomSheet, tag)
				commitAllowingStateLoss()
			}
		} catch (e: IllegalStateException) {
			e.printStackTrace()
		}
	}

	companion object {

		const val INITIAL_RATING = 0
	}
}
