/*
 * Holds two nullable on/off flags, onboarding and language, which Gson reads from JSON keys of the
 * same names.
 */
package com.norridor.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EnableConfig(
    @SerializedName("onboarding") val onboarding: Boolean? = false,
    @SerializedName("language") val language: Boolean? = false
)
