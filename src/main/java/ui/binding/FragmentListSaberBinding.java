/*
 * Holds the light-saber list screen's views as public final fields, each set once in the
 * constructor; getRoot returns the ConstraintLayout root as a plain View.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veltelix.ads.NativeAdView;

/**
 * Same shape as NativeAdRecyclerBinding: one native ad view, two images and a RecyclerView.
 */
public final class FragmentListSaberBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final ImageView buttonSetting;

  /**
   * Nothing here attaches an adapter or a layout manager to the list.
   */
  @NonNull
  public final RecyclerView recyclerViewLightSaber;

  /**
   * This is a RelativeLayout, as on the home and gun list screens.
   */
  @NonNull
  public final RelativeLayout banner;

  /**
   * The two ImageView arguments are told apart only by position; a swap compiles without error.
   */
  public FragmentListSaberBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout banner, @NonNull ImageView buttonBack,
      @NonNull ImageView buttonSetting, @NonNull NativeAdView nativeAdView,
      @NonNull RecyclerView recyclerViewLightSaber) {
    // Each field takes the same-named parameter, so assignment order here does not matter.
    this.rootView = rootView;
    this.nativeAdView = nativeAdView;
    this.buttonBack = buttonBack;
    this.buttonSetting = buttonSetting;
    this.recyclerViewLightSaber = recyclerViewLightSaber;
    this.banner = banner;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
