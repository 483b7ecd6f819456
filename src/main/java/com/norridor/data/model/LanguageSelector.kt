/*
 * Pairs a language with a mutable check mark for list selection.
 */
package com.norridor.data.model

import androidx.annotation.Keep

@Keep
data class LanguageSelector(
    val language: Language,
    var isCheck: Boolean = false,
)
