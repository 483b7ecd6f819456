/*
 * Callbacks that onboarding screens fire toward their host, which implements each one: next,
 * finish and the closing full-screen ad.
 */
package onboarding

/** What the onboarding screens ask of their host activity. */
interface OnboardingListener {
    fun onNextClick()

    /** Ends the first run: on to the Start screen. */
    fun onFinishedOnboarding(isDeepLinkMode: Boolean, nextScreen: String)

    /** The full-screen ad at the end of the first run, then its end. */
    fun showFullScreenAd()
}
