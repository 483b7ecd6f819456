/*
 * Runs one host action chosen by commandId each time it is invoked. As a zero-argument Lambda that
 * is also an Action, it can be queued as a callback. Every branch reads owner.bridgeHost at call
 * time and casts it to WebVideoHost. It then acts on that host's presenter, the presenter's model
 * protocol, its controller, or its events and state. A null host or presenter makes the branch do
 * nothing. Only branches 3 to 10 catch exceptions and pass them to ErrorLog; elsewhere a failed
 * cast or call escapes invoke.
 */
package ads.internal

import callbacks.Action
import kotlin.jvm.internal.Lambda
import logging.ErrorLog

// Runs the bridge command selected by commandId against the owner's current host.
internal class VideoCommandTask(
    private val owner: VideoPlayerBridge,
    private val commandId: Int,
) : Lambda<Unit>(0), Action {
    /**
     * The task caches no host or presenter, so it always works on whatever host the owner holds
     * when it runs.
     */
    override fun invoke() {
        when (commandId) {
            0 -> {
                val host = owner.bridgeHost
                if (host != null) {
                    val presenter = (host as WebVideoHost).presenter
                    // Refresh and the visibility update run only while the presenter state is
                    // DISPLAYED and it is not dismissed; in any other state the command is dropped
                    // silently.
                    presenter?.let { pres ->
                        if (pres.state == VideoHostState.DISPLAYED && !pres.isDismissed()) {
                            pres.refresh()
                            pres.updateVisibility(true)
                        }
                    }
                }
            }
            1 -> {
                val host = owner.bridgeHost
                if (host != null) {
                    val presenter = (host as WebVideoHost).presenter
                    presenter?.startPlayback()
                }
            }
            2 -> {
                val host = owner.bridgeHost
                if (host != null) {
                    val presenter = (host as WebVideoHost).presenter
                    presenter?.let { pres ->
                        // reported at most twice
                        if (pres.model.protocol.playbackReportCount <= 1) {
                            // Trace of the limit: at count 0 it reports and becomes 1, at 1 it
                            // reports and becomes 2, and from 2 on nothing happens. The increment
                            // follows the report, so a throwing reportPlayback leaves the count
                            // unchanged.
                            pres.reportPlayback()
                            // The counter is stored on the protocol object, not the task, so it
                            // holds across every task that reaches the same protocol.
                            val proto = pres.model.protocol
                            proto.playbackReportCount++
                        }
                    }
                }
            }
            3 -> { // play video
                val host = owner.bridgeHost
                if (host != null) {
                    val presenter = (host as WebVideoHost).presenter
                    // The VideoProtocol cast is inside the try. A protocol of another type raises
                    // ClassCastException, which is reported here instead of leaving invoke.
                    presenter?.let { pres ->
                        try {
                            (pres.model.protocol as VideoProtocol).play()
                        } catch (e: Exception) {
                            Unit.apply {
                                val LOG = LogTags.level
                            }
                            // Each media branch reports with its own message prefix, the caught
                            // exception and the fixed "msg" argument.
                            ErrorLog.report("Invalid play video command: ", e, "msg")
                        }
                    }
                }
            }
            4 -> { // pause video
                val host = owner.bridgeHost
                if (host != null) {
                    val presenter = (host as WebVideoHost).presenter
                    presenter?.let { pres ->
                        try {
                            val proto = pres.model.protocol as VideoProtocol
                            // mediaPlayer is paused before the optional player. If this call
                            // throws, the player is never paused.
                            proto.mediaPlayer.pause()
                            proto.player?.pause()
                        } catch (e: Exception) {
                            Unit.apply {
                                val LOG = LogTags.level
                            }
                            ErrorLog.report("Invalid pause video command: ", e, "msg")
                        }
                    }
                }
            }
            5 -> { // close video
                val host = owner.bridgeHost
                if (host != null) {
                    val presenter = (host as WebVideoHost).presenter
                    presenter?.let { pres ->
                        try {
                            (pres.model.protocol as VideoProtocol).close()
                        } catch (e: Exception) {
                            Unit.apply {
                                val LOG = LogTags.level
                            }
                            ErrorLog.report("Invalid close video command: ", e, "msg")
                        }
                    }
                }
            }
            6 -> {
                val host = owner.bridgeHost
                if (host != null) {
                    val presenter = (host as WebVideoHost).presenter
                    presenter?.let { pres ->
                        try {
                            val proto = pres.model.protocol
                            // Mute depends on the protocol type. A VideoProtocol mutes its
                            // optional player and sets the media player volume to 0.0f. Any other
                            // protocol gets its volume field set to 0.0f and then dispatches code
                            // 11.
                            if (proto is VideoProtocol) {
                                proto.player?.mute()
                                proto.mediaPlayer.setVolume(0.0f)
                            } else {
                                proto.volume = 0.0f
                                proto.dispatch(11)
                            }
                        } catch (e: Exception) {
                            Unit.apply {
                                val LOG = LogTags.level
                            }
                            ErrorLog.report("Invalid mute video command: ", e, "msg")
                        }
                    }
                }
            }
            7 -> {
                val host = owner.bridgeHost
                if (host != null) {
                    val presenter = (host as WebVideoHost).presenter
                    presenter?.let { pres ->
                        try {
                            val proto = pres.model.protocol
                            // Mirrors the mute branch with 1.0f, so after mute then unmute the
                            // video path ends at volume 1.0f on the media player.
                            if (proto is VideoProtocol) {
                                proto.player?.unmute()
                                proto.mediaPlayer.setVolume(1.0f)
                            } else {
                                proto.volume = 1.0f
                                proto.dispatch(11)
                            }
                        } catch (e: Exception) {
                            Unit.apply {
                                val LOG = LogTags.level
                            }
                            ErrorLog.report("Invalid unmute video command: ", e, "msg")
                        }
                    }
                }
            }
            8 -> { // buffer start
                // Branches 8 to 10 each forward a single event code (4, 5 or 9) to the host. The
                // try also covers the host cast.
                try {
                    val host = owner.bridgeHost
                    if (host != null) {
                        (host as WebVideoHost).dispatchEvent(4)
                    }
                } catch (e: Exception) {
                    ErrorLog.report("Invalid bufer start command: ", e, "msg")
                }
            }
            9 -> { // buffer end
                try {
                    val host = owner.bridgeHost
                    if (host != null) {
                        (host as WebVideoHost).dispatchEvent(5)
                    }
                } catch (e: Exception) {
                    ErrorLog.report("Invalid buffer end command: ", e, "msg")
                }
            }
            10 -> {
                try {
                    val host = owner.bridgeHost
                    if (host != null) {
                        (host as WebVideoHost).dispatchEvent(9)
                    }
                } catch (e: Exception) {
                    ErrorLog.report("Invalid buffer end command: ", e, "msg")
                }
            }
            11 -> {
                val host = owner.bridgeHost
                // The controller is cast to VideoHostController with no try, so a controller of
                // another type throws out of invoke.
                if (host != null) {
                    ((host as WebVideoHost).controller as VideoHostController).trigger()
                }
            }
            12 -> {
                val host = owner.bridgeHost
                if (host != null) {
                    (host as WebVideoHost).dispatchEvent(10)
                }
            }
            13 -> {
                // The custom view is hidden before the host is checked, so the hide still runs
                // when bridgeHost is null.
                val callback = owner.customViewCallback
                callback?.let { cb ->
                    (cb as CustomViewListener).onHideCustomView()
                }
                val host = owner.bridgeHost
                if (host != null) {
                    val impl = host as WebVideoHost
                    // The state change to 2 comes before any presenter work, so it happens even
                    // when the presenter is null.
                    impl.changeState(2)
                    val pres = impl.presenter
                    pres?.let { p ->
                        // reported at most twice
                        if (p.model.protocol.hideReportCount <= 1) {
                            // hideReportCount is separate from playbackReportCount. This path can
                            // start and report playback twice no matter how often command 2 has
                            // run.
                            p.startPlayback()
                            p.reportPlayback()
                            val proto = p.model.protocol
                            proto.hideReportCount++
                        }
                    }
                }
            }
            14 -> {
                val host = owner.bridgeHost
                if (host != null) {
                    val impl = host as WebVideoHost
                    // Here the event goes out before the state change. The else branch uses the
                    // reverse order, changing state 4 first and then sending event 3.
                    impl.dispatchEvent(2)
                    impl.changeState(3)
                }
            }
            else -> {
                // Any id outside 0 to 14, negatives included, falls to this branch.
                val host = owner.bridgeHost
                if (host != null) {
                    val impl = host as WebVideoHost
                    impl.changeState(4)
                    impl.dispatchEvent(3)
                }
            }
        }
    }
}
