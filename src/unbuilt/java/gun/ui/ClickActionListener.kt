/*
 * Dispatches a view click by type. Types 0 to 2 pass a list item to its view holder's callback, 3
 * hands off to x7_2.a, and 4 forwards an ad choices action to a listener. Type 5 and every other
 * type report an ad click with a code that tells the call-to-action view from the rest. target and
 * argument must be the classes the type expects, or onClick throws ClassCastException.
 */
package gun.ui

import ad.mediation.AdChoicesListener
import ad.mediation.AdChoicesOptionsView
import ad.mediation.AdClickReporter
import ad.mediation.BannerAdLayout
import ad.mediation.NativeAdLayout
import adchoices.AdChoicesAction
import android.view.View
import com.torvetro.shotgun.prank.sounds.model.BackgroundImage
import com.torvetro.shotgun.prank.sounds.model.LightSaber
import com.torvetro.shotgun.prank.sounds.model.ValdemexGun
import com.inmobi.media.W6
import com.inmobi.media.x7_2
import kotlin.jvm.internal.g0_2

class ClickActionListener(
    val type: Int,
    val target: Any?,
    val argument: Any?
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val viewHolder = target as BackgroundViewHolder
                val backgroundImage = argument as BackgroundImage
                viewHolder.onItemClick.invoke(backgroundImage)
            }
            1 -> {
                val viewHolder = target as LightSaberViewHolder
                val lightSaber = argument as LightSaber
                viewHolder.onItemClick.invoke(lightSaber)
            }
            2 -> {
                val viewHolder = target as ValdemexGunViewHolder
                val valdemexGun = argument as ValdemexGun
                viewHolder.onItemClick.invoke(valdemexGun)
            }
            3 -> x7_2.a(target as x7_2, argument as W6, v)
            4 -> {
                val optionsView = target as AdChoicesOptionsView
                val adChoicesAction = argument as AdChoicesAction
                // When listenerRef yields null, the action is dropped and only a message goes to
                // g0_2.e.
                val listener = optionsView.listenerRef.get() as AdChoicesListener?
                if (listener == null) {
                    g0_2.e(null, "AdChoicesOptionsView: listener is null, can't call on action click.")
                } else {
                    listener.onActionClick(adChoicesAction)
                }
            }
            5 -> {
                val layout = target as NativeAdLayout
                // click type 2 marks a click on the call-to-action view
                (argument as AdClickReporter).onViewClicked(if (v !== layout.ctaView) 1 else 2, v)
            }
            else -> {
                val layout = target as BannerAdLayout
                (argument as AdClickReporter).onViewClicked(if (v !== layout.ctaView) 1 else 2, v)
            }
        }
    }
}
