/*
 * Gives typed access to the views of the dialog_categories layout, so callers never call
 * findViewById. inflate creates the ConstraintLayout tree and hands it to bind. bind resolves the
 * eight children by id in a fixed order and only then calls the private constructor. A missing
 * view aborts with a NullPointerException naming its id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;

/**
 * Binding for dialog_categories.xml, the bottom sheet that checks categories, providers or
 * collections as filters.
 */
public final class DialogCategoriesBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final EditText search;

  @NonNull
  public final TextView emptyLabel;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Typed as LinearLayout rather than Button, so only View and ViewGroup methods are available on
   * it; the text is held in the separate applyText field.
   */
  @NonNull
  public final LinearLayout applyButton;

  @NonNull
  public final TextView applyText;

  @NonNull
  public final TextView selectedCount;

  /**
   * Private; reached only from bind after every lookup has succeeded.
   */
  private DialogCategoriesBinding(@NonNull ConstraintLayout rootView, @NonNull TextView header,
      @NonNull Button closeButton, @NonNull EditText search, @NonNull TextView emptyLabel,
      @NonNull RecyclerView recycler, @NonNull LinearLayout applyButton,
      @NonNull TextView applyText, @NonNull TextView selectedCount) {
    this.rootView = rootView;
    this.header = header;
    this.closeButton = closeButton;
    this.search = search;
    this.emptyLabel = emptyLabel;
    this.recycler = recycler;
    this.applyButton = applyButton;
    this.applyText = applyText;
    this.selectedCount = selectedCount;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so parent contributes only layout params; attaching happens by hand
    // below.
    View root = inflater.inflate(R.layout.dialog_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCategoriesBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup and breaks on null, so id names the first missing view.
    // For example, with search and recycler both absent, the message names search and recycler is
    // never looked up.
    missingId: {
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.search;
      EditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.emptyLabel;
      TextView emptyLabel = ViewBindings.findChildViewById(rootView, id);
      if (emptyLabel == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.applyButton;
      LinearLayout applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.applyText;
      TextView applyText = ViewBindings.findChildViewById(rootView, id);
      if (applyText == null) {
        break missingId;
      }

      id = R.id.selectedCount;
      TextView selectedCount = ViewBindings.findChildViewById(rootView, id);
      if (selectedCount == null) {
        break missingId;
      }

      // Reached only when all eight lookups have succeeded; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new DialogCategoriesBinding((ConstraintLayout) rootView, header, closeButton, search,
          emptyLabel, recycler, applyButton, applyText, selectedCount);
    }
    // getResourceName returns the full package:type/entry name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
