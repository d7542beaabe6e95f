/*
 * Gives typed access to the sign_in_dialog layout under a RelativeLayout root. It exposes account
 * and password EditText fields, the rlEditOauth container, a title, and cancel and ok containers
 * with their tvCancel and tvOk labels. inflate produces the view tree and passes it to bind, which
 * resolves the eight children in declaration order. The private constructor runs only after every
 * lookup has succeeded. The resulting object never changes and holds no state beyond these
 * references.
 */
package com.esri.earth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.esri.earth.R;

public final class SignInDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText accountEtOauth;

  /**
   * cancel and ok are LinearLayouts here, separate from the tvCancel and tvOk TextViews; in other
   * layouts the same R.id.ok constant binds to other view types.
   */
  @NonNull
  public final LinearLayout cancel;

  @NonNull
  public final LinearLayout ok;

  @NonNull
  public final EditText passwordEtOauth;

  @NonNull
  public final RelativeLayout rlEditOauth;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvOk;

  /**
   * Only bind calls this, after checking each argument for null.
   */
  private SignInDialogBinding(@NonNull RelativeLayout rootView, @NonNull EditText accountEtOauth,
      @NonNull LinearLayout cancel, @NonNull LinearLayout ok, @NonNull EditText passwordEtOauth,
      @NonNull RelativeLayout rlEditOauth, @NonNull TextView title, @NonNull TextView tvCancel,
      @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.accountEtOauth = accountEtOauth;
    this.cancel = cancel;
    this.ok = ok;
    this.passwordEtOauth = passwordEtOauth;
    this.rlEditOauth = rlEditOauth;
    this.title = title;
    this.tvCancel = tvCancel;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignInDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignInDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater and then calling addView keeps attachment under this method's
    // control; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.sign_in_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById is generic, so each result is cast to the declared local type; if the layout
   * had, say, a TextView at account_et_oauth, the assignment would throw ClassCastException
   * instead of breaking. A null result breaks out with id still set to that child; for example, a
   * missing password_et_oauth stops the checks before rl_edit_oauth is tried.
   */
  @NonNull
  public static SignInDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.account_et_oauth;
      EditText accountEtOauth = ViewBindings.findChildViewById(rootView, id);
      if (accountEtOauth == null) {
        break missingId;
      }

      id = R.id.cancel;
      LinearLayout cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.ok;
      LinearLayout ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.password_et_oauth;
      EditText passwordEtOauth = ViewBindings.findChildViewById(rootView, id);
      if (passwordEtOauth == null) {
        break missingId;
      }

      id = R.id.rl_edit_oauth;
      RelativeLayout rlEditOauth = ViewBindings.findChildViewById(rootView, id);
      if (rlEditOauth == null) {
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

      return new SignInDialogBinding((RelativeLayout) rootView, accountEtOauth, cancel, ok,
          passwordEtOauth, rlEditOauth, title, tvCancel, tvOk);
    }
    // getResourceName converts the int id into a readable name, so the exception message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
