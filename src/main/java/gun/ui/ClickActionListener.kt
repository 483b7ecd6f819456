package gun.ui

import android.view.View
import com.torvetro.shotgun.prank.sounds.model.BackgroundImage
import com.torvetro.shotgun.prank.sounds.model.LightSaber
import com.torvetro.shotgun.prank.sounds.model.ValdemexGun

/**
 * The type decides what target and argument must be; a mismatch throws ClassCastException on
 * click. Only the app's types are built here (the original with the ad types is in src/unbuilt).
 */
class ClickActionListener(
    val type: Int,
    val target: Any?,
    val argument: Any?
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            // Types 0 to 2 pass the bound item to the holder's click consumer.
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
        }
    }
}
