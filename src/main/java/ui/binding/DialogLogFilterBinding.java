/*
 * Gives typed access to the dialog_log_filter layout, a ConstraintLayout holding one RecyclerView.
 * Two inflate overloads create the tree, and bind checks that filterList exists before building
 * the instance, or else throws a NullPointerException naming it.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;

/**
 * Binding for dialog_log_filter.xml, the list of log filters shown in an alert dialog.
 */
public final class DialogLogFilterBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView filterList;

  private DialogLogFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView filterList) {
    this.rootView = rootView;
    this.filterList = filterList;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent: without one, the root's own layout params are not
   * applied, so whatever container later receives getRoot decides its size.
   */
  @NonNull
  public static DialogLogFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLogFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_log_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLogFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.filterList;
      RecyclerView filterList = ViewBindings.findChildViewById(rootView, id);
      if (filterList == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root is not a ConstraintLayout.
      return new DialogLogFilterBinding((ConstraintLayout) rootView, filterList);
    }
    // Reached only through the break, with id still set to R.id.filterList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
