/*
 * Binds a provider logo chip made of a card and the logo image. inflate creates it detached,
 * optionally adds it to parent, and calls bind, which finds card and then providerLogo. bind
 * throws NullPointerException with the name of the first absent id, and casts the root to
 * FrameLayout only after both views are found.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;

/**
 * Binding for provider_chip.xml, a provider logo on a card.
 */
public final class ProviderChipBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView providerLogo;

  private ProviderChipBinding(@NonNull FrameLayout rootView, @NonNull CardView card,
      @NonNull ImageView providerLogo) {
    this.rootView = rootView;
    this.card = card;
    this.providerLogo = providerLogo;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.provider_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderChipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.providerLogo;
      // providerLogo is searched from the root, not from card, so it is found wherever it sits
      // under the root.
      ImageView providerLogo = ViewBindings.findChildViewById(rootView, id);
      if (providerLogo == null) {
        break missingId;
      }

      return new ProviderChipBinding((FrameLayout) rootView, card, providerLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
