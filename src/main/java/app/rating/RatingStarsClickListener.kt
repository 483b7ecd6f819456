/*
 * Turns the children of a group tagged "rate" into stars that pop in one after another and, on a
 * tap, fills every star up to the tapped one. Construction numbers each star by its index, and
 * onClick later reads that index back as the chosen position. Each pop-in is posted as a delayed
 * ScaleAnimationRunnable. For a tap to be reported, target must first be set to an
 * ApplicationRatingBar.
 */
package app.rating
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.ui.dialog.rateapp.ApplicationRatingBar

/**
 * The app's variant (2, the rate-app stars of ApplicationRatingBar); variants 0 and 1 belong to
 * an outside rating library and stay in src/unbuilt.
 */
class RatingStarsClickListener(group: ViewGroup, @JvmField val variant: Int) :
    View.OnClickListener {
    @JvmField
    val stars: ArrayList<View> = ArrayList()

    @JvmField
    var target: Any? = null

    override fun onClick(view: View) {

        when (variant) {
            else -> {
                // Init set each star's id to its index, so this is the tapped star's zero-based
                // position.
                val position = view.id
                for (i in stars.indices) {
                    stars[i].clearAnimation()
                    // Any running pop-in is stopped before the selection is set. The selection
                    // then covers stars 0 through the tapped one, so tapping id 2 selects stars 0,
                    // 1 and 2.
                    stars[i].isSelected = i <= position
                }
                // A non-null target that is not an ApplicationRatingBar makes this cast throw.
                val bar = target as ApplicationRatingBar?
                if (bar != null) {
                    // Ratings are one-based, so tapping the star with id 2 gives a rating of 3.
                    val rating = position + 1
                    bar.rating = rating.toFloat()
                    bar.onRateListener?.invoke(rating)
                }

            }
        }
    }


    fun animateWithDelay(view: View, delay: Int) {
        when (variant) {
            else -> {
                // The runnable always gets 2 here, whatever this listener's variant is.
                view.postDelayed(ScaleAnimationRunnable(view, 2), delay.toLong())
            }
        }
    }

    // Collects the children tagged "rate" and staggers their pop-in animation by 100 ms each.
    init {
        when (variant) {
            else -> {
                var delay = 0
                val offset = 100
                var child: View
                var i = 0
                val count: Int = group.getChildCount()
                while (i < count) {
                    child = group.getChildAt(i)
                    if ("rate" == child.getTag()) {
                        if (child is ImageView) {
                            child.setImageResource(R.drawable.bg_star_rate_app)
                        }
                        // Ids come from the count of stars gathered so far, so they run 0, 1, 2
                        // over tagged children only, even when untagged children sit between them.
                        child.id = stars.size
                        child.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                        child.isSelected = false
                        child.setOnClickListener(this)
                        stars.add(child)

                        animateWithDelay(child, delay)
                        delay += offset
                    }
                    i++
                }
            }
        }
    }
}
