package com.torvetro.shotgun.prank.sounds.ui.dialog.rateapp

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.torvetro.shotgun.prank.sounds.R
import functions.Consumer
import app.rating.RatingStarsClickListener

/**
 * Rating bar built from the star views of [R.layout.star_group].
 */
class ApplicationRatingBar : LinearLayout {

    var onRateListener: Consumer? = null

    /**
     * Current rating as chosen by the user.
     */
    var rating: Float = 0f

    /**
     * This is the only constructor, for XML inflation, with no default style attribute or style
     * resource.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(
        context,
        attributeSet,
        0,
        0
    )

    /**
     * This runs after the superclass constructor, so the star layout is inflated as this bar's own
     * children.
     */
    init {
        View.inflate(context, R.layout.star_group, this)

        val starGroup = findViewById<View>(R.id.llCustomRating) as ViewGroup
        // The star click handler reports the chosen rating back to this bar
        RatingStarsClickListener(starGroup, 2).target = this
    }
}
