/*
 * Binds the tour_video_start layout under a LinearLayout root: a title, a cancel container, an ok
 * TextView, a plain View named line, rlWaterMark and two PreviewSwitchButton instances. inflate
 * produces the tree and passes it to bind, which resolves the seven children in order and
 * constructs the binding only if all of them exist. Otherwise bind throws with the missing id's
 * name.
 */
package com.esri.earth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.esri.earth.R;
import com.esri.toolkit.widget.PreviewSwitchButton;

public final class TourVideoStartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cancel;

  /**
   * Typed only as View, so callers get no widget-specific methods on it.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView ok;

  @NonNull
  public final RelativeLayout rlWaterMark;

  /**
   * switchButton and videoSwitchBtn share a type but come from separate ids, switchButton and
   * video_switch_btn; bind fills each one from its own id.
   */
  @NonNull
  public final PreviewSwitchButton switchButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final PreviewSwitchButton videoSwitchBtn;

  /**
   * Private, so each instance comes from bind with all seven children already checked non-null.
   */
  private TourVideoStartBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cancel,
      @NonNull View line, @NonNull TextView ok, @NonNull RelativeLayout rlWaterMark,
      @NonNull PreviewSwitchButton switchButton, @NonNull TextView title,
      @NonNull PreviewSwitchButton videoSwitchBtn) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.line = line;
    this.ok = ok;
    this.rlWaterMark = rlWaterMark;
    this.switchButton = switchButton;
    this.title = title;
    this.videoSwitchBtn = videoSwitchBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TourVideoStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TourVideoStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; addView below does it when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.tour_video_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in the order cancel, line, ok, rl_water_mark, switchButton, title,
   * video_switch_btn, and id is reassigned before each one, so the first absent view is the one
   * named. Example: with every view present except rl_water_mark, the lookups stop after ok and
   * the message names rl_water_mark.
   */
  @NonNull
  public static TourVideoStartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancel;
      LinearLayout cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.rl_water_mark;
      RelativeLayout rlWaterMark = ViewBindings.findChildViewById(rootView, id);
      if (rlWaterMark == null) {
        break missingId;
      }

      id = R.id.switchButton;
      PreviewSwitchButton switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.video_switch_btn;
      PreviewSwitchButton videoSwitchBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoSwitchBtn == null) {
        break missingId;
      }

      return new TourVideoStartBinding((LinearLayout) rootView, cancel, line, ok, rlWaterMark,
          switchButton, title, videoSwitchBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
