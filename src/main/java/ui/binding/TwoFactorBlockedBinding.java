/*
 * Gives typed access to the four views of the two_factor_blocked screen: title, description,
 * support text and support button. inflate creates the view tree and passes its root to bind. bind
 * finds each view by ID in a fixed order and builds the binding only when all four exist.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;

/**
 * Binding for two_factor_blocked.xml, the blocked two-factor screen with a support button.
 */
public final class TwoFactorBlockedBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView contactSupportDesc;

  @NonNull
  public final Button supportButton;

  private TwoFactorBlockedBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title,
      @NonNull TextView desc, @NonNull TextView contactSupportDesc, @NonNull Button supportButton) {
    this.rootView = rootView;
    this.title = title;
    this.desc = desc;
    this.contactSupportDesc = contactSupportDesc;
    this.supportButton = supportButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoFactorBlockedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but the root is attached only below, so a true
    // attachToParent with a null parent fails in addView.
    View root = inflater.inflate(R.layout.two_factor_blocked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoFactorBlockedBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last ID tried, so leaving this block early reports that view. Example: a layout
    // without supportButton passes the three text lookups, then fails naming R.id.supportButton.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.contactSupportDesc;
      TextView contactSupportDesc = ViewBindings.findChildViewById(rootView, id);
      if (contactSupportDesc == null) {
        break missingId;
      }

      id = R.id.supportButton;
      Button supportButton = ViewBindings.findChildViewById(rootView, id);
      if (supportButton == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout.
      return new TwoFactorBlockedBinding((ConstraintLayout) rootView, title, desc,
          contactSupportDesc, supportButton);
    }
    // Reached only by a break; the exception carries the full resource name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
