/*
 * Fills one onboarding page from the OnboardingItem in its arguments: it loads the image, sets the
 * text and applies an optional font and colour.
 */
package onboarding

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.norridor.data.model.OnboardingItem
import com.torvetro.shotgun.prank.sounds.R
import utils.NavigationUtils

/** One image page of the onboarding: its art and its text in the item's font and colour. */
class OnboardingPageFragment : Fragment(R.layout.item_onboarding) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws if the fragment was made without arguments or without an "item" entry.
        val item = requireArguments().getParcelable<OnboardingItem>("item")!!
        NavigationUtils.loadImage(view.findViewById(R.id.image), item.image)
        view.findViewById<TextView>(R.id.description).apply {
            setText(item.description)
            // A value of 0 means unset, since no resource has id 0; in that case the layout's own
            // font and colour stay.
            if (item.fontText != 0) typeface = ResourcesCompat.getFont(context, item.fontText)
            if (item.colorText != 0) setTextColor(ContextCompat.getColor(context, item.colorText))
        }
    }
}
