package com.norridor.data.model

import androidx.annotation.Keep
import ig.JsonName

@Keep
data class EnableConfig(
    @JsonName(name = "onboarding") val onboarding: Boolean? = false,
    @JsonName(name = "language") val language: Boolean? = false
)
