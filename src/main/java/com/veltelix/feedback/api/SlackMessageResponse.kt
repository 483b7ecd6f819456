/*
 * Holds a success flag and an optional error text that defaults to null.
 */
package com.veltelix.feedback.api

import androidx.annotation.Keep

@Keep
data class SlackMessageResponse(
    val ok: Boolean,
    val error: String? = null
)
