/*
 * Gives typed access to the views of the web_message_layout banner: an icon, a title, the message
 * text and a close button. inflate creates the view tree and hands its root to bind. bind finds
 * the four views by ID and, if any is missing, throws naming the first one absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;

/**
 * Binding for web_message_layout.xml, a message banner: level icon, title, text and close.
 */
public final class WebMessageLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.webMessageIcon: the field names here differ from the layout's IDs, which all
   * carry the webMessage prefix.
   */
  @NonNull
  public final ImageView imgInfo;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView contents;

  @NonNull
  public final Button closeButton;

  private WebMessageLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgInfo,
      @NonNull TextView title, @NonNull TextView contents, @NonNull Button closeButton) {
    this.rootView = rootView;
    this.imgInfo = imgInfo;
    this.title = title;
    this.contents = contents;
    this.closeButton = closeButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebMessageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent for layout params but not attached, so the root is attached once,
    // by the addView below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.web_message_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebMessageLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run icon, title, contents, close; a break leaves id set to the ID that returned
    // null, e.g. R.id.webMessageClose when only the close button is absent.
    missingId: {
      id = R.id.webMessageIcon;
      ImageView imgInfo = ViewBindings.findChildViewById(rootView, id);
      if (imgInfo == null) {
        break missingId;
      }

      id = R.id.webMessageTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.webMessageContents;
      TextView contents = ViewBindings.findChildViewById(rootView, id);
      if (contents == null) {
        break missingId;
      }

      id = R.id.webMessageClose;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      return new WebMessageLayoutBinding((ConstraintLayout) rootView, imgInfo, title, contents,
          closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
