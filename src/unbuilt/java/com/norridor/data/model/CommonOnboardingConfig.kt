package com.norridor.data.model

import androidx.annotation.Keep
import vh.j_2

/**
 * Every flag is nullable with a false default, and nothing here stops several type flags from
 * being true at once.
 */
@Keep
data class CommonOnboardingConfig(
    @j_2(name = "ob1_enable") val ob1Enable: Boolean? = false,
    @j_2(name = "ob2_enable") val ob2Enable: Boolean? = false,
    @j_2(name = "ob3_enable") val ob3Enable: Boolean? = false,
    @j_2(name = "type_default_onboarding") val isUsingTypeDefault: Boolean? = false,
    @j_2(name = "type_1_onboarding") val isUsingType1: Boolean? = false,
    @j_2(name = "type_2_onboarding") val isUsingType2: Boolean? = false,
    @j_2(name = "type_3_onboarding") val isUsingType3: Boolean? = false
)
