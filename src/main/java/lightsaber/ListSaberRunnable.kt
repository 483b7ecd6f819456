/*
 * Runs the list screen's back navigation as a Runnable. Code 0 logs the back tap and shows an ad
 * whose continuation is this class with code 1. Code 1 and any other code both navigate back, so
 * once the ad hands control on, the chain ends by leaving the screen.
 */
package lightsaber

import com.torvetro.shotgun.prank.sounds.ui.lightsaber.ListSaberFragment
import utils.NavigationUtils

class ListSaberRunnable(val fragment: ListSaberFragment,val action: Int) : Runnable{
    override fun run() {
            when(action){
                0->{
                    val map= mapOf("from" to "saber")
                    NavigationUtils.logEvent(fragment,"click_back_home", map)
                    NavigationUtils.showFullAd(fragment,"full_back_home",ListSaberRunnable(fragment,1))
                }
                1->{
                    NavigationUtils.navigateBack(fragment)
                }
                else->{
                    NavigationUtils.navigateBack(fragment)
                }
            }
    }

}
