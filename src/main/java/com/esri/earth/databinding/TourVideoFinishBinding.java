/*
 * Binds the tour_video_finish layout: a LinearLayout root with an ok LinearLayout and a
 * CenterTextView title. inflate builds the tree and forwards it to bind, which requires both
 * children and otherwise throws an exception naming the absent id.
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
import com.esri.earth.androidview.CenterTextView;

public final class TourVideoFinishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ok;

  @NonNull
  public final CenterTextView title;

  private TourVideoFinishBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ok,
      @NonNull CenterTextView title) {
    this.rootView = rootView;
    this.ok = ok;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TourVideoFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TourVideoFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent fails at addView, since attachment happens outside
    // the inflater.
    View root = inflater.inflate(R.layout.tour_video_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ok is looked up before title, so when both are missing the exception names ok. Here title is a
   * CenterTextView, while the same id is a TextView in other layouts; the generic lookup casts to
   * whichever local type is declared.
   */
  @NonNull
  public static TourVideoFinishBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ok;
      LinearLayout ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.title;
      CenterTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new TourVideoFinishBinding((LinearLayout) rootView, ok, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
