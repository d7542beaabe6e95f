/*
 * Binds the view_timeslider_mini layout. inflate builds the tree and passes its root to bind,
 * which looks up two TextViews and two plain Views by id and wraps them with the RelativeLayout
 * root. The ids tv_end_time, tv_start_time, view_extent_line and view_interval_line are the same
 * names the full time slider binding uses, so each R.id constant resolves in either layout.
 */
package com.esri.earth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.esri.earth.R;

public final class ViewTimesliderMiniBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final View viewExtentLine;

  @NonNull
  public final View viewIntervalLine;

  /**
   * tvEndTime comes before tvStartTime here and in the call from bind. Both are TextViews, so
   * swapping them would still compile and bind the wrong text.
   */
  private ViewTimesliderMiniBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvEndTime, @NonNull TextView tvStartTime, @NonNull View viewExtentLine,
      @NonNull View viewIntervalLine) {
    this.rootView = rootView;
    this.tvEndTime = tvEndTime;
    this.tvStartTime = tvStartTime;
    this.viewExtentLine = viewExtentLine;
    this.viewIntervalLine = viewIntervalLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTimesliderMiniBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTimesliderMiniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false at inflation. parent must be non-null if attachToParent is true, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.view_timeslider_mini, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTimesliderMiniBinding bind(@NonNull View rootView) {
    int id;
    // The order is end time, start time, extent line, interval line; the first null exits with id
    // naming that view.
    missingId: {
      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.view_extent_line;
      View viewExtentLine = ViewBindings.findChildViewById(rootView, id);
      if (viewExtentLine == null) {
        break missingId;
      }

      id = R.id.view_interval_line;
      View viewIntervalLine = ViewBindings.findChildViewById(rootView, id);
      if (viewIntervalLine == null) {
        break missingId;
      }

      return new ViewTimesliderMiniBinding((RelativeLayout) rootView, tvEndTime, tvStartTime,
          viewExtentLine, viewIntervalLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
