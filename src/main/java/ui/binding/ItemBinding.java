/*
 * Wraps one quick-navigation card layout so callers can set its icon, badge and labels through
 * fields. inflate builds the layout unattached, adds it to parent only when asked, and passes it
 * to bind. bind resolves six children in order: card, container, icon, badge, label, labelLong.
 * The first one not found aborts binding with a NullPointerException carrying its resource name.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;

/**
 * Binding for item.xml, a quick-navigation card: icon, "new" badge and a short or long label.
 */
public final class ItemBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView card;

  /**
   * container and card are each looked up under the root on their own, so the binding does not
   * depend on how they are nested.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final TextView label;

  /**
   * Both label and labelLong are required; a layout variant that drops either one fails in bind.
   */
  @NonNull
  public final TextView labelLong;

  private ItemBinding(@NonNull FrameLayout rootView, @NonNull CardView card,
      @NonNull FrameLayout container, @NonNull ImageView icon, @NonNull ImageView badge,
      @NonNull TextView label, @NonNull TextView labelLong) {
    this.rootView = rootView;
    this.card = card;
    this.container = container;
    this.icon = icon;
    this.badge = badge;
    this.label = label;
    this.labelLong = labelLong;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView; inflation itself accepts a null
    // parent.
    View root = inflater.inflate(R.layout.item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.badge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.labelLong;
      TextView labelLong = ViewBindings.findChildViewById(rootView, id);
      if (labelLong == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null, so every public field of the result
      // is set; the root cast to FrameLayout is the last check.
      return new ItemBinding((FrameLayout) rootView, card, container, icon, badge, label,
          labelLong);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
