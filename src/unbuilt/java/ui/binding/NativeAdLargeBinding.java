package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veltelix.ads.NativeAdView;

/**
 * Holds the views of a layout with two native ad views and eight images.
 */
public final class NativeAdLargeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final NativeAdView adPrimary;

  @NonNull
  public final NativeAdView adSecondary;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Typed as plain View, so any view type can serve as the divider.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imageBanner;

  @NonNull
  public final ImageView imageFive;

  @NonNull
  public final ImageView imageFour;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageSix;

  @NonNull
  public final ImageView imageSmall;

  @NonNull
  public final ImageView imageThree;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Parameters follow a different order from the fields, with imageFive and imageSix last, after
   * the ad views. Eight arguments are ImageViews, so a misordered call compiles and binds images
   * to the wrong fields.
   */
  public NativeAdLargeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageBanner,
      @NonNull FrameLayout frameLayout, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView imageSmall, @NonNull LinearLayout linearLayout,
      @NonNull ImageView imageOne, @NonNull ImageView imageTwo, @NonNull ImageView imageThree,
      @NonNull ImageView imageFour, @NonNull View divider, @NonNull NativeAdView adPrimary,
      @NonNull NativeAdView adSecondary, @NonNull ImageView imageFive,
      @NonNull ImageView imageSix) {
    this.rootView = rootView;
    this.adPrimary = adPrimary;
    this.adSecondary = adSecondary;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.frameLayout = frameLayout;
    this.imageBanner = imageBanner;
    this.imageFive = imageFive;
    this.imageFour = imageFour;
    this.imageOne = imageOne;
    this.imageSix = imageSix;
    this.imageSmall = imageSmall;
    this.imageThree = imageThree;
    this.imageTwo = imageTwo;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
