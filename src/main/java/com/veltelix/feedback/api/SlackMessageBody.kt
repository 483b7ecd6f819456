package com.veltelix.feedback.api

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The property names differ from their SerializedName keys: channelId uses "channel", and message uses
 * "text".
 */
@Keep
data class SlackMessageBody(
    @Expose @SerializedName("channel")
    val channelId: String,

    @Expose @SerializedName("text")
    val message: String
)
