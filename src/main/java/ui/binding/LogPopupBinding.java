/*
 * Binds the floating log window so the window code can wire its toggle, drag and resize handles,
 * filter header, list and buttons. The one-argument inflate builds the window with no parent,
 * which gives a free-standing root with no parent-derived layout params. The three-argument form
 * can attach it to a parent. Both end in bind, which looks up eight children in order and throws
 * NullPointerException with the name of the first absent id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import fortuna.vegas.android.R;
import fortuna.vegas.android.presentation.log.filter.LogFilter;

/**
 * Binding for log_popup.xml, the floating game-log window. loggerGroup holds the views hidden
 * when the log is folded to its top mover.
 */
public final class LogPopupBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton toggleButton;

  @NonNull
  public final View loggerTopMover;

  @NonNull
  public final LogFilter headerView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final RecyclerView logList;

  @NonNull
  public final View resizeHandle;

  /**
   * loggerGroup is a ConstraintLayout Group, which is itself a view and is found by id here.
   * Setting its visibility applies to the views it references.
   */
  @NonNull
  public final Group loggerGroup;

  private LogPopupBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton toggleButton,
      @NonNull View loggerTopMover, @NonNull LogFilter headerView, @NonNull Button closeButton,
      @NonNull Button sendButton, @NonNull RecyclerView logList, @NonNull View resizeHandle,
      @NonNull Group loggerGroup) {
    this.rootView = rootView;
    this.toggleButton = toggleButton;
    this.loggerTopMover = loggerTopMover;
    this.headerView = headerView;
    this.closeButton = closeButton;
    this.sendButton = sendButton;
    this.logList = logList;
    this.resizeHandle = resizeHandle;
    this.loggerGroup = loggerGroup;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false is the only combination that can never reach
    // parent.addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached so that inflate returns the log root, and it is
    // attached separately only when requested. attachToParent true with a null parent fails in
    // addView.
    View root = inflater.inflate(R.layout.log_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogPopupBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress so the throw below can name it.
    int id;
    missingId: {
      id = R.id.toggleButton;
      ImageButton toggleButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleButton == null) {
        break missingId;
      }

      id = R.id.loggerTopMover;
      View loggerTopMover = ViewBindings.findChildViewById(rootView, id);
      if (loggerTopMover == null) {
        break missingId;
      }

      id = R.id.headerView;
      // headerView must be a LogFilter. A plain view carrying this id passes the null check but
      // throws ClassCastException on assignment.
      LogFilter headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.sendButton;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.logList;
      RecyclerView logList = ViewBindings.findChildViewById(rootView, id);
      if (logList == null) {
        break missingId;
      }

      id = R.id.resizeHandle;
      View resizeHandle = ViewBindings.findChildViewById(rootView, id);
      if (resizeHandle == null) {
        break missingId;
      }

      id = R.id.loggerGroup;
      Group loggerGroup = ViewBindings.findChildViewById(rootView, id);
      if (loggerGroup == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, and this cast runs only after all eight lookups have
      // succeeded.
      return new LogPopupBinding((ConstraintLayout) rootView, toggleButton, loggerTopMover,
          headerView, closeButton, sendButton, logList, resizeHandle, loggerGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
