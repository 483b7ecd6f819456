/*
 * Drives the taser effect from raw touches: a press checks the energy, then starts the lightning
 * image, sound, vibration and two coroutines tied to the fragment's view lifecycle; release or
 * cancel hands off to the fragment's stopEffects.
 */
package listeners

import android.annotation.SuppressLint
import android.os.Build
import android.os.VibrationEffect
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.valdemex.ui.ValdemexOverlayCoroutine
import app.valdemex.ui.ValdemexRechargeCoroutine
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.ui.tasergun.ValdemexTorveTroFragment
import kotlinx.coroutines.launch
import util.VibratorHolder
import utils.NavigationUtils

/**
 * The taser simulator's screen touch ([kind] 4): while pressed, the electric effect, its sound,
 * vibration and the blinking flash (as the settings say) run and the energy drains; release stops them.
 */
class TouchListener(val fragment: ValdemexTorveTroFragment, val kind: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // With no energy left, the user goes to recharge and no effect starts.
                if (fragment.gunState.intensity <= 0) {
                    NavigationUtils.navigate(fragment, R.id.rechargeValdemexGunFragment, null)
                    return true
                }
                fragment.binding.gifLightning.visibility = View.VISIBLE
                val settings = fragment.settingsState
                if (settings.soundEnabled) {
                    // MediaPlayer.start throws IllegalStateException when the player is in a wrong
                    // state; catching it lets the visual effect run without sound.
                    try {
                        fragment.player?.start()
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }
                }
                if (settings.vibrationEnabled && !VibratorHolder.noVibrator) {
                    // VibrationEffect exists only from API 26, so older devices take the plain
                    // duration call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // One 10 000 ms pulse is asked for at the press; this listener never
                        // renews it, so a longer press goes on without vibration.
                        VibratorHolder.vibrator?.vibrate(VibrationEffect.createOneShot(10000L, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        @Suppress("DEPRECATION")
                        VibratorHolder.vibrator?.vibrate(10000L)
                    }
                }
                // Coroutines in the view lifecycle scope are cancelled when the fragment's view is
                // destroyed.
                val scope = fragment.viewLifecycleOwner.lifecycleScope
                if (settings.flashEnabled) {
                    fragment.vibrationJob = scope.launch { ValdemexOverlayCoroutine(fragment) }
                }
                fragment.soundJob = scope.launch { ValdemexRechargeCoroutine(this, fragment) }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> fragment.stopEffects()
        }
        // Returning true for every action keeps ACTION_UP and ACTION_CANCEL coming to this
        // listener, including after the no-energy branch.
        return true
    }
}
