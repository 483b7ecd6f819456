package onboarding

/** What the onboarding screens ask of their host activity. */
interface OnboardingListener {
    fun onNextClick()
}
