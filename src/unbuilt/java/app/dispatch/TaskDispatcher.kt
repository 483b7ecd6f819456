/*
 * Runs one deferred task picked by kind, casting first and second to that kind's types, so a
 * mismatched pair fails at the cast with ClassCastException. Most of kinds 1 to 12 serve media
 * playback: applying a pending playback update to the player, delivering a player message,
 * releasing an audio track on a shared executor, acquiring a session, finishing preparation once a
 * seek map is known, and forwarding video and audio events to analytics or listeners. Kinds 13 to
 * 18 settle dependency providers, prepare worker threads, complete futures and force a report
 * upload, while 19 to 23 drive the splash and item-selection screens. Kinds 9 and 13 take a lock
 * only to read or swap state, then call out after releasing it.
 */
package app.dispatch
import android.app.ApplicationExitInfo
import android.app.job.JobParameters
import android.content.Context
import android.media.AudioTrack
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import android.os.StrictMode
import android.util.Log

import androidx.appcompat.widget.RemoteConfig
import androidx.fragment.app.FragmentActivity

import analytics.AnalyticsCollector
import analytics.ErrorEvent
import analytics.StringEvent

import app.callbacks.TorveTroFragmentArgs

import audio.EventDispatcher

import banner.BannerAdEvent

import com.chartboost.sdk.internal.video.repository.exoplayer.VideoRepositoryDownloadService
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.model.BackgroundImage
import com.torvetro.shotgun.prank.sounds.model.Gun
import com.torvetro.shotgun.prank.sounds.model.LightSaber
import com.torvetro.shotgun.prank.sounds.model.ValdemexGun
import com.torvetro.shotgun.prank.sounds.ui.SplashFragment
import com.torvetro.shotgun.prank.sounds.ui.gun.TorveTroFragment
import com.torvetro.shotgun.prank.sounds.ui.gun.ListGunFragment
import com.torvetro.shotgun.prank.sounds.ui.lightsaber.ListSaberFragment
import com.torvetro.shotgun.prank.sounds.ui.tasergun.ListValdemexGunFragment
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiBanner
import com.inmobi.media.B6
import com.inmobi.media.G0
import com.inmobi.media.Gb
import com.inmobi.media.H1
import com.inmobi.media.Kb
import com.inmobi.media.qb_2

import app.ads.ConsentCallback
import common.ConsentManager
import common.RewardCallback

import crash.ReportSender

import data.SaberBackgrounds
import data.TaserBackgrounds

import dialog.RewardAdsDialogFragment

import download.DownloadUpdate

import events.PlayerEvent

import executors.ExecutorFuture
import executors.PriorityThreadFactory

import extract.SeekMap
import extract.UnseekableSeekMap

import inject.DeferredProvider
import inject.LazySet

import java.io.Serializable
import java.util.Arrays
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

import kotlin.jvm.internal.k_2

import logs.LogUtils

import navigation.NavigationUtils

import observe.StateListener

import playback.PlaybackInfoUpdate

import player.ComponentListener
import player.MediaSourceHolder
import player.MediaTimeline
import player.PeriodInfo
import player.PlaybackState
import player.PlayerCore
import player.PlayerException
import player.PlayerMessage
import player.PlaylistTimeline
import player.TrackFormat

import provide.Provider

import runtime.DefaultTransport
import runtime.TransportRuntime

import session.SessionReference

import sink.AudioTrackSink

import source.MediaPeriodId
import source.ProgressivePeriod

import sync.ReleaseCondition

import tasks.CallableTask

import transport.Priority
import transport.Transport

import util.Logger
import util.StateMonitor

import video.VideoEvents
import video.VideoSize

import viewmodel.GunUpdateJob
import app.settings.GunViewModel
import viewmodel.SaberViewModel
import app.settings.ValdemexViewModel

