/*
 * Binds the item_age_list_dialog layout's views to typed fields. inflate builds the tree from the
 * resource and calls bind. bind requires all three children under the LinearLayout root and
 * otherwise throws with the missing ID.
 */
package com.esri.earth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.esri.earth.R;

public final class ItemAgeListDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clItem;

  /**
   * Typed as a plain View, so the layout may use any View class under this ID.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final TextView tvTitle;

  private ItemAgeListDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clItem, @NonNull View lineView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clItem = clItem;
    this.lineView = lineView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAgeListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAgeListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root for that parent
    // without adding it; the add, when asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.item_age_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAgeListDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before each lookup so that, after a break, it names the child that could
    // not be found.
    missingId: {
      id = R.id.cl_item;
      ConstraintLayout clItem = ViewBindings.findChildViewById(rootView, id);
      if (clItem == null) {
        break missingId;
      }

      id = R.id.line_view;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemAgeListDialogBinding((LinearLayout) rootView, clItem, lineView, tvTitle);
    }
    // Example: with line_view absent, clItem is found, the second lookup returns null, and the
    // message reports line_view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
