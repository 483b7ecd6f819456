/*
 * Keeps at most one loaded native per placement key and binds them into NativeAdView slots. load
 * requests a native from a placement's first enabled network unit and stores it in ads. show takes
 * the first of placement, fallback and backupPlacement that has a native, removes it from the
 * pool, binds its texts and images, and starts loading that key again so the next show finds one
 * ready.
 */
package androidx.appcompat.widget

import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.ads.networkUnits
import app.ads.AdConfigCodec
import com.veltelix.ads.AdSource
import com.veltelix.ads.LoadedNativeAd
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.veltelix.ads.NativeAdView
import com.veltelix.ads.AdUnitFlags

/**
 * The app's native-ad loader: loads natives per placement and binds them into [NativeAdView] slots.
 */
class NativeAdPool(val context: Context) {
    /** Loaded natives by placement key. */
    val ads = HashMap<String, LoadedNativeAd>()
    /**
     * Keys with a request in flight; a key leaves this set when its load succeeds or fails.
     */
    val loading = HashSet<String>()

    /** The backup placement a slot falls back to when its own native is not loaded. */
    var backupPlacement = ""

    /** Whether a native is loaded for [placement] or for [backup]. */
    fun isLoaded(placement: String?, backup: String?): Boolean =
        (placement != null && ads.containsKey(placement)) || (backup != null && ads.containsKey(backup))

    /** Loads the native for [placement] (or [backup] when it is null); [callback] runs when done, loaded or not. */
    fun load(context: Context, placement: String?, backup: String?, callback: Runnable?) {
        val key = placement ?: backup
        val unit = if (key == null) null else networkUnits(context, key).firstOrNull()
        // Order matters: loading.add runs last, so a key is marked in flight only when it has a
        // unit and no stored native, and every early exit still runs the callback.
        if (key == null || unit == null || ads.containsKey(key) || !loading.add(key)) {
            callback?.run()
            return
        }
        AdLoader.Builder(context, unit.unitId)
            .forNativeAd { ad ->
                loading.remove(key)
                ads[key] = LoadedNativeAd(AdSource.ADMOB, ad)
                callback?.run()
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    loading.remove(key)
                    callback?.run()
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    /**
     * Binds the native loaded for [placement] (else [fallback], else the backup) into [view];
     * with none loaded it loads [placement] first. The slot is hidden when no native comes.
     */
    fun show(fragment: Fragment, handler: Handler?, placement: String?, fallback: String?, view: NativeAdView?, reload: Boolean) {
        if (view == null) return
        // For example, with placement "a" not loaded and fallback "b" loaded, key is "b";
        // placement wins over fallback, and fallback over backupPlacement.
        val key = listOf(placement, fallback, backupPlacement).firstOrNull { it != null && ads.containsKey(it) }
        if (key == null) {
            if (reload && placement != null && networkUnits(context, placement).isNotEmpty()) {
                // The retry passes reload as false, so this load happens only once; the retry is
                // skipped when the fragment's view is gone.
                load(context, placement, null) { if (fragment.view != null) show(fragment, handler, placement, fallback, view, false) }
            } else {
                view.visibility = View.GONE
            }
            return
        }
        val ad = ads.remove(key)!!
        val item = AdConfigCodec.getInstance(context).getConfig()?.adUnits?.get(key)
        view.visibility = View.VISIBLE
        view.setAdSource(ad)
        view.setAdItem(AdUnitFlags(item?.config, key))
        // True only when the slot shows its own placement's native, not a fallback or backup one.
        view.setNativePrimaryKeyLoaded(key == placement)
        view.setUpAdmobNative(ad)
        view.primaryText?.text = ad.nativeAd?.headline
        view.bodyText?.text = ad.nativeAd?.body
        view.ctaText?.text = ad.nativeAd?.callToAction
        view.iconView?.setImageDrawable(ad.nativeAd?.icon?.drawable)
        view.loadAdImageBackground(ad)
        load(context, key, null, null)
    }
}
