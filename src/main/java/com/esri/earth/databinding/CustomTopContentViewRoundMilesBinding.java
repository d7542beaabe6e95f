/*
 * Binds the custom_top_content_view_round_miles layout, exposing its RelativeLayout root and one
 * EditText field, isbProgress. inflate creates the layout unattached, optionally adds it to a
 * parent, and passes the root to bind. bind throws, naming isb_progress, if that child is missing.
 */
package com.esri.earth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.esri.earth.R;

public final class CustomTopContentViewRoundMilesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as EditText, so a view with id isb_progress of another type would throw
   * ClassCastException during bind.
   */
  @NonNull
  public final EditText isbProgress;

  private CustomTopContentViewRoundMilesBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText isbProgress) {
    this.rootView = rootView;
    this.isbProgress = isbProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTopContentViewRoundMilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTopContentViewRoundMilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_top_content_view_round_miles, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTopContentViewRoundMilesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.isb_progress;
      EditText isbProgress = ViewBindings.findChildViewById(rootView, id);
      if (isbProgress == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast.
      return new CustomTopContentViewRoundMilesBinding((RelativeLayout) rootView, isbProgress);
    }
    // getResourceName gives the id's full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
