package com.veltelix.feedback.api

import androidx.annotation.Keep
import lf.a_2
import lf.c_2

/**
 * The property names differ from their c_2 keys: channelId uses "channel", and message uses
 * "text".
 */
@Keep
data class SlackMessageBody(
    @a_2 @c_2("channel")
    val channelId: String,

    @a_2 @c_2("text")
    val message: String
)
