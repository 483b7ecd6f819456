/*
 * Feature switches that Gson fills from the annotated JSON keys; the flags are nullable, so
 * readers must handle null as well as false.
 */
package com.norridor.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CommonEnableConfig(
    @SerializedName("onboarding") val onboarding: Boolean? = false,
    @SerializedName("language") val language: Boolean? = false,
    @SerializedName("onboarding_config") val onboardingConfig: CommonOnboardingConfig? = null
)
