/*
 * Binds the dialog_webmap layout's LinearLayout root and its five required children to typed
 * fields. inflate creates the view tree and delegates to bind. bind resolves each child by ID in a
 * fixed order and hands them to the private constructor, and getRoot returns the root.
 */
package com.esri.earth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.esri.earth.R;

public final class DialogWebmapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cancel;

  @NonNull
  public final TextView dialogWebmapTitle;

  /**
   * Typed only as View, so any view class under that ID is accepted.
   */
  @NonNull
  public final View divide;

  @NonNull
  public final LinearLayout ok;

  @NonNull
  public final TextView title;

  private DialogWebmapBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cancel,
      @NonNull TextView dialogWebmapTitle, @NonNull View divide, @NonNull LinearLayout ok,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.dialogWebmapTitle = dialogWebmapTitle;
    this.divide = divide;
    this.ok = ok;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWebmapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWebmapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the tree be bound before it joins a hierarchy;
    // attachToParent true needs a non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.dialog_webmap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWebmapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order; the first child that comes back null ends the block with id
    // still set to its resource ID, so later children are not searched.
    missingId: {
      id = R.id.cancel;
      LinearLayout cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.dialog_webmap_title;
      TextView dialogWebmapTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogWebmapTitle == null) {
        break missingId;
      }

      id = R.id.divide;
      View divide = ViewBindings.findChildViewById(rootView, id);
      if (divide == null) {
        break missingId;
      }

      id = R.id.ok;
      LinearLayout ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all children are found, so a root of
      // another type throws ClassCastException rather than the missing-view error.
      return new DialogWebmapBinding((LinearLayout) rootView, cancel, dialogWebmapTitle, divide, ok,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
