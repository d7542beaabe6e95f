/*
 * Exposes typed references to the views of the common_message_dialog layout. These are the title
 * and message text views, cancel and ok containers with their labels, two relative-layout sections
 * and a divider view. Both inflate overloads route through bind, which resolves the nine children
 * by id in declaration order. bind either returns a new instance or throws, naming the first
 * absent id. Fields are final and set only by the private constructor, so a binding always holds
 * every view.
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

public final class CommonMessageDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cancel;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearLayout ok;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlOption;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvOk;

  /**
   * Bound as a plain View, so a view of any type with id v_div satisfies the lookup.
   */
  @NonNull
  public final View vDiv;

  private CommonMessageDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cancel, @NonNull TextView message, @NonNull LinearLayout ok,
      @NonNull RelativeLayout rlContent, @NonNull RelativeLayout rlOption, @NonNull TextView title,
      @NonNull TextView tvCancel, @NonNull TextView tvOk, @NonNull View vDiv) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.message = message;
    this.ok = ok;
    this.rlContent = rlContent;
    this.rlOption = rlOption;
    this.title = title;
    this.tvCancel = tvCancel;
    this.tvOk = tvOk;
    this.vDiv = vDiv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the inflated root receives no container layout params and is returned
   * unattached.
   */
  @NonNull
  public static CommonMessageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonMessageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the dialog root, which bind needs; parent
    // is still passed so the inflater can build layout params.
    View root = inflater.inflate(R.layout.common_message_dialog, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonMessageDialogBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // The first null lookup leaves the block with id naming that view. For example, with rl_option
    // absent, cancel through rl_content were found, and title, tv_cancel, tv_ok and v_div are
    // never checked.
    missingId: {
      id = R.id.cancel;
      LinearLayout cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.ok;
      LinearLayout ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.rl_option;
      RelativeLayout rlOption = ViewBindings.findChildViewById(rootView, id);
      if (rlOption == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.v_div;
      View vDiv = ViewBindings.findChildViewById(rootView, id);
      if (vDiv == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new CommonMessageDialogBinding((LinearLayout) rootView, cancel, message, ok, rlContent,
          rlOption, title, tvCancel, tvOk, vDiv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
