/*
 * Stores the root ConstraintLayout and the BottomNavigationView passed to the constructor and
 * returns the root from getRoot; it looks up no views itself.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class MainNavBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView navBar;

  public MainNavBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView navBar) {
    this.rootView = rootView;
    this.navBar = navBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
