/*
 * Gives typed access to the single CenterTextView in the center_tv layout, with the RelativeLayout
 * root available through getRoot. inflate creates the layout, and bind checks for the tv child,
 * throwing with its resource name if it is absent.
 */
package com.esri.earth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.esri.earth.R;
import com.esri.earth.androidview.CenterTextView;

public final class CenterTvBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CenterTextView tv;

  private CenterTvBinding(@NonNull RelativeLayout rootView, @NonNull CenterTextView tv) {
    this.rootView = rootView;
    this.tv = tv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CenterTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CenterTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that bind gets this layout's root. Attaching, when
    // asked, uses parent.addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.center_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CenterTvBinding bind(@NonNull View rootView) {
    // Records the id being looked up so the failure path after the block can name it.
    int id;
    missingId: {
      id = R.id.tv;
      CenterTextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new CenterTvBinding((RelativeLayout) rootView, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
