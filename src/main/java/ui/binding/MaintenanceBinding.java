/*
 * Wraps the maintenance screen's single image view. inflate creates the layout detached and
 * optionally adds it to parent. bind looks up maintenanceImage and returns a binding over the
 * ConstraintLayout root, or throws NullPointerException with that id's resource name when the
 * image is absent.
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
 * Binding for maintenance.xml, the full-screen maintenance image.
 */
public final class MaintenanceBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView maintenanceImage;

  private MaintenanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView maintenanceImage) {
    this.rootView = rootView;
    this.maintenanceImage = maintenanceImage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaintenanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params at this step.
    View root = inflater.inflate(R.layout.maintenance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaintenanceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.maintenanceImage;
      // The search covers the root's descendants, not the root itself, so an image used directly
      // as the root would not match this id.
      ImageView maintenanceImage = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceImage == null) {
        break missingId;
      }

      return new MaintenanceBinding((ConstraintLayout) rootView, maintenanceImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
