/*
 * Gives typed access to the isb_indicator layout: a LinearLayout root holding an ArrowView, a
 * container and an EditText. inflate creates and binds the tree in one step, while bind alone can
 * wrap a tree inflated elsewhere. Either way, an absent child raises an exception instead of
 * yielding a null field.
 */
package com.esri.earth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.esri.earth.R;
import com.esri.earth.androidview.indicator.ArrowView;

public final class IsbIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArrowView indicatorArrow;

  /**
   * A child found by ID, distinct from the root even though both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout indicatorContainer;

  @NonNull
  public final EditText isbProgress;

  private IsbIndicatorBinding(@NonNull LinearLayout rootView,
      @NonNull ArrowView indicatorArrow, @NonNull LinearLayout indicatorContainer,
      @NonNull EditText isbProgress) {
    this.rootView = rootView;
    this.indicatorArrow = indicatorArrow;
    this.indicatorContainer = indicatorContainer;
    this.isbProgress = isbProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IsbIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IsbIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; it only decides whether addView runs, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.isb_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IsbIndicatorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Children are checked in the order arrow, container, progress; if both the arrow and the
    // container are missing, only the arrow's ID is reported.
    missingId: {
      id = R.id.indicator_arrow;
      ArrowView indicatorArrow = ViewBindings.findChildViewById(rootView, id);
      if (indicatorArrow == null) {
        break missingId;
      }

      id = R.id.indicator_container;
      LinearLayout indicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (indicatorContainer == null) {
        break missingId;
      }

      id = R.id.isb_progress;
      EditText isbProgress = ViewBindings.findChildViewById(rootView, id);
      if (isbProgress == null) {
        break missingId;
      }

      // The constructor receives only views that passed the null checks, matching the @NonNull
      // fields.
      return new IsbIndicatorBinding((LinearLayout) rootView, indicatorArrow, indicatorContainer,
          isbProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
