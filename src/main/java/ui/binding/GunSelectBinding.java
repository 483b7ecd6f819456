/*
 * Holds direct references to the views of one screen: a ConstraintLayout root, an ad frame with
 * two NativeAdView slots, three guidelines, a set of images, a RadioGroup with four
 * AppCompatRadioButton options, a RecyclerView list, a title text and a nested
 * LayoutDetailGunBinding. The class only stores what its constructor receives and returns the root
 * from getRoot. It finds and inflates nothing itself, so each field is exactly the object the
 * caller passed.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veltelix.ads.NativeAdView;
import databinding.LayoutDetailGunBinding;
import com.google.android.material.textview.MaterialTextView;

public final class GunSelectBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adFrame;

  @NonNull
  public final NativeAdView adViewPrimary;

  @NonNull
  public final NativeAdView adViewSecondary;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout contentWrapper;

  /**
   * Guideline is an invisible ConstraintLayout anchor that other views are constrained to, not
   * visible content.
   */
  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideMiddle;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ImageView imageBadge;

  @NonNull
  public final ImageView imageBg;

  @NonNull
  public final ImageView imageBottom;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final ImageView imageLeft;

  @NonNull
  public final ImageView imageNew;

  @NonNull
  public final ImageView imageRight;

  @NonNull
  public final ImageView imageSide;

  @NonNull
  public final ImageView imageTop;

  @NonNull
  public final LinearLayout layoutBar;

  @NonNull
  public final AppCompatRadioButton radioFirst;

  /**
   * The group and its four buttons are separate fields, so code can read the group's checked state
   * or reach one button directly.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final AppCompatRadioButton radioFourth;

  @NonNull
  public final AppCompatRadioButton radioSecond;

  @NonNull
  public final AppCompatRadioButton radioThird;

  @NonNull
  public final RecyclerView recyclerItems;

  @NonNull
  public final MaterialTextView titleText;

  /**
   * This is a child binding, not a View: its own fields give access to a further set of views, and
   * getRoot does not return it.
   */
  @NonNull
  public final LayoutDetailGunBinding viewBinding;

  /**
   * Parameters come in a different order from the field declarations, and nine of them are
   * ImageView, so arguments swapped by position still compile and silently bind the wrong view;
   * callers must follow this parameter order exactly.
   */
  public GunSelectBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageBadge,
      @NonNull FrameLayout adFrame, @NonNull ConstraintLayout contentLayout,
      @NonNull AppCompatRadioButton radioFirst, @NonNull ImageView imageBg,
      @NonNull AppCompatRadioButton radioSecond, @NonNull LinearLayout footerLayout,
      @NonNull ImageView imageBottom, @NonNull ConstraintLayout contentWrapper,
      @NonNull ImageView imageIcon, @NonNull ImageView imageLeft,
      @NonNull AppCompatRadioButton radioThird, @NonNull AppCompatRadioButton radioFourth,
      @NonNull ImageView imageNew, @NonNull Guideline guideStart, @NonNull Guideline guideMiddle,
      @NonNull Guideline guideEnd, @NonNull ImageView imageRight, @NonNull ImageView imageSide,
      @NonNull ImageView imageTop, @NonNull LayoutDetailGunBinding viewBinding,
      @NonNull NativeAdView adViewPrimary, @NonNull NativeAdView adViewSecondary,
      @NonNull RadioGroup radioGroup, @NonNull RecyclerView recyclerItems,
      @NonNull MaterialTextView titleText, @NonNull LinearLayout layoutBar) {
    this.rootView = rootView;
    this.adFrame = adFrame;
    this.adViewPrimary = adViewPrimary;
    this.adViewSecondary = adViewSecondary;
    this.contentLayout = contentLayout;
    this.contentWrapper = contentWrapper;
    this.guideEnd = guideEnd;
    this.guideMiddle = guideMiddle;
    this.guideStart = guideStart;
    this.footerLayout = footerLayout;
    this.imageBadge = imageBadge;
    this.imageBg = imageBg;
    this.imageBottom = imageBottom;
    this.imageIcon = imageIcon;
    this.imageLeft = imageLeft;
    this.imageNew = imageNew;
    this.imageRight = imageRight;
    this.imageSide = imageSide;
    this.imageTop = imageTop;
    this.layoutBar = layoutBar;
    this.radioFirst = radioFirst;
    this.radioGroup = radioGroup;
    this.radioFourth = radioFourth;
    this.radioSecond = radioSecond;
    this.radioThird = radioThird;
    this.recyclerItems = recyclerItems;
    this.titleText = titleText;
    this.viewBinding = viewBinding;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
