/*
 * Binds the rounded_rectangle_indicator layout: a LinearLayout root holding an IndicatorSeekBar
 * and an IndicatorStayLayout. inflate builds the tree and forwards its root to bind. bind looks up
 * both children by id and constructs the binding only when both exist; otherwise it throws with
 * the missing id's resource name.
 */
package com.esri.earth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.esri.earth.R;
import com.esri.earth.androidview.indicator.IndicatorSeekBar;
import com.esri.earth.androidview.indicator.IndicatorStayLayout;

public final class RoundedRectangleIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IndicatorSeekBar inseekbarViewshed;

  @NonNull
  public final IndicatorStayLayout seekbarViewshedOut;

  private RoundedRectangleIndicatorBinding(@NonNull LinearLayout rootView,
      @NonNull IndicatorSeekBar inseekbarViewshed,
      @NonNull IndicatorStayLayout seekbarViewshedOut) {
    this.rootView = rootView;
    this.inseekbarViewshed = inseekbarViewshed;
    this.seekbarViewshedOut = seekbarViewshedOut;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoundedRectangleIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoundedRectangleIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView rather than by the inflater, so a null parent is allowed only
    // when attachToParent is false.
    View root = inflater.inflate(R.layout.rounded_rectangle_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is inseekbar_viewshed then seekbar_viewshed_out; because id is reassigned before
   * each lookup, the message after a break always names the first child that was not found.
   */
  @NonNull
  public static RoundedRectangleIndicatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.inseekbar_viewshed;
      IndicatorSeekBar inseekbarViewshed = ViewBindings.findChildViewById(rootView, id);
      if (inseekbarViewshed == null) {
        break missingId;
      }

      id = R.id.seekbar_viewshed_out;
      IndicatorStayLayout seekbarViewshedOut = ViewBindings.findChildViewById(rootView, id);
      if (seekbarViewshedOut == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's root is another
      // type.
      return new RoundedRectangleIndicatorBinding((LinearLayout) rootView, inseekbarViewshed,
          seekbarViewshedOut);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