// Runs one of several deferred actions, chosen by kind, on the two captured values.
class TaskDispatcher(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Runnable {

    override fun run() {

        when(kind) {
            // The job is reported finished with false, telling the scheduler not to reschedule it.
            0 -> {
                (first as JobInfoSchedulerService).jobFinished(second as JobParameters, false)
            }
            1 -> {
                val player = first as PlayerCore
                val update = second as PlaybackInfoUpdate
                // Acks are counted down across updates: with 3 pending and an update carrying 2, 1
                // remains, so only the discontinuity and play-when-ready reasons below are
                // recorded and the playback info is not applied yet.
                val remainingAcks = player.pendingOperationAcks - update.operationAcks
                player.pendingOperationAcks = remainingAcks
                if (update.positionDiscontinuity) {
                    player.pendingDiscontinuityReason = update.discontinuityReason
                    player.pendingDiscontinuity = true
                }
                if (update.hasPlayWhenReadyChangeReason) {
                    player.pendingPlayWhenReadyChangeReason = update.playWhenReadyChangeReason
                }
                // The new playback info is applied only once every pending operation has been
                // acknowledged.
                if (remainingAcks == 0) {
                    val newTimeline: MediaTimeline = (update.playbackInfo as PlaybackState).timeline
                    // When the timeline goes from non-empty to empty, the masked window index is
                    // reset to -1 and the masked position to 0.
                    if (!player.playbackInfo.timeline.isEmpty() && newTimeline.isEmpty()) {
                        player.maskingWindowIndex = -1
                        player.maskingPositionMs = 0L
                    }
                    if (!newTimeline.isEmpty()) {
                        // Holders get child timelines by index, so the playlist must hold exactly
                        // one child timeline per media source holder, in the same order.
                        val list = Arrays.asList(*(newTimeline as PlaylistTimeline).timelines)
                        k_2.p(list.size == player.mediaSourceHolders.size)
                        for (index in list.indices) {
                            (player.mediaSourceHolders[index] as MediaSourceHolder).timeline = list[index] as MediaTimeline
                        }
                    }
                    var positionDiscontinuity = true
                    var discontinuityPositionUs: Long = -9223372036854775807L
                    // Without a pending discontinuity, none is reported and the position keeps its
                    // initial constant.
                    if (player.pendingDiscontinuity) {
                        // A pending discontinuity is dropped when the update names the same period
                        // and requests exactly the player's current position.
                        if ((update.playbackInfo as PlaybackState).periodId.equals(player.playbackInfo.periodId) &&
                            (update.playbackInfo as PlaybackState).requestedPositionUs == player.playbackInfo.positionUs
                        ) {
                            positionDiscontinuity = false
                        }
                        if (positionDiscontinuity) {
                            // For an empty timeline or an ad period the requested position is used
                            // as is; otherwise the period's offset in its window is added, e.g.
                            // requested 2,000,000 us plus an offset of 500,000 us gives 2,500,000
                            // us.
                            discontinuityPositionUs =
                                if (newTimeline.isEmpty() || (update.playbackInfo as PlaybackState).periodId.isAd()) {
                                    (update.playbackInfo as PlaybackState).requestedPositionUs
                                } else {
                                    val newPlaybackInfo = update.playbackInfo as PlaybackState
                                    val periodId: MediaPeriodId = newPlaybackInfo.periodId
                                    val requestedPositionUs: Long = newPlaybackInfo.requestedPositionUs
                                    val periodUid = periodId.periodUid
                                    val period: PeriodInfo = player.period
                                    // getPeriodByUid fills the player's shared period object, so
                                    // it must run before positionInWindowUs is read on the next
                                    // line.
                                    newTimeline.getPeriodByUid(periodUid, period)
                                    requestedPositionUs + period.positionInWindowUs
                                }
                        }
                    } else {
                        discontinuityPositionUs = -9223372036854775807L
                        positionDiscontinuity = false
                    }
                    // The pending flag is cleared before the update is applied, so a later update
                    // starts without it, while the stored reasons stay on the player.
                    player.pendingDiscontinuity = false
                    player.updatePlaybackInfo(
                        update.playbackInfo as PlaybackState,
                        1,
                        player.pendingPlayWhenReadyChangeReason,
                        positionDiscontinuity,
                        player.pendingDiscontinuityReason,
                        discontinuityPositionUs
                    )
                }
            }
            2 -> {
                val message = second as PlayerMessage
                try {
                    synchronized(message) {}
                    // markAsProcessed(true) runs in finally, so the message is marked even when
                    // its handler throws.
                    try {
                        message.target.handleMessage(message.type, message.payload)
                    } finally {
                        message.markAsProcessed(true)
                    }
                } catch (e: PlayerException) {
                    Logger.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }
            3 -> {
                val dispatcher = first as EventDispatcher
                val value = second as String
                val listener = dispatcher.listener as ComponentListener
                val collector = listener.player.analyticsCollector as AnalyticsCollector
                // One event time is taken and used both for dispatch and inside the StringEvent,
                // so both carry the same timestamp; kinds 10 and 12 follow the same pattern with
                // other event codes.
                val eventTime = collector.currentEventTime()
                collector.dispatchEvent(eventTime, 1012, StringEvent(eventTime, value, 1))
            }
            4 -> {
                val audioTrack = first as AudioTrack
                val releasedCondition = second as ReleaseCondition
                // flush() comes before release(), and the finally block opens the condition and
                // updates the pending count even when either call throws.
                try {
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    releasedCondition.open()
                    // The shared release executor is shut down once no release is pending.
                    synchronized(AudioTrackSink.releaseExecutorLock) {
                        // With one pending release the count drops from 1 to 0, the executor is
                        // shut down and the static field cleared; with 2 it drops to 1 and the
                        // executor stays.
                        if (--AudioTrackSink.pendingReleaseCount == 0) {
                            AudioTrackSink.releaseExecutor.shutdown()
                            AudioTrackSink.releaseExecutor = null
                        }
                    }
                }
            }
            5 -> {
                val reference = first as SessionReference
                val format = second as TrackFormat
                val manager = reference.manager
                // Nothing is acquired once the reference has been released; the looper is asserted
                // non-null, so a missing one throws NullPointerException.
                if (manager.p != 0 && !reference.isReleased) {
                    val looper: Looper = manager.t!!
                    reference.session = manager.f(
                        looper,
                        reference.eventDispatcher, format, false
                    )
                    manager.n.add(reference)
                }
            }

            6 -> {
                val update = first as DownloadUpdate

                // Only the download's request is forwarded; the rest of the update is not read.
                VideoRepositoryDownloadService.a(second as VideoRepositoryDownloadService, update.download.request)
            }
            7 -> {
                val period = first as ProgressivePeriod
                val seekMap = second as SeekMap
                // Without metadata headers the given seek map is kept; with them an unseekable map
                // replaces it, while the duration, the live test and the seekable flag reported
                // below still come from the given map.
                period.seekMap = if (period.metadataHeaders == null) seekMap else UnseekableSeekMap(-9223372036854775807L)
                period.durationUs = seekMap.getDurationUs()
                var live = false
                // The period counts as live only when its length is unknown and the seek map's
                // duration equals the constant above; the data type is then chosen from that flag.
                if (!period.lengthKnown && seekMap.getDurationUs() == -9223372036854775807L) {
                    live = true
                }
                period.isLive = live
                period.dataType = if (!live) 1 else 7

                val durationUs = period.durationUs
                val seekable = seekMap.isSeekable()
                val isLive = period.isLive
                period.listener.onSourceInfoRefreshed(durationUs, seekable, isLive)
                // Preparation is finished only on the first call; later seek maps only refresh the
                // listener.
                if (!period.prepared) {
                    period.finishPrepare()
                }
            }
            8 -> {
                com.ironsource.sdk.controller.a0_2.s((first as EventDispatcher).listener)
                // This action always ends in a NullPointerException.
                throw NullPointerException()
            }
            9 -> {
                val monitor = first as StateMonitor
                val listener = second as StateListener

                // The state is read under the monitor's lock, but the listener runs after the lock
                // is released, so the listener does not run while holding it.
                val state = synchronized(monitor.lock) {
                    monitor.state
                }
                listener.onStateChanged(
                    state
                )
            }
            10 -> {
                val videoEvents = first as VideoEvents
                val value = second as String
                val collector = (videoEvents.listener as ComponentListener).player.analyticsCollector as AnalyticsCollector
                val eventTime = collector.currentEventTime()
                collector.dispatchEvent(eventTime, 1019, StringEvent(eventTime, value, 0))
            }
            11 -> {
                val videoEvents = first as VideoEvents
                val videoSize = second as VideoSize

                val player = (videoEvents.listener as ComponentListener).player
                val event = PlayerEvent(videoSize, 7)
                player.listeners.sendEvent(25, event)
            }
            12 -> {
                val videoEvents = first as VideoEvents
                val exc = second as Exception

                val collector = (videoEvents.listener as ComponentListener).player.analyticsCollector as AnalyticsCollector
                val eventTime = collector.currentEventTime()
                collector.dispatchEvent(eventTime, 1030, ErrorEvent(eventTime, exc, 0))
            }

            13 -> {
                val provider = first as DeferredProvider
                val registrationListener = second as Provider

                // provide() may succeed once: the delegate must still be the shared empty
                // provider, otherwise IllegalStateException is thrown before any state changes.
                if (provider.delegate !== DeferredProvider.emptyProvider) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // Handler and delegate are swapped under the provider's lock, and the old handler
                // is called with the new provider after the lock is released; a null handler here
                // throws NullPointerException.
                val registeredListenerToNotRegister = synchronized(provider) {
                    val handler = provider.handler
                    provider.handler = null
                    provider.delegate = registrationListener
                    handler
                }
                registeredListenerToNotRegister!!.handle(registrationListener)
            }

            14 -> {
                val lazySet = first as LazySet
                val registrationListener = second as Provider

                // Until the set's values exist, providers are queued in pending; afterwards each
                // is resolved with get() at once and its value added, both paths under the set's
                // lock.
                synchronized(lazySet) {
                    if (lazySet.values == null) {
                        lazySet.pending.add(registrationListener)
                    } else {
                        lazySet.values.add(registrationListener.get())
                    }
                }
            }

            16 -> {
                val threadFactory = first as PriorityThreadFactory
                val runnable = second as Runnable

                // The priority and, when present, the strict mode policy are applied to the
                // current thread before the wrapped runnable runs, so the runnable executes under
                // them.
                android.os.Process.setThreadPriority(threadFactory.threadPriority)
                val strictModePolicy = threadFactory.threadPolicy
                if (strictModePolicy != null) {
                    StrictMode.setThreadPolicy(strictModePolicy)
                }
                runnable.run()
            }
            17 -> {
                val callable = first as Callable<*>
                val task = second as CallableTask
                // The future is completed with the callable's result or with the Exception it
                // throws; a Throwable that is not an Exception escapes and leaves the future
                // unset.
                try {
                    val value = callable.call()
                    (task.future as ExecutorFuture).set(value)
                } catch (e: Exception) {
                    (task.future as ExecutorFuture).setException(e)
                }
            }
            18 -> {
                val sender = first as ReportSender
                val countDownLatch = second as CountDownLatch

                try {
                    val transport: Transport = sender.transport
                    val priority = Priority.HIGHEST
                    // Only a DefaultTransport is uploaded: its context is copied with HIGHEST
                    // priority and an upload is requested; any other transport only logs a
                    // warning.
                    if (transport is DefaultTransport) {
                        val context = transport.transportContext.withPriority(priority)
                        TransportRuntime.getInstance().uploader.upload(context, 1)
                    } else {
                        val tag = LogUtils.getTag("ForcedSender")
                        // Level 5 is Log.WARN, so the warning is written only where that tag
                        // allows warnings.
                        if (Log.isLoggable(tag, 5)) {
                            Log.w(tag, String.format("Expected instance of `TransportImpl`, got `%s`.", transport))
                        }
                    }
                } catch (ignored: Exception) {
                }
                // The latch is counted down after any Exception has been swallowed, so whoever
                // waits on it is released whether or not the upload succeeded.
                countDownLatch.countDown()
            }
            19 -> {
                val activity = first as FragmentActivity
                val splashFragment = second as SplashFragment

                // A missing remote flag counts as false and goes straight to goScreenMain.
                val showCmp: Boolean? = RemoteConfig().getBoolean("is_show_cmp")
                if (showCmp ?: false) {
                    val sharedPreferences = activity.getSharedPreferences("SHARE_PREF", Context.MODE_PRIVATE)
                    // The shown-before flag is stored before consent is requested, so this request
                    // is made at most once for these preferences, and the early return leaves the
                    // next step to the ConsentCallback holding the fragment and activity.
                    if (!sharedPreferences.getBoolean("is_show_consent_msg_before", false)) {
                        val editablePreferences = activity.getSharedPreferences("SHARE_PREF", Context.MODE_PRIVATE)
                        editablePreferences.edit().putBoolean("is_show_consent_msg_before", true).apply()
                        val testDeviceIds = com.bumptech.glide.f_2.c1("A6065159F94EA5A9E4F5C221E31025D2")
                        val callback = ConsentCallback(2, splashFragment, activity)
                        // ConsentManager is created on first use with this activity and reused
                        // afterwards.
                        if (ConsentManager.instance == null) {
                            ConsentManager.instance = ConsentManager(activity)
                        }
                        val manager = ConsentManager.instance
                        manager!!.requestConsent(activity, testDeviceIds, callback)
                        return
                    }
                }
                splashFragment.goScreenMain(activity)
            }
            20 -> {
                val fragment = first as TorveTroFragment
                val gun = second as Gun

                // The gun is stored in the view model first; the gun given to GunUpdateJob is read
                // from the fragment before bindGun(gun) runs, while the reward dialog reads it
                // again afterwards.
                fragment.requireViewModel().gun = gun
                val viewModel: GunViewModel = fragment.requireViewModel()
                val selectedGun = fragment.selectedGun()
                com.bumptech.glide.f_2.b1(
                    com.facebook.internal.i_2.g(viewModel),
                    null,
                    0,
                    GunUpdateJob(selectedGun, viewModel, null),
                    3
                )
                fragment.bindGun(gun)

                // The bullet count reaches the view model before the text is refreshed; an empty
                // gun also opens the reload screen, and the reward dialog is shown either way.
                val numberBullet = gun.getNumberBullet()
                fragment.requireViewModel().numberBullet = numberBullet
                fragment.refreshBullets()
                if(numberBullet == 0) {
                    NavigationUtils.navigateTo(fragment, R.id.reloadGunFragment, null)
                }

                val rewardGun = fragment.selectedGun()
                val onReward = RewardCallback(8)
                val dialog = RewardAdsDialogFragment()
                dialog.gun = rewardGun
                dialog.onReward = onReward
                dialog.show(fragment.childFragmentManager, "RewardAdsDialogFragment")
            }
            21 -> {
                val fragment = first as ListGunFragment
                val gun = second as Gun

                (fragment.viewModelLazy.value as GunViewModel).selectGun(gun)
                // The gun chosen in the view model above is also sent in the destination's
                // arguments.
                NavigationUtils.navigate(fragment, R.id.torveTroFragment, TorveTroFragmentArgs(gun).toBundle())
            }
            22 -> {
                val fragment = first as ListSaberFragment
                val lightSaber = second as LightSaber

                // Reading viewModelLazy.value creates the view model on first access if it does
                // not exist yet.
                val viewModel = fragment.viewModelLazy.value as SaberViewModel
                viewModel.lightSaber = lightSaber
                val backgrounds = SaberBackgrounds.items
                // The background index is stored per saber under "background_" plus its name, a
                // null name giving "background_" and a missing entry giving 0; e.g. a stored 2
                // selects the third item.
                val name = lightSaber.getName()
                val key = name ?: ""
                val context: Context = viewModel.context
                val sharedPreferences = context.getSharedPreferences("SHARE_PREF", Context.MODE_PRIVATE)
                viewModel.setBackground(
                    backgrounds[sharedPreferences.getInt("background_" + key, 0)] as BackgroundImage
                )
                // Level and count are reset so nothing carries over from a previously chosen
                // saber.
                viewModel.level = 100
                viewModel.count = 0

                val args = Bundle()
                val clazz = LightSaber::class.java

                // The check uses the class at runtime: Parcelable first, then Serializable, and a
                // class that is neither aborts before navigating.
                if (Parcelable::class.java.isAssignableFrom(clazz)) {
                    args.putParcelable("lightSaber", lightSaber)
                } else if (Serializable::class.java.isAssignableFrom(clazz)) {
                    args.putSerializable("lightSaber", lightSaber as Serializable)
                } else {
                    throw UnsupportedOperationException(clazz.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                NavigationUtils.navigate(fragment, R.id.lightSaberSimulatorFragment, args)
            }
            23 -> {
                val fragment = first as ListValdemexGunFragment
                val valdemexGun = second as ValdemexGun

                // Same steps as kind 22 for a ValdemexGun, but level and count are reset before
                // the background, and no arguments are passed to the destination.
                val viewModel = fragment.viewModelLazy.value as ValdemexViewModel
                viewModel.valdemexGun = valdemexGun
                viewModel.level = 100
                viewModel.count = 0
                val backgrounds = TaserBackgrounds.items
                val name = valdemexGun.getName()
                val key = name ?: ""
                val context: Context = viewModel.context
                val sharedPreferences = context.getSharedPreferences("SHARE_PREF", Context.MODE_PRIVATE)
                viewModel.setBackground(
                    backgrounds[sharedPreferences.getInt("background_" + key, 0)] as BackgroundImage
                )
                NavigationUtils.navigate(fragment, R.id.valdemexTorveTroFragment, null)
            }
            // Kinds from 24 on only cast the two values and pass both to a static method, where
            // the work happens.
            24 -> {
                InMobiBanner.a(first as InMobiBanner, second as BannerAdEvent)
            }
            25 -> {
                B6.a(first as H1, second as B6)
            }
            26 -> {
                G0.a(first as G0, second as ApplicationExitInfo)
            }
            27 -> {
                Gb.a(first as Gb, second)
            }
            28 -> {
                Kb.a(first as Kb, second as AdMetaInfo)
            }
            else -> {
                // Every kind without its own branch ends here, so its values must fit these two
                // casts.
                Kb.a(first as Kb, second as qb_2)
            }
        }
    }
}
