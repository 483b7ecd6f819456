/*
 * Binds the views of a list-item layout in one of two shapes and records which shape in variant.
 * The first constructor and bind serve the gun item, whose ConstraintLayout root holds an ad
 * image, a gun image, a new badge, an outlined name, a bullet count and a bullet row. The second
 * constructor reuses the same fields for a layout with a rating bar, buttons and a text, so in
 * that shape the field names no longer describe what they hold. getRoot reads variant to choose
 * which field holds the outermost view.
 */
package ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.torvetro.shotgun.prank.sounds.R;
import com.torvetro.shotgun.prank.sounds.ui.dialog.rateapp.ApplicationRatingBar;
import com.torvetro.shotgun.prank.sounds.utils.TextViewOutline;

import utils.NavigationUtils;

public final class ItemGunBinding implements ViewBinding {
  // Selects the root view: 0 for the layout with the rating bar, 1 for the gun item layout
  public final int variant;

  @NonNull
  public final ViewGroup rootView;

  /**
   * In the gun-item shape this is the root itself; bind passes the same object for both rootView
   * and this field.
   */
  @NonNull
  public final View containerContainer;

  /**
   * These fields are typed View because the second constructor stores buttons, a rating bar and a
   * plain View in them; casting to the gun-item types is only valid when variant is 1.
   */
  @NonNull
  public final View imageAds;

  @NonNull
  public final View imageGun;

  @NonNull
  public final View imageNew;

  @NonNull
  public final TextView textGunName;

  @NonNull
  public final MaterialTextView textNumberBullet;

  @NonNull
  public final LinearLayout viewBullet;

  public ItemGunBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerContainer, @NonNull ImageView imageAds,
      @NonNull ImageView imageGun, @NonNull ImageView imageNew,
      @NonNull TextViewOutline textGunName, @NonNull MaterialTextView textNumberBullet,
      @NonNull LinearLayout viewBullet) {
    this.variant = 1;
    this.rootView = rootView;
    this.containerContainer = containerContainer;
    this.imageAds = imageAds;
    this.imageGun = imageGun;
    this.imageNew = imageNew;
    this.textGunName = textGunName;
    this.textNumberBullet = textNumberBullet;
    this.viewBullet = viewBullet;
  }

  /**
   * Rating-bar shape: the outer LinearLayout goes into viewBullet, the inner content layout into
   * rootView, the MaterialButton into containerContainer, the plain view into imageAds, the rating
   * bar into imageGun, the two buttons into imageNew and textGunName, and the text into
   * textNumberBullet.
   */
  public ItemGunBinding(@NonNull LinearLayout rootLayout, @NonNull MaterialButton button,
      @NonNull View view, @NonNull LinearLayout contentLayout,
      @NonNull ApplicationRatingBar ratingBar, @NonNull AppCompatButton firstButton,
      @NonNull AppCompatButton secondButton, @NonNull MaterialTextView textView) {
    this.variant = 0;
    this.viewBullet = rootLayout;
    this.containerContainer = button;
    this.imageAds = view;
    this.rootView = contentLayout;
    this.imageGun = ratingBar;
    this.imageNew = firstButton;
    this.textGunName = secondButton;
    this.textNumberBullet = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Variant 0 keeps its outer layout in viewBullet, so returning rootView there would give the
    // inner content layout instead of the real root.
    switch (variant) {
      case 0:
        return viewBullet;
      default:
        return (ConstraintLayout) rootView;
    }
  }

  @NonNull
  public static ItemGunBinding bind(@NonNull View rootView) {
    // The root must itself be a ConstraintLayout; any other type fails here with a
    // ClassCastException before any child is looked up.
    ConstraintLayout containerContainer = (ConstraintLayout) rootView;

    int id;
    // Each lookup sets id first, so breaking out of this labeled block leaves id naming the first
    // view that was not found, and the later views are not searched.
    missingId: {
      id = R.id.imageAds;
      ImageView imageAds = (ImageView) NavigationUtils.findChildViewById(id, rootView);
      if (imageAds == null) {
        break missingId;
      }

      id = R.id.imageGun;
      ImageView imageGun = (ImageView) NavigationUtils.findChildViewById(id, rootView);
      if (imageGun == null) {
        break missingId;
      }

      id = R.id.imageNew;
      ImageView imageNew = (ImageView) NavigationUtils.findChildViewById(id, rootView);
      if (imageNew == null) {
        break missingId;
      }

      id = R.id.textGunName;
      TextViewOutline textGunName = (TextViewOutline) NavigationUtils.findChildViewById(id, rootView);
      if (textGunName == null) {
        break missingId;
      }

      id = R.id.textNumberBullet;
      MaterialTextView textNumberBullet = (MaterialTextView) NavigationUtils.findChildViewById(id, rootView);
      if (textNumberBullet == null) {
        break missingId;
      }

      id = R.id.viewBullet;
      LinearLayout viewBullet = (LinearLayout) NavigationUtils.findChildViewById(id, rootView);
      if (viewBullet == null) {
        break missingId;
      }

      return new ItemGunBinding((ConstraintLayout) rootView, containerContainer, imageAds, imageGun,
          imageNew, textGunName, textNumberBullet, viewBullet);
    }
    // getResourceName turns the numeric id into its resource name, so the exception names the view
    // the layout lacks; bind throws instead of ever returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
