/*
 * Binds one category_tab layout: inflate builds a LinearLayout holding the label and the
 * categoryLine view, and bind checks that both exist before building the instance.
 * DialogSelectCategoriesBinding reuses bind for three included tabs, so a change here affects all
 * of them.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;

/**
 * Binding for category_tab.xml, one tab of the category selection sheet: a label over an
 * underline.
 */
public final class CategoryTabBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView label;

  /**
   * Typed as plain View, so a view of any type with this id binds here without a failing cast.
   */
  @NonNull
  public final View categoryLine;

  private CategoryTabBinding(@NonNull LinearLayout rootView, @NonNull TextView label,
      @NonNull View categoryLine) {
    this.rootView = rootView;
    this.label = label;
    this.categoryLine = categoryLine;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching; parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.category_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryTabBinding bind(@NonNull View rootView) {
    int id;
    // label is looked up before categoryLine, so if both are missing the error names label.
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.categoryLine;
      View categoryLine = ViewBindings.findChildViewById(rootView, id);
      if (categoryLine == null) {
        break missingId;
      }

      return new CategoryTabBinding((LinearLayout) rootView, label, categoryLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
