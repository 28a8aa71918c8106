/*
 * Binds one jackpot slot. The slot is either inflated on its own or, through bind alone, taken as
 * an included slot inside a jackpot page. bind looks up icon, amount and currency under the given
 * root in that order and throws NullPointerException naming the first id it cannot find. The root
 * is cast to LinearLayout last.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;

/**
 * Binding for jackpot_item.xml, one jackpot: icon, amount and currency.
 */
public final class JackpotItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView currency;

  private JackpotItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView amount, @NonNull TextView currency) {
    this.rootView = rootView;
    this.icon = icon;
    this.amount = amount;
    this.currency = currency;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JackpotItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jackpot_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JackpotItemBinding bind(@NonNull View rootView) {
    // When this is bound from JackpotBinding, rootView is the slot's include root, so these ids
    // resolve within that one slot only.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.currency;
      TextView currency = ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      // A found view of the wrong type, or a root that is not a LinearLayout, fails with
      // ClassCastException rather than with the missing-id message.
      return new JackpotItemBinding((LinearLayout) rootView, icon, amount, currency);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
