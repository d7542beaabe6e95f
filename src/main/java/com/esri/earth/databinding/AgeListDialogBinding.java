/*
 * Binds the age_list_dialog layout, whose root is a LinearLayout, to three non-null child fields.
 * Inflation goes through inflate, which hands the new root to bind; bind alone can wrap an
 * existing view tree. Lookups run in a fixed order, and the first one that fails stops bind with
 * an exception naming that id.
 */
package com.esri.earth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.esri.earth.R;

public final class AgeListDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout ageDialogCancel;

  @NonNull
  public final RecyclerView ageDialogRecycleview;

  /**
   * Found by id among the root's children, so it is a separate view from the root even though both
   * are LinearLayouts.
   */
  @NonNull
  public final LinearLayout llAddDataByDrawlayout;

  private AgeListDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout ageDialogCancel, @NonNull RecyclerView ageDialogRecycleview,
      @NonNull LinearLayout llAddDataByDrawlayout) {
    this.rootView = rootView;
    this.ageDialogCancel = ageDialogCancel;
    this.ageDialogRecycleview = ageDialogRecycleview;
    this.llAddDataByDrawlayout = llAddDataByDrawlayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgeListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgeListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the dialog root itself; parent, if
    // given, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.age_list_dialog, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since nothing checks it before
      // addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgeListDialogBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up id, so a missing view can be reported by name.
    int id;
    // A failed lookup jumps past the return to the throw below. Because id is reassigned before
    // each lookup, the reported id is the one that came back null.
    missingId: {
      id = R.id.age_dialog_cancel;
      RelativeLayout ageDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (ageDialogCancel == null) {
        break missingId;
      }

      id = R.id.age_dialog_recycleview;
      RecyclerView ageDialogRecycleview = ViewBindings.findChildViewById(rootView, id);
      if (ageDialogRecycleview == null) {
        break missingId;
      }

      id = R.id.ll_add_data_by_drawlayout;
      LinearLayout llAddDataByDrawlayout = ViewBindings.findChildViewById(rootView, id);
      if (llAddDataByDrawlayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here; a tree with a different root type throws
      // ClassCastException instead of the missing-view error.
      return new AgeListDialogBinding((LinearLayout) rootView, ageDialogCancel, ageDialogRecycleview,
          llAddDataByDrawlayout);
    }
    // getResourceName converts the numeric id into a name such as
    // package:id/age_dialog_recycleview, so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
