/*
 * Gives typed access to one filter section: inflate builds the layout, and bind resolves
 * labelText, body and selectText beneath the root, in that order. Each binding holds references to
 * one inflated tree, so every newly inflated section needs its own binding.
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
 * Binding for filter_section.xml, one selectable section of the filters screen: a label and a
 * clickable body with the "select" text.
 */
public final class FilterSectionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final LinearLayout body;

  @NonNull
  public final TextView selectText;

  private FilterSectionBinding(@NonNull LinearLayout rootView, @NonNull TextView labelText,
      @NonNull LinearLayout body, @NonNull TextView selectText) {
    this.rootView = rootView;
    this.labelText = labelText;
    this.body = body;
    this.selectText = selectText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached so that bind always receives the layout's own LinearLayout
    // and never the parent; attaching then happens only when asked.
    View root = inflater.inflate(R.layout.filter_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.body;
      LinearLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.selectText;
      TextView selectText = ViewBindings.findChildViewById(rootView, id);
      if (selectText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; a root of another type ends in
      // ClassCastException rather than the missing-view message.
      return new FilterSectionBinding((LinearLayout) rootView, labelText, body, selectText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only when a lookup failed; the resource name of the failing id is appended so the
    // error tells which view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
