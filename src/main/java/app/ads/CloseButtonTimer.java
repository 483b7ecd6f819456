/*
 * A countdown that ignores its ticks and, on finishing, shows the owning fragment's close button,
 * unless the fragment has been detached by then.
 */
package app.ads;

import android.os.CountDownTimer;
import android.util.Log;

public final class CloseButtonTimer extends CountDownTimer {
    public final int mode;
    public final NativeAdFragment owner;

    public CloseButtonTimer(NativeAdFragment owner, long durationMs, int mode) {
        // Ticks every 1,000 ms, but onTick is empty, so only onFinish has any effect.
        super(durationMs, 1_000L);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        NativeAdFragment fragment;
        // Both branches call showCloseButton only on an attached fragment; mode 0 differs only in
        // writing a debug log line first.
        switch (this.mode) {
            case 0:
                if (!this.owner.isDetached()) {
                    Log.d("FSN_SHOW_CLOSE_BUTTON::", "delayToShowCloseButtonReload: showCloseButtonV2()");
                    fragment = this.owner;
                    fragment.showCloseButton();
                }
                return;
            default:
                fragment = this.owner;
                if (!fragment.isDetached()) {
                    fragment.showCloseButton();
                }
        }
    }
}
