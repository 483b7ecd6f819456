/*
 * Builds a context whose resources use a chosen language.
 */
package app.locale

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/** The app's locale helper. */
object LocaleWrapper {

    /** Wraps [base] in a context whose configuration uses the language [languageCode]. */
    @JvmStatic
    fun wrap(base: Context, languageCode: String): Context {
        val locale = Locale(languageCode)
        // Also changes the JVM default locale, which affects formatting everywhere in the process.
        Locale.setDefault(locale)
        // Copying keeps base's own configuration unchanged.
        val configuration = Configuration(base.resources.configuration)
        configuration.setLocale(locale)
        return base.createConfigurationContext(configuration)
    }
}
