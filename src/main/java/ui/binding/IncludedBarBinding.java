/*
 * Binds an already-inflated bar view without looking up any children, keeping only the root so the
 * main screen can reach it. There is no inflate method, so the view must come from an enclosing
 * layout.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Binds the bar included in the main screen (MainScreenBinding.includedBar); only its root is
 * bound.
 */
public final class IncludedBarBinding {
  @NonNull
  private final View rootView;

  private IncludedBarBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedBarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new IncludedBarBinding(rootView);
  }
}
