/*
 * Binds the view_gps_float_right layout, which uses the same four ids and view types as the left
 * float binding. inflate builds the tree and passes its root to bind, which resolves back_item,
 * close_item, content and icon and wraps them with the root. Its fields, lookup order and error
 * path match the left binding one for one.
 */
package com.esri.earth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.esri.earth.R;

public final class ViewGpsFloatRightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backItem;

  @NonNull
  public final FrameLayout closeItem;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final AppCompatImageView icon;

  /**
   * Private; bind is the only caller, so every field is set once to a view that was found.
   */
  private ViewGpsFloatRightBinding(@NonNull LinearLayout rootView, @NonNull TextView backItem,
      @NonNull FrameLayout closeItem, @NonNull LinearLayout content,
      @NonNull AppCompatImageView icon) {
    this.rootView = rootView;
    this.backItem = backItem;
    this.closeItem = closeItem;
    this.content = content;
    this.icon = icon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGpsFloatRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGpsFloatRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets its layout params. Attaching happens below, so a null
    // parent with attachToParent true would fail at addView.
    View root = inflater.inflate(R.layout.view_gps_float_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGpsFloatRightBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order back_item, close_item, content, icon, and the first null breaks out
    // with id still set to that view's id.
    missingId: {
      id = R.id.back_item;
      TextView backItem = ViewBindings.findChildViewById(rootView, id);
      if (backItem == null) {
        break missingId;
      }

      id = R.id.close_item;
      FrameLayout closeItem = ViewBindings.findChildViewById(rootView, id);
      if (closeItem == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all four children are found, and it fails if the
      // layout's root is another type.
      return new ViewGpsFloatRightBinding((LinearLayout) rootView, backItem, closeItem, content,
          icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
