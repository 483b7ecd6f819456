/*
 * Builds rating items from the children of a group tagged "rate" in a style chosen by variant,
 * then reports a tap to a rating bar. Variant 0 makes emoji items of which only the tapped one is
 * selected. Every other variant fills all items up to the tapped one, and variants 1 and 2 use
 * different star drawables and target types. Init gives each item its index as its id and staggers
 * the pop-in animations. onClick reads that id back and writes a one-based rating to target, which
 * must hold the bar type that matches the variant.
 */
package app.rating
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.rating.LegacyRandomImpl
import com.bg.common.rate.ApplicationRatingBar
import com.bg.common.rate.EmojiRatingBar
import com.torvetro.shotgun.prank.sounds.R

class RatingStarsClickListener(group: ViewGroup, @JvmField val variant: Int) :
    View.OnClickListener {
    @JvmField
    val stars: ArrayList<View> = ArrayList()

    @JvmField
    var target: Any? = null

    override fun onClick(view: View) {

        when (variant) {
            // In emoji style the selection is exclusive, so tapping id 3 selects only item 3.
            0 -> {
                val position = view.id
                for (i in stars.indices) {
                    stars[i].clearAnimation()
                    stars[i].isSelected = i == position
                }
                // A non-null target that is not an EmojiRatingBar makes the cast to the bar throw.
                val target1: EmojiRatingTarget? = target as EmojiRatingTarget?
                if (target1 != null) {
                    val rating = position + 1
                    val bar = target1 as EmojiRatingBar
                    // The rating is the position plus one, so the first item gives 1.
                    bar.rating = rating
                    bar.onRatingChanged?.invoke(rating)
                }
            }

            1 -> {
                val position = view.id
                for (i in stars.indices) {
                    stars[i].clearAnimation()
                    // In star style every item up to and including the tapped one is selected.
                    stars[i].isSelected = i <= position
                }
                val target1: ApplicationRatingTarget? = target as ApplicationRatingTarget?
                if (target1 != null) {
                    val rating = position + 1
                    val bar = target1 as ApplicationRatingBar
                    bar.rating = rating
                    bar.onRatingChanged?.invoke(rating)
                }

            }

            else -> {
                val position = view.id
                for (i in stars.indices) {
                    stars[i].clearAnimation()
                    stars[i].isSelected = i <= position
                }
                // Variant 2 and any unlisted variant expect a target that is both a
                // LegacyRandomImpl and the app's own ApplicationRatingBar, or else null.
                val target1: LegacyRandomImpl? = target as LegacyRandomImpl?
                if (target1 != null) {
                    val rating = position + 1
                    val bar =
                        target1 as com.torvetro.shotgun.prank.sounds.ui.dialog.rateapp.ApplicationRatingBar
                    bar.rating = rating
                    bar.onRatingChanged?.invoke(rating)
                }

            }
        }
    }


    fun animateWithDelay(view: View, delay: Int) {
        when (variant) {
            // Variants 0 and 1 pass their own number to the runnable, and every other variant
            // passes 2.
            0 -> {
                view.postDelayed(ScaleAnimationRunnable(view, 0), delay.toLong())
            }

            1 -> {
                view.postDelayed(ScaleAnimationRunnable(view, 1), delay.toLong())
            }

            else -> {
                view.postDelayed(ScaleAnimationRunnable(view, 2), delay.toLong())
            }
        }
    }

    // Collects the children tagged "rate" and staggers their pop-in animation by 100 ms each.
    init {
        // Variants 1 and 2 set a star drawable as the image. Every other variant, including 0,
        // sets an emoji background and leaves the image as it is.
        when (variant) {
            1 -> {
                var delay = 0
                val offset = 100
                var child: View
                var i = 0
                val count: Int = group.getChildCount()
                while (i < count) {
                    child = group.getChildAt(i)
                    if ("rate" == child.getTag()) {
                        if (child is ImageView) {
                            child.setImageResource(R.drawable.bg_start_selector)
                        }
                        // Ids follow the number of items already collected, so they count 0, 1, 2
                        // over tagged children only. onClick relies on these ids as positions.
                        child.id = stars.size
                        child.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                        child.isSelected = false
                        child.setOnClickListener(this)
                        stars.add(child)

                        animateWithDelay(child, delay)
                        // The nth tagged child starts 100·n ms after construction, so the fourth
                        // starts after 300 ms.
                        delay += offset
                    }
                    i++
                }
            }

            2 -> {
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
                            // A background is set here rather than an image, so the item's own
                            // picture stays and only its backdrop changes.
                            child.setBackgroundResource(R.drawable.bg_emoji_item)
                        }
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
