/*
 * Each constant carries a locale language code; Indonesian uses "in", the older ISO 639 code.
 */
package com.norridor.data.model

/** A language the app offers, with the code that its locale takes. */
enum class Language(val countryCode: String) {
    ENGLISH("en"),
    SPANISH("es"),
    VIETNAMESE("vi"),
    INDONESIA("in"),
    FRANCAIS("fr"),
}
