/*
 * Gives typed access to the dialog_esri_info layout: a RelativeLayout container and two text views
 * under a RelativeLayout root. inflate builds the layout and passes its root to bind. bind looks
 * up rl_esri_info, tv_esri_info and tv_esri_title in that order and throws, naming the first one
 * that is absent.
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

public final class DialogEsriInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlEsriInfo;

  @NonNull
  public final TextView tvEsriInfo;

  @NonNull
  public final TextView tvEsriTitle;

  private DialogEsriInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlEsriInfo, @NonNull TextView tvEsriInfo,
      @NonNull TextView tvEsriTitle) {
    this.rootView = rootView;
    this.rlEsriInfo = rlEsriInfo;
    this.tvEsriInfo = tvEsriInfo;
    this.tvEsriTitle = tvEsriTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Single-argument form: there is no parent, so the root gets no container layout params and is
   * not attached.
   */
  @NonNull
  public static DialogEsriInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEsriInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so bind receives this layout's root; when attachToParent is true, the next
    // step adds it and requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_esri_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEsriInfoBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // A missing view breaks out with id still naming it. For example, if tv_esri_info is absent,
    // the message names it and tv_esri_title is never looked up.
    missingId: {
      id = R.id.rl_esri_info;
      RelativeLayout rlEsriInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlEsriInfo == null) {
        break missingId;
      }

      id = R.id.tv_esri_info;
      TextView tvEsriInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvEsriInfo == null) {
        break missingId;
      }

      id = R.id.tv_esri_title;
      TextView tvEsriTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEsriTitle == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root.
      return new DialogEsriInfoBinding((RelativeLayout) rootView, rlEsriInfo, tvEsriInfo,
          tvEsriTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
