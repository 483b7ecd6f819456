/*
 * Shared ViewModel for the pages. onItemShown uses setValue, so it must be called on the main
 * thread; onGetStarted only sets the flag.
 */
package com.norridor.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The onboarding state shared by the pager and its pages: the type of the page on screen. */
class OnboardingViewModel : ViewModel() {
    val nativeAdData = MutableLiveData<String>()
    var isStarted = false

    fun onItemShown(type: String) {
        nativeAdData.value = type
    }

    fun onGetStarted() {
        isStarted = true
    }
}
