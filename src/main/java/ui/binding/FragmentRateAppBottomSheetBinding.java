/*
 * Holds the rate-app sheet's views under one root whose concrete layout type depends on variant;
 * getRoot casts to that type before returning it as a View.
 */
package ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

public final class FragmentRateAppBottomSheetBinding implements ViewBinding {
  // Selects the root type: 0 for a LinearLayout root, otherwise a ConstraintLayout root
  public final int variant;

  @NonNull
  public final ViewGroup rootView;

  @NonNull
  public final MaterialButton buttonRate;

  /**
   * ratingBar and textRate are plain Views, so callers cast them to use widget methods.
   */
  @NonNull
  public final View ratingBar;

  @NonNull
  public final View textRate;

  /**
   * variant must match the root's type: 0 needs a LinearLayout, anything else a ConstraintLayout.
   * The constructor does not check this, so a mismatch throws ClassCastException in getRoot.
   */
  public FragmentRateAppBottomSheetBinding(@NonNull ViewGroup rootView,
      @NonNull MaterialButton buttonRate, @NonNull View ratingBar, @NonNull View textRate, int variant) {
    this.variant = variant;
    this.rootView = rootView;
    this.buttonRate = buttonRate;
    this.ratingBar = ratingBar;
    this.textRate = textRate;
  }

  @Override
  @NonNull
  public View getRoot() {
    // For example, variant 0 casts to LinearLayout, while 1 or -1 fall to default and cast to
    // ConstraintLayout; the result is returned as View either way.
    switch (variant) {
      case 0:
        return (LinearLayout) rootView;
      default:
        return (ConstraintLayout) rootView;
    }
  }
}
