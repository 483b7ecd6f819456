/*
 * Holds the light-saber simulator's views in public final fields set once by the constructor;
 * getRoot returns the ConstraintLayout root as a View, and callers read every other view straight
 * from its field.
 */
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
 * Holds the views of the light-saber simulator (fragment_light_saber_simulator), with two native ad views and eight images.
 */
public final class FragmentLightSaberSimulatorBinding implements ViewBinding {
  /**
   * The field is public too, so callers can use it as a ConstraintLayout without casting getRoot's
   * result.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final NativeAdView nativeAdView2;

  /**
   * A second ConstraintLayout besides rootView, kept as its own field.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Typed as plain View, so any view type can serve as the blade.
   */
  @NonNull
  public final View imageLightSaber;

  /**
   * banner is a FrameLayout here, while the list screens use a RelativeLayout for theirs.
   */
  @NonNull
  public final FrameLayout banner;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView progressEnergy;

  /**
   * imageHilt and imageLightSaber are separate fields, and only the blade is loosely typed.
   */
  @NonNull
  public final ImageView imageHilt;

  @NonNull
  public final ImageView buttonSelectBg;

  @NonNull
  public final ImageView viewLightning;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final ImageView buttonVisibility;

  @NonNull
  public final ImageView buttonSetting;

  /**
   * This is a LinearLayout rather than a button widget; any click handling attaches to the
   * container.
   */
  @NonNull
  public final LinearLayout buttonRecharge;

  /**
   * Parameters follow a different order from the fields, with progressEnergy and viewLightning last, after
   * the ad views. Eight arguments are ImageViews, so a misordered call compiles and binds images
   * to the wrong fields.
   */
  public FragmentLightSaberSimulatorBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView background,
      @NonNull FrameLayout banner, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView buttonBack, @NonNull LinearLayout buttonRecharge,
      @NonNull ImageView buttonSelectBg, @NonNull ImageView buttonSetting, @NonNull ImageView buttonVisibility,
      @NonNull ImageView imageHilt, @NonNull View imageLightSaber, @NonNull NativeAdView nativeAdView,
      @NonNull NativeAdView nativeAdView2, @NonNull ImageView progressEnergy,
      @NonNull ImageView viewLightning) {
    // Fields take the same-named parameters, so the order of these assignments has no effect.
    this.rootView = rootView;
    this.nativeAdView = nativeAdView;
    this.nativeAdView2 = nativeAdView2;
    this.contentLayout = contentLayout;
    this.imageLightSaber = imageLightSaber;
    this.banner = banner;
    this.background = background;
    this.progressEnergy = progressEnergy;
    this.imageHilt = imageHilt;
    this.buttonSelectBg = buttonSelectBg;
    this.viewLightning = viewLightning;
    this.buttonBack = buttonBack;
    this.buttonVisibility = buttonVisibility;
    this.buttonSetting = buttonSetting;
    this.buttonRecharge = buttonRecharge;
  }

  @Override
  @NonNull
  public View getRoot() {
    // This is always the rootView passed in, since nothing here changes it.
    return rootView;
  }
}
