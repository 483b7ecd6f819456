/*
 * A ViewModel whose init starts cycleSplashTexts with itself as the argument, inside
 * viewModelScope. That scope is cancelled when the view model is cleared.
 */
package app.settings

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** The splash screen's loading text, cycled through array_text_plash while the splash shows. */
class SplashViewModel(val application: Application) : ViewModel() {
    val state = MutableLiveData<String>()
    var textIndex = 0

    init {
        viewModelScope.launch { cycleSplashTexts(this@SplashViewModel) }
    }
}
