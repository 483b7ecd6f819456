package com.torvetro.shotgun.prank.sounds.utils

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The titles' text view (the layouts' outlined text). */
class TextViewOutline(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
