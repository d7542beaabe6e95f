/*
 * Binds the view_time_slider layout to sixteen typed child views plus its RelativeLayout root.
 * inflate builds the tree and passes the root to bind, which resolves each child by id in a fixed
 * order and hands them all to the private constructor. The children are five images, four
 * RelativeLayouts, four TextViews and three plain Views, and callers use the public final fields
 * rather than searching the tree. Every field is set once and is non-null in any instance, because
 * bind throws before constructing one if an id is missing.
 */
package com.esri.earth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.esri.earth.R;

public final class ViewTimeSliderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivBackward;

  @NonNull
  public final AppCompatImageView ivControl;

  @NonNull
  public final AppCompatImageView ivExtentEnd;

  @NonNull
  public final AppCompatImageView ivExtentStart;

  @NonNull
  public final AppCompatImageView ivForward;

  @NonNull
  public final RelativeLayout rlClose;

  @NonNull
  public final RelativeLayout rlExtentEnd;

  @NonNull
  public final RelativeLayout rlExtentStart;

  @NonNull
  public final RelativeLayout rlPlay;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvExtentIntervalEnd;

  @NonNull
  public final TextView tvExtentIntervalStart;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final View viewDashLine;

  @NonNull
  public final View viewExtentLine;

  @NonNull
  public final View viewIntervalLine;

  /**
   * Several parameters share a type, so swapping two of them in the call from bind still compiles
   * but binds the wrong view. Keep the argument order matched to this list.
   */
  private ViewTimeSliderBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivBackward, @NonNull AppCompatImageView ivControl,
      @NonNull AppCompatImageView ivExtentEnd, @NonNull AppCompatImageView ivExtentStart,
      @NonNull AppCompatImageView ivForward, @NonNull RelativeLayout rlClose,
      @NonNull RelativeLayout rlExtentEnd, @NonNull RelativeLayout rlExtentStart,
      @NonNull RelativeLayout rlPlay, @NonNull TextView tvEndTime,
      @NonNull TextView tvExtentIntervalEnd, @NonNull TextView tvExtentIntervalStart,
      @NonNull TextView tvStartTime, @NonNull View viewDashLine, @NonNull View viewExtentLine,
      @NonNull View viewIntervalLine) {
    this.rootView = rootView;
    this.ivBackward = ivBackward;
    this.ivControl = ivControl;
    this.ivExtentEnd = ivExtentEnd;
    this.ivExtentStart = ivExtentStart;
    this.ivForward = ivForward;
    this.rlClose = rlClose;
    this.rlExtentEnd = rlExtentEnd;
    this.rlExtentStart = rlExtentStart;
    this.rlPlay = rlPlay;
    this.tvEndTime = tvEndTime;
    this.tvExtentIntervalEnd = tvExtentIntervalEnd;
    this.tvExtentIntervalStart = tvExtentIntervalStart;
    this.tvStartTime = tvStartTime;
    this.viewDashLine = viewDashLine;
    this.viewExtentLine = viewExtentLine;
    this.viewIntervalLine = viewIntervalLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that bind received.
    return rootView;
  }

  @NonNull
  public static ViewTimeSliderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container until one adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTimeSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params to the inflated root. Attaching is a separate step, so a
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.view_time_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTimeSliderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical order of id. On the first null the block is left with id holding
    // that view's id, so the exception names only the first missing view even when several are
    // absent.
    missingId: {
      id = R.id.iv_backward;
      // Assigning the result to a typed local casts it, so a view of another type under this id
      // throws ClassCastException rather than breaking out.
      AppCompatImageView ivBackward = ViewBindings.findChildViewById(rootView, id);
      if (ivBackward == null) {
        break missingId;
      }

      id = R.id.iv_control;
      AppCompatImageView ivControl = ViewBindings.findChildViewById(rootView, id);
      if (ivControl == null) {
        break missingId;
      }

      id = R.id.iv_extent_end;
      AppCompatImageView ivExtentEnd = ViewBindings.findChildViewById(rootView, id);
      if (ivExtentEnd == null) {
        break missingId;
      }

      id = R.id.iv_extent_start;
      AppCompatImageView ivExtentStart = ViewBindings.findChildViewById(rootView, id);
      if (ivExtentStart == null) {
        break missingId;
      }

      id = R.id.iv_forward;
      AppCompatImageView ivForward = ViewBindings.findChildViewById(rootView, id);
      if (ivForward == null) {
        break missingId;
      }

      id = R.id.rl_close;
      RelativeLayout rlClose = ViewBindings.findChildViewById(rootView, id);
      if (rlClose == null) {
        break missingId;
      }

      id = R.id.rl_extent_end;
      RelativeLayout rlExtentEnd = ViewBindings.findChildViewById(rootView, id);
      if (rlExtentEnd == null) {
        break missingId;
      }

      id = R.id.rl_extent_start;
      RelativeLayout rlExtentStart = ViewBindings.findChildViewById(rootView, id);
      if (rlExtentStart == null) {
        break missingId;
      }

      id = R.id.rl_play;
      RelativeLayout rlPlay = ViewBindings.findChildViewById(rootView, id);
      if (rlPlay == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_extent_interval_end;
      TextView tvExtentIntervalEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvExtentIntervalEnd == null) {
        break missingId;
      }

      id = R.id.tv_extent_interval_start;
      TextView tvExtentIntervalStart = ViewBindings.findChildViewById(rootView, id);
      if (tvExtentIntervalStart == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      // The last three lookups only need a View, so any widget under these ids is accepted.
      id = R.id.view_dash_line;
      View viewDashLine = ViewBindings.findChildViewById(rootView, id);
      if (viewDashLine == null) {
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

      return new ViewTimeSliderBinding((RelativeLayout) rootView, ivBackward, ivControl,
          ivExtentEnd, ivExtentStart, ivForward, rlClose, rlExtentEnd, rlExtentStart, rlPlay,
          tvEndTime, tvExtentIntervalEnd, tvExtentIntervalStart, tvStartTime, viewDashLine,
          viewExtentLine, viewIntervalLine);
    }
    // Example: if tv_start_time were absent, the twelve earlier lookups would succeed and the
    // message would name tv_start_time. The three view_ lookups after it would never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
