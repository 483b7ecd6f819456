/*
 * Routes clicks on ad views according to kind, casting owner to the type that branch expects. Kind
 * 0 handles the browser header buttons, 1 toggles video playback, 2 opens AdChoices, 3 closes a
 * video ad and 4 opens a fixed web page. Any other kind forwards the click to a standard ad view's
 * listener. The listener keeps no state of its own; every effect goes through owner and the
 * objects it reaches.
 */
package ad.mediation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View

import com.my.target.common.MyTargetActivity

import handlers.CloseHandler
import kotlin.jvm.internal.g0_2
import logging.ErrorLogger
import stats.StatSender
import urls.UrlOpener

class ViewClickListener(val owner: Any?, val kind: Int): View.OnClickListener {

    override fun onClick(v: View){
        when(kind){
            0 ->{
                val owner = owner as BrowserLayout
                // Buttons are matched by reference, which lets one listener instance serve both
                // the close and the open button.
                if (v === owner.closeButton) {
                    val listener: BrowserListener?  = owner.listener
                    if (listener != null) {
                        val handler = listener as CloseHandler
                        val target = handler.target
                        // Handler kind 2 holds the activity, as buildView sets up with
                        // CloseHandler(activity, 2), and finishes it; any other kind only sets the
                        // BrowserState close flag.
                        when(handler.kind){
                            2 -> (target as MyTargetActivity).finish()
                            else -> (target as BrowserState).closeRequested = true
                        }
                    }
                } else if (v === owner.openButton) {
                    val url: String? =  owner.webViewWrapper.url
                    // Null or empty URLs are skipped, and a failure to start the view intent is
                    // caught so the click cannot crash the browser.
                    if (!TextUtils.isEmpty(url)) {
                        try {
                            val intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            val context: Context = owner.context
                            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            owner.context.startActivity(intent)
                        } catch (ignored: Throwable) {
                            g0_2.e(null,
                                "WebViewBrowser: Unable to open url $url"
                            )
                        }
                    }
                }
            }
            1 ->{
                val owner = owner as PlayerControlsView

                if (owner.listener != null){
                    // Three cases: if neither playing nor paused, playback starts; if playing and
                    // not paused, it pauses; if paused, it resumes.
                    if (!owner.isPlaying() && !owner.isPaused()) {
                        val engine: TextureViewEngine = (owner.listener as PlayerListenerImpl).engine
                        val muted = engine.muted
                        val player = engine.player
                        if (!muted) {
                            // Audio focus is requested only when the engine is unmuted, before
                            // playing its video source.
                            engine.requestAudioFocus(player.view.context)
                        }
                        player.play(engine.videoSource)
                    }
                    else if (!owner.isPaused()) {
                        val engine: TextureViewEngine = (owner.listener as PlayerListenerImpl).engine
                        // Pausing gives up audio focus and tells the tracker before the player
                        // itself pauses.
                        engine.abandonAudioFocus(engine.player.view.context)
                        engine.tracker.onPause()
                        engine.player.pause()
                    }
                    else {
                        val engine: TextureViewEngine = (owner.listener as PlayerListenerImpl).engine
                        engine.tracker.onResume()
                        val player = engine.player
                        player.resume()
                        // On resume, muted playback gives up focus and forces volume 0, while
                        // unmuted playback restores the engine's earlier volume.
                        if (engine.muted) {
                            engine.abandonAudioFocus(player.view.context)
                            player.setVolume(0)
                        } else {
                            engine.restoreVolume()
                        }
                    }
                }
            }
            2 ->{
                val owner: PromoAdEngine = owner as PromoAdEngine

                // Nothing happens when the banner has no AdChoices info, or while the menu is
                // already showing.
                owner.banner?.adChoicesInfo?.let {
                    val menu = owner.adChoicesMenu
                    if (menu == null || !menu.isShowing()) {
                        val activity: Activity? = owner.activityRef.get() as Activity?
                        if (menu != null && activity != null) {
                            menu.show(activity)
                        } else {
                            val url: String? = it.url as String?
                            UrlOpener.open(owner.context, url, null, null, null)
                        }
                    }
                }
            }
            3 ->{
                val owner: VideoAdView = owner as VideoAdView
                val engine: TextureViewEngine? = owner.engine
                if (engine != null) {
                    val player = engine.player
                    // The player is stopped and audio focus is released before the close listener
                    // is told.
                    player.stop(true)
                    engine.abandonAudioFocus(player.view.context)

                    // closedByUser stats are sent only if playback had started and the tracker is
                    // not disabled.
                    if (engine.started) {
                        val tracker = engine.tracker
                        if (!tracker.isDisabled()) {
                            val list = tracker.statHolder.getStats("closedByUser")
                            StatSender.sendAll(tracker.context, list)
                        }
                    }
                }
                // The close listener is called even when the view has no engine.
                val section = owner.section
                val context: Context = v.context
                owner.closeListener.onCloseClick(section, context)
            }
            4 ->{
                try {
                    val intent: Intent = Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://target.my.com/")
                    )
                    // owner must be a Context here; NEW_TASK is added when it is not an Activity,
                    // and any failure goes to ErrorLogger.
                    if ((owner as Context) !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    (owner as Context).startActivity(intent)
                } catch (e: Throwable) {
                    ErrorLogger.logError(
                        e,
                        StringBuilder("FooterView\$GoToMyTargetClickListener: Error - "),
                        null
                    )
                }
            }
            else -> {
                val listener = (owner as StandardAdView).listener
                // Clicks are ignored while the standard ad view has no listener.
                if (listener != null) {
                    (listener as AdViewListenerImpl).onClick()
                }
            }
        }
    }
}
