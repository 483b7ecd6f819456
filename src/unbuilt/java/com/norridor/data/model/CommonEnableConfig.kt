package com.norridor.data.model

import androidx.annotation.Keep
import vh.j_2

/**
 * Flags default to false but stay nullable, so readers must handle null too.
 */
@Keep
data class CommonEnableConfig(
    @j_2(name = "onboarding") val onboarding: Boolean? = false,
    @j_2(name = "language") val language: Boolean? = false,
    @j_2(name = "onboarding_config") val onboardingConfig: CommonOnboardingConfig? = null
)
