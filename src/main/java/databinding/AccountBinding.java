/*
 * Holds the account layout's views. inflate creates the layout detached, adds it to the parent
 * when asked and passes it to bind. bind looks up the twelve child views by id in a fixed order
 * and builds the holder only if all of them exist. The first missing view stops the lookup, and
 * its resource name goes into the thrown NullPointerException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;

/**
 * Binding for account.xml, the account screen: name, balances, the hide-balance switch, deposit
 * and logout, and the account menu list.
 */
public final class AccountBinding {
  /**
   * The layout root, which callers reach only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView accountTitle;

  /**
   * An ImageView, not a Button, matching the view type in the layout.
   */
  @NonNull
  public final ImageView refreshButton;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView usernameText;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final TextView bonusText;

  @NonNull
  public final TextView exchangeRateText;

  @NonNull
  public final SwitchCompat hideBalanceSwitch;

  @NonNull
  public final Button depositButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button logoutButton;

  private AccountBinding(@NonNull ConstraintLayout rootView, @NonNull NestedScrollView scrollView,
      @NonNull TextView accountTitle, @NonNull ImageView refreshButton, @NonNull TextView nameText,
      @NonNull TextView usernameText, @NonNull TextView balanceText, @NonNull TextView bonusText,
      @NonNull TextView exchangeRateText, @NonNull SwitchCompat hideBalanceSwitch,
      @NonNull Button depositButton, @NonNull RecyclerView recyclerView,
      @NonNull Button logoutButton) {
    // The fields are final, so the views a holder points to never change after bind.
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.accountTitle = accountTitle;
    this.refreshButton = refreshButton;
    this.nameText = nameText;
    this.usernameText = usernameText;
    this.balanceText = balanceText;
    this.bonusText = bonusText;
    this.exchangeRateText = exchangeRateText;
    this.hideBalanceSwitch = hideBalanceSwitch;
    this.depositButton = depositButton;
    this.recyclerView = recyclerView;
    this.logoutButton = logoutButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the view is added here once; a null parent with
    // attachToParent true throws.
    View root = inflater.inflate(R.layout.account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // inflate and bind share one path, so an inflated layout gets the same checks as a view passed
    // to bind directly.
    return bind(root);
  }

  @NonNull
  public static AccountBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so on failure it still holds the id that was not found.
    int id;
    // Any failed lookup breaks out of this labelled block to the throw below.
    missingId: {
      id = R.id.scrollView;
      // The found view is cast to the field's type, so a layout view of another type fails with
      // ClassCastException.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.accountTitle;
      TextView accountTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountTitle == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      ImageView refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.usernameText;
      TextView usernameText = ViewBindings.findChildViewById(rootView, id);
      if (usernameText == null) {
        break missingId;
      }

      id = R.id.balanceText;
      TextView balanceText = ViewBindings.findChildViewById(rootView, id);
      if (balanceText == null) {
        break missingId;
      }

      id = R.id.bonusText;
      TextView bonusText = ViewBindings.findChildViewById(rootView, id);
      if (bonusText == null) {
        break missingId;
      }

      id = R.id.exchangeRateText;
      TextView exchangeRateText = ViewBindings.findChildViewById(rootView, id);
      if (exchangeRateText == null) {
        break missingId;
      }

      id = R.id.hideBalanceSwitch;
      SwitchCompat hideBalanceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hideBalanceSwitch == null) {
        break missingId;
      }

      id = R.id.depositButton;
      Button depositButton = ViewBindings.findChildViewById(rootView, id);
      if (depositButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.logoutButton;
      Button logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the root must itself be a
      // ConstraintLayout, or the cast throws.
      return new AccountBinding((ConstraintLayout) rootView, scrollView, accountTitle,
          refreshButton, nameText, usernameText, balanceText, bonusText, exchangeRateText,
          hideBalanceSwitch, depositButton, recyclerView, logoutButton);
    }
    // getResourceName gives the package-qualified name in the form package:id/logoutButton, so the
    // message names the missing layout view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
