/*
 * Binds one provider page whose three jackpot slots are included copies of the same item layout.
 * inflate creates the page and hands its root to bind, which finds the logo first. For each slot,
 * bind finds the include's root by its slot id and delegates to JackpotItemBinding.bind. Each
 * slot's icon, amount and currency are therefore looked up only inside that slot, so the slots
 * cannot clash even though they share ids.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;

/**
 * Binding for jackpot.xml, one provider page of the jackpots row: logo and the top, mid and low
 * jackpots.
 */
public final class JackpotBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView jackpotProviderLogo;

  @NonNull
  public final JackpotItemBinding topJackpot;

  @NonNull
  public final JackpotItemBinding midJackpot;

  @NonNull
  public final JackpotItemBinding lowJackpot;

  private JackpotBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView jackpotProviderLogo,
      @NonNull JackpotItemBinding topJackpot, @NonNull JackpotItemBinding midJackpot,
      @NonNull JackpotItemBinding lowJackpot) {
    this.rootView = rootView;
    this.jackpotProviderLogo = jackpotProviderLogo;
    this.topJackpot = topJackpot;
    this.midJackpot = midJackpot;
    this.lowJackpot = lowJackpot;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JackpotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The page is attached by addView below, so bind
    // receives the page root rather than parent.
    View root = inflater.inflate(R.layout.jackpot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JackpotBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.jackpotProviderLogo;
      ImageView jackpotProviderLogo = ViewBindings.findChildViewById(rootView, id);
      if (jackpotProviderLogo == null) {
        break missingId;
      }

      id = R.id.topJackpot;
      // Only the include root is checked here. A child missing inside it makes
      // JackpotItemBinding.bind throw with that child's id, such as amount, before mid and low are
      // looked up.
      View topJackpotView = ViewBindings.findChildViewById(rootView, id);
      if (topJackpotView == null) {
        break missingId;
      }
      // The nested bind also casts the slot root to LinearLayout, so the included layout's root
      // must be a LinearLayout.
      JackpotItemBinding topJackpot = JackpotItemBinding.bind(topJackpotView);

      id = R.id.midJackpot;
      View midJackpotView = ViewBindings.findChildViewById(rootView, id);
      if (midJackpotView == null) {
        break missingId;
      }
      JackpotItemBinding midJackpot = JackpotItemBinding.bind(midJackpotView);

      id = R.id.lowJackpot;
      View lowJackpotView = ViewBindings.findChildViewById(rootView, id);
      if (lowJackpotView == null) {
        break missingId;
      }
      JackpotItemBinding lowJackpot = JackpotItemBinding.bind(lowJackpotView);

      return new JackpotBinding((ConstraintLayout) rootView, jackpotProviderLogo, topJackpot,
          midJackpot, lowJackpot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
