/*
 * Onboarding switches that Gson fills from the annotated keys, nested inside the enable config's
 * onboarding config. The page flags and type flags are independent nullable booleans, and nothing
 * here keeps the type flags exclusive.
 */
package com.norridor.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CommonOnboardingConfig(
    @SerializedName("ob1_enable") val ob1Enable: Boolean? = false,
    @SerializedName("ob2_enable") val ob2Enable: Boolean? = false,
    @SerializedName("ob3_enable") val ob3Enable: Boolean? = false,
    @SerializedName("type_default_onboarding") val isUsingTypeDefault: Boolean? = false,
    @SerializedName("type_1_onboarding") val isUsingType1: Boolean? = false,
    @SerializedName("type_2_onboarding") val isUsingType2: Boolean? = false,
    @SerializedName("type_3_onboarding") val isUsingType3: Boolean? = false
)
