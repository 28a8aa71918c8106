/*
 * Keeps typed references to the four texts and the single button of the instructions screen.
 * inflate creates the tree and passes it to bind, which checks the five ids in order. If one is
 * absent, bind throws a NullPointerException naming the first such id; otherwise it returns a
 * binding whose fields are all set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;

/**
 * Binding for sport_instructions.xml, the sportsbook installation instructions.
 */
public final class SportInstructionsBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView instructionsText;

  @NonNull
  public final TextView versionsText;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView footerText;

  /**
   * Reached only from bind once every lookup is non-null.
   */
  private SportInstructionsBinding(@NonNull ScrollView rootView, @NonNull TextView headerText,
      @NonNull TextView instructionsText, @NonNull TextView versionsText, @NonNull Button button,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.instructionsText = instructionsText;
    this.versionsText = versionsText;
    this.button = button;
    this.footerText = footerText;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SportInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the ScrollView root that bind casts; the
    // optional addView afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.sport_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportInstructionsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id. With versionsText absent, headerText and instructionsText
    // are found, the break leaves id at R.id.versionsText, and the message names it.
    missingId: {
      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.instructionsText;
      TextView instructionsText = ViewBindings.findChildViewById(rootView, id);
      if (instructionsText == null) {
        break missingId;
      }

      id = R.id.versionsText;
      TextView versionsText = ViewBindings.findChildViewById(rootView, id);
      if (versionsText == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root must be a ScrollView for this cast.
      return new SportInstructionsBinding((ScrollView) rootView, headerText, instructionsText,
          versionsText, button, footerText);
    }
    // getResourceName yields the package:type/entry form, ending in id/versionsText in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
