/*
 * Gives typed access to the contact form's inputs, subject spinner, send button and info label.
 * inflate builds the tree and passes it to bind, which looks up the eight views in a fixed order
 * and returns a binding only if all are present. The first absent id ends the search with a
 * NullPointerException naming it. References are fixed in the private constructor, so a binding
 * always matches one inflated tree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;

/**
 * Binding for contact_form.xml: five fields, the subject spinner, send, and the company info.
 */
public final class ContactFormBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText firstNameField;

  @NonNull
  public final EditText lastNameField;

  @NonNull
  public final EditText usernameField;

  @NonNull
  public final EditText emailField;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final EditText messageField;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final TextView companyInfoLabel;

  /**
   * Called only from bind after all eight lookups succeed, so none of the fields is null.
   */
  private ContactFormBinding(@NonNull ScrollView rootView, @NonNull EditText firstNameField,
      @NonNull EditText lastNameField, @NonNull EditText usernameField,
      @NonNull EditText emailField, @NonNull Spinner spinner, @NonNull EditText messageField,
      @NonNull Button sendButton, @NonNull TextView companyInfoLabel) {
    this.rootView = rootView;
    this.firstNameField = firstNameField;
    this.lastNameField = lastNameField;
    this.usernameField = usernameField;
    this.emailField = emailField;
    this.spinner = spinner;
    this.messageField = messageField;
    this.sendButton = sendButton;
    this.companyInfoLabel = companyInfoLabel;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then adding keeps bind working on the form's own ScrollView root,
    // which inflate would not return if it attached the view itself. parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.contact_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactFormBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so after a break it names the missing view. With no spinner, the
    // message ends in id/spinner and the later fields are never searched.
    missingId: {
      id = R.id.firstNameField;
      EditText firstNameField = ViewBindings.findChildViewById(rootView, id);
      if (firstNameField == null) {
        break missingId;
      }

      id = R.id.lastNameField;
      EditText lastNameField = ViewBindings.findChildViewById(rootView, id);
      if (lastNameField == null) {
        break missingId;
      }

      id = R.id.usernameField;
      EditText usernameField = ViewBindings.findChildViewById(rootView, id);
      if (usernameField == null) {
        break missingId;
      }

      id = R.id.emailField;
      EditText emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.spinner;
      // The result's type comes from the assignment, so a view of another class under this id
      // raises ClassCastException rather than the missing-view error.
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.messageField;
      EditText messageField = ViewBindings.findChildViewById(rootView, id);
      if (messageField == null) {
        break missingId;
      }

      id = R.id.sendButton;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.companyInfoLabel;
      TextView companyInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (companyInfoLabel == null) {
        break missingId;
      }

      // A form whose root is not a ScrollView fails at this cast.
      return new ContactFormBinding((ScrollView) rootView, firstNameField, lastNameField,
          usernameField, emailField, spinner, messageField, sendButton, companyInfoLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
