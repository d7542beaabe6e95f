/*
 * Binds the none_indicator layout to typed fields for an IndicatorSeekBar and an
 * IndicatorStayLayout under a LinearLayout root. inflate turns the resource into a view tree and
 * passes it to bind. bind resolves both children by ID and throws, naming the first one missing,
 * if either is absent. Otherwise it returns a binding whose getRoot is that root.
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

public final class NoneIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IndicatorSeekBar inseekbarViewshed;

  @NonNull
  public final IndicatorStayLayout seekbarViewshedOut;

  private NoneIndicatorBinding(@NonNull LinearLayout rootView,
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
  public static NoneIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoneIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; attachToParent decides afterwards
    // whether the root is added, and then parent has to be non-null.
    View root = inflater.inflate(R.layout.none_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoneIndicatorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.inseekbar_viewshed;
      // The generic lookup takes IndicatorSeekBar from the variable's type, so a view of another
      // class under this ID throws ClassCastException rather than returning null.
      IndicatorSeekBar inseekbarViewshed = ViewBindings.findChildViewById(rootView, id);
      if (inseekbarViewshed == null) {
        break missingId;
      }

      id = R.id.seekbar_viewshed_out;
      IndicatorStayLayout seekbarViewshedOut = ViewBindings.findChildViewById(rootView, id);
      if (seekbarViewshedOut == null) {
        break missingId;
      }

      return new NoneIndicatorBinding((LinearLayout) rootView, inseekbarViewshed,
          seekbarViewshedOut);
    }
    // If only seekbar_viewshed_out is missing, the seek bar lookup succeeds and this message
    // carries the name of seekbar_viewshed_out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
