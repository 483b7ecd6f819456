/*
 * A per-second countdown on a fullscreen native ad. While it runs, it writes the remaining whole
 * seconds into tvCountDown and keeps the close image hidden, finding both views through the
 * fragment's binding on every tick. When it finishes it hands off to the fragment: a non-negative
 * reloadFlag starts the dismiss countdown, and otherwise a non-negative closeFlag starts the
 * config-driven close countdown. A detached fragment is left untouched in both callbacks.
 */
package app.ads;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.torvetro.shotgun.prank.sounds.R;

import app.databinding.FullscreenBinding;

public final class ReloadCloseTimer extends CountDownTimer {
    public final int reloadFlag;
    public final int closeFlag;
    public final NativeAdFragment owner;

    public ReloadCloseTimer(NativeAdFragment owner, int reloadFlag, int closeFlag, long durationMs) {
        super(durationMs, 1_000L);
        this.owner = owner;
        this.reloadFlag = reloadFlag;
        this.closeFlag = closeFlag;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        NativeAdFragment fragment = this.owner;
        if (!fragment.isDetached()) {
            TextView countdownView = null;
            View root = null;

            FullscreenBinding binding = fragment.getBinding();
            // The binding or its root may be null, so each lookup is guarded, and a view that
            // cannot be found is simply skipped.
            if (binding != null && (root = binding.getRoot()) != null) {
                countdownView = root.findViewById(R.id.tvCountDown);
            }
            if (countdownView != null) {
                countdownView.setVisibility(View.VISIBLE);
                // Integer division truncates: with 4,999 ms left the view shows 4.
                countdownView.setText(String.valueOf(millisUntilFinished / 1_000L));
            }

            FullscreenBinding binding2 = fragment.getBinding();
            View closeView = null;
            if (binding2 != null && (root = binding2.getRoot()) != null) {
                closeView = root.findViewById(R.id.imageClose);
            }
            // INVISIBLE rather than GONE keeps the close image's layout space while the countdown
            // is shown.
            if (closeView != null) {
                closeView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onFinish() {
        NativeAdFragment fragment = this.owner;
        if (!fragment.isDetached()) {
            int reloadFlag = this.reloadFlag;
            // A value of -1 or below disables a flag. A reload flag of 0 or more takes priority,
            // and the close flag is then ignored even if it is set.
            if (reloadFlag > -1) {
                fragment.startDismissCountdown();
                return;
            }

            int closeFlag = this.closeFlag;
            if (closeFlag > -1) {
                fragment.startCloseCountdownFromConfig();
            }
        }
    }
}
