/*
 * Shows each splash text in vm.state for five seconds, in a loop.
 */
package app.settings

import com.torvetro.shotgun.prank.sounds.R
import kotlinx.coroutines.delay

suspend fun cycleSplashTexts(vm: SplashViewModel) {
    val textList = vm.application.resources.getStringArray(R.array.array_text_plash)
    repeat(Int.MAX_VALUE) {
        // The modulo wraps the index: with three texts, textIndex 4 shows the second one.
        val text = textList[vm.textIndex % textList.size]
        vm.state.postValue(text)
        delay(5_000)
        vm.textIndex++
    }
}
