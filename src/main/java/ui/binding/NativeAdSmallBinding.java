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
 * Holds the views of a layout with two native ad views, adTop and adBottom.
 */
public final class NativeAdSmallBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final NativeAdView adBottom;

  @NonNull
  public final NativeAdView adTop;

  @NonNull
  public final ConstraintLayout constraintBody;

  @NonNull
  public final ImageView imageBody;

  @NonNull
  public final LinearLayout linearBody;

  @NonNull
  public final RelativeLayout leftRelative;

  @NonNull
  public final RelativeLayout rightRelative;

  /**
   * Parameter order differs from field order. The two RelativeLayouts, the two ConstraintLayouts
   * and the two ad views each share a type, so a swap compiles but binds the wrong view.
   */
  public NativeAdSmallBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout leftRelative, @NonNull RelativeLayout rightRelative,
      @NonNull LinearLayout linearBody, @NonNull ImageView imageBody,
      @NonNull ConstraintLayout constraintBody, @NonNull NativeAdView adBottom,
      @NonNull NativeAdView adTop) {
    this.rootView = rootView;
    this.adBottom = adBottom;
    this.adTop = adTop;
    this.constraintBody = constraintBody;
    this.imageBody = imageBody;
    this.linearBody = linearBody;
    this.leftRelative = leftRelative;
    this.rightRelative = rightRelative;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
