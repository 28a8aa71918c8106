/*
 * Gives the login screen typed access to its inputs, keep-logged-in switch, status texts, progress
 * indicator, buttons and the included biometric button. inflate builds the tree and passes it to
 * bind. bind looks up each view in order, binds the biometric include with BiometricButtonBinding,
 * and copies that binding's two texts into top-level fields. Any absent id ends bind with a
 * NullPointerException naming it, so a returned binding always has every field set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fortuna.vegas.android.R;

/**
 * Binding for login.xml, the login form. biometricTitle and biometricBody are the texts of the
 * included biometric button.
 */
public final class LoginBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The Material wrapper around the username input, with its own id, so the wrapper and the input
   * inside it must both exist for bind to succeed.
   */
  @NonNull
  public final TextInputLayout loginUsernameTextInputLayout;

  @NonNull
  public final TextInputEditText loginUsername;

  @NonNull
  public final TextInputLayout loginPasswordTextInputLayout;

  @NonNull
  public final TextInputEditText loginPassword;

  @NonNull
  public final SwitchCompat keepLoggedSwitch;

  @NonNull
  public final TextView keepLoggedLabel;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final Button forgotPasswordButton;

  @NonNull
  public final Button registerButton;

  /**
   * Nested binding of the include; its titleText and bodyText are the very objects held in
   * biometricTitle and biometricBody.
   */
  @NonNull
  public final BiometricButtonBinding biometricButton;

  /**
   * A second reference to biometricButton.titleText, not a separate view, so a change made through
   * either field shows on the same TextView.
   */
  @NonNull
  public final TextView biometricTitle;

  @NonNull
  public final TextView biometricBody;

  /**
   * Only bind calls this, after all lookups and the nested bind have succeeded.
   */
  private LoginBinding(@NonNull ScrollView rootView,
      @NonNull TextInputLayout loginUsernameTextInputLayout,
      @NonNull TextInputEditText loginUsername,
      @NonNull TextInputLayout loginPasswordTextInputLayout,
      @NonNull TextInputEditText loginPassword, @NonNull SwitchCompat keepLoggedSwitch,
      @NonNull TextView keepLoggedLabel, @NonNull TextView errorText, @NonNull TextView infoText,
      @NonNull ProgressBar progressIndicator, @NonNull Button loginButton,
      @NonNull Button forgotPasswordButton, @NonNull Button registerButton,
      @NonNull BiometricButtonBinding biometricButton, @NonNull TextView biometricTitle,
      @NonNull TextView biometricBody) {
    this.rootView = rootView;
    this.loginUsernameTextInputLayout = loginUsernameTextInputLayout;
    this.loginUsername = loginUsername;
    this.loginPasswordTextInputLayout = loginPasswordTextInputLayout;
    this.loginPassword = loginPassword;
    this.keepLoggedSwitch = keepLoggedSwitch;
    this.keepLoggedLabel = keepLoggedLabel;
    this.errorText = errorText;
    this.infoText = infoText;
    this.progressIndicator = progressIndicator;
    this.loginButton = loginButton;
    this.forgotPasswordButton = forgotPasswordButton;
    this.registerButton = registerButton;
    this.biometricButton = biometricButton;
    this.biometricTitle = biometricTitle;
    this.biometricBody = biometricBody;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so inflate returns this layout's ScrollView root for bind to cast; addView
    // attaches it afterwards, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a lookup returns null it still holds the id that the error
    // message reports.
    int id;
    // Any null lookup breaks out of this block to the throw after it; only a full pass reaches the
    // return.
    missingId: {
      id = R.id.loginUsernameTextInputLayout;
      // The target type is inferred from the assignment, so a view of a different class under this
      // id fails with ClassCastException rather than the missing-view message.
      TextInputLayout loginUsernameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginUsernameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.loginUsername;
      TextInputEditText loginUsername = ViewBindings.findChildViewById(rootView, id);
      if (loginUsername == null) {
        break missingId;
      }

      id = R.id.loginPasswordTextInputLayout;
      TextInputLayout loginPasswordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.loginPassword;
      TextInputEditText loginPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.keepLoggedSwitch;
      SwitchCompat keepLoggedSwitch = ViewBindings.findChildViewById(rootView, id);
      if (keepLoggedSwitch == null) {
        break missingId;
      }

      id = R.id.keepLoggedLabel;
      TextView keepLoggedLabel = ViewBindings.findChildViewById(rootView, id);
      if (keepLoggedLabel == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.forgotPasswordButton;
      Button forgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.registerButton;
      Button registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      // The include is found by its own id in this layout, then handed to BiometricButtonBinding,
      // whose own lookups can throw with titleText or bodyText as the missing id.
      id = R.id.biometricButton;
      View biometricButtonView = ViewBindings.findChildViewById(rootView, id);
      if (biometricButtonView == null) {
        break missingId;
      }
      // Bound before the constructor call so its texts can be passed on; a failure here throws
      // from the nested bind and never reaches the return.
      BiometricButtonBinding biometricButton = BiometricButtonBinding.bind(biometricButtonView);

      // Passing biometricButton.titleText and bodyText instead of looking them up again keeps the
      // top-level fields identical to the nested ones.
      return new LoginBinding((ScrollView) rootView, loginUsernameTextInputLayout, loginUsername,
          loginPasswordTextInputLayout, loginPassword, keepLoggedSwitch, keepLoggedLabel, errorText,
          infoText, progressIndicator, loginButton, forgotPasswordButton, registerButton,
          biometricButton, biometricButton.titleText, biometricButton.bodyText);
    }
    // If keepLoggedLabel is absent, id still holds R.id.keepLoggedLabel and the message ends in
    // id/keepLoggedLabel; the views after it are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
