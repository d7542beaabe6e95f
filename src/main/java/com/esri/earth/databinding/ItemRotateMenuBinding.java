/*
 * Binds the item_rotate_menu layout, whose RelativeLayout root contains one required image. bind
 * checks for the image, reuses the root as rlBackground, and builds the binding; inflate creates
 * the tree first.
 */
package com.esri.earth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.esri.earth.R;

public final class ItemRotateMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView img;

  /**
   * Refers to the root view itself, the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout rlBackground;

  private ItemRotateMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView img, @NonNull RelativeLayout rlBackground) {
    this.rootView = rootView;
    this.img = img;
    this.rlBackground = rlBackground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRotateMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRotateMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_rotate_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRotateMenuBinding bind(@NonNull View rootView) {
    int id;
    // Only one child is looked up, so when this block is left by break, id can only be R.id.img.
    missingId: {
      id = R.id.img;
      AppCompatImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      // findChildViewById searches descendants only, so the root is cast instead; a root that is
      // not a RelativeLayout throws ClassCastException here, after img was found.
      RelativeLayout rlBackground = (RelativeLayout) rootView;

      return new ItemRotateMenuBinding((RelativeLayout) rootView, img, rlBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
