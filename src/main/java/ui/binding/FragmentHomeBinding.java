/*
 * Holds the home screen's views as public final fields set once in the constructor, so a holder
 * can't be re-pointed at other views; getRoot returns the ConstraintLayout root typed as View.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veltelix.ads.NativeAdView;

/**
 * Holds the views of the home screen (fragment_home), with two native ad views, nativeAdsInList and nativeAd.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The field is public as well as returned by getRoot, so callers that need the ConstraintLayout
   * type read this field instead of casting.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final NativeAdView nativeAd;

  @NonNull
  public final NativeAdView nativeAdsInList;

  @NonNull
  public final ConstraintLayout buttonValdemexGun;

  @NonNull
  public final ImageView buttonSetting;

  /**
   * This is a LinearLayout, not a button widget; any click handling attaches to the container.
   */
  @NonNull
  public final LinearLayout buttonMachineGun;

  @NonNull
  public final RelativeLayout banner;

  @NonNull
  public final RelativeLayout buttonLightSaber;

  /**
   * Parameter order differs from field order. The two RelativeLayouts, the two ConstraintLayouts
   * and the two ad views each share a type, so a swap compiles but binds the wrong view.
   */
  public FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout banner, @NonNull RelativeLayout buttonLightSaber,
      @NonNull LinearLayout buttonMachineGun, @NonNull ImageView buttonSetting,
      @NonNull ConstraintLayout buttonValdemexGun, @NonNull NativeAdView nativeAd,
      @NonNull NativeAdView nativeAdsInList) {
    // Each field takes the same-named parameter, so the assignment order here has no effect.
    this.rootView = rootView;
    this.nativeAd = nativeAd;
    this.nativeAdsInList = nativeAdsInList;
    this.buttonValdemexGun = buttonValdemexGun;
    this.buttonSetting = buttonSetting;
    this.buttonMachineGun = buttonMachineGun;
    this.banner = banner;
    this.buttonLightSaber = buttonLightSaber;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
