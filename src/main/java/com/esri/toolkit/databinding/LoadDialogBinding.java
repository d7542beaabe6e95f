/*
 * Wraps the load_dialog layout in a typed holder that exposes its root LinearLayout and the
 * pb_load progress bar. Both inflate overloads create the view tree and then pass it to bind,
 * which looks up the progress bar and throws if it is absent.
 */
package com.esri.toolkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.esri.toolkit.R;

public final class LoadDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar pbLoad;

  private LoadDialogBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar pbLoad) {
    this.rootView = rootView;
    this.pbLoad = pbLoad;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout is inflated unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, so bind always receives the layout's own root rather than
    // the parent; attaching happens separately afterwards.
    View root = inflater.inflate(R.layout.load_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadDialogBinding bind(@NonNull View rootView) {
    // Leaving the labeled block means the required view is missing.
    int id;
    missingId: {
      id = R.id.pb_load;
      ProgressBar pbLoad = ViewBindings.findChildViewById(rootView, id);
      if (pbLoad == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new LoadDialogBinding((LinearLayout) rootView, pbLoad);
    }
    // Converts the numeric ID to its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
