/*
 * A single-method callback; LanguageAdapter passes it the tapped row and ignores the result.
 */
package functions

/** A one-argument callback of the app's screens. */
interface Consumer {
    fun invoke(it: Any?): Any?
}
