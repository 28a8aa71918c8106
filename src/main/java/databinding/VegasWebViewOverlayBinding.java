/*
 * Gives typed access to the four views of the vegas_web_view_overlay layout. inflate creates the
 * tree and passes it to bind, which finds each child by id and throws a NullPointerException
 * naming the first one missing. The root must be a FrameLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;

/**
 * Binding for vegas_web_view_overlay.xml, the bar over a running game: home, quick deposit and
 * back.
 */
public final class VegasWebViewOverlayBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout topNavigation;

  @NonNull
  public final ImageView home;

  @NonNull
  public final Button quickDeposit;

  @NonNull
  public final Button backButton;

  private VegasWebViewOverlayBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout topNavigation, @NonNull ImageView home, @NonNull Button quickDeposit,
      @NonNull Button backButton) {
    this.rootView = rootView;
    this.topNavigation = topNavigation;
    this.home = home;
    this.quickDeposit = quickDeposit;
    this.backButton = backButton;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflated unattached so that bind receives the layout root; attaching afterwards needs a
   * non-null parent.
   */
  @NonNull
  public static VegasWebViewOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vegas_web_view_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are looked up in the order topNavigation, home, quickDeposit, backButton, so when
   * several are missing only the first of them is named.
   */
  @NonNull
  public static VegasWebViewOverlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.topNavigation;
      LinearLayout topNavigation = ViewBindings.findChildViewById(rootView, id);
      if (topNavigation == null) {
        break missingId;
      }

      id = R.id.home;
      ImageView home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = R.id.quickDeposit;
      Button quickDeposit = ViewBindings.findChildViewById(rootView, id);
      if (quickDeposit == null) {
        break missingId;
      }

      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The root view itself becomes rootView; a root that is not a FrameLayout fails this cast
      // with ClassCastException.
      return new VegasWebViewOverlayBinding((FrameLayout) rootView, topNavigation, home,
          quickDeposit, backButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
