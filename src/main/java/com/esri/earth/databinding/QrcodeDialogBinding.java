/*
 * Holds typed references to the twelve views of the qrcode_dialog layout under a RelativeLayout
 * root, so callers reach them as fields instead of repeated lookups. Control runs from inflate to
 * bind: inflate builds the view tree from R.layout.qrcode_dialog, optionally adds it to a parent,
 * and hands the root to bind. bind resolves each required child by id and only then calls the
 * private constructor. Instances never change after construction, and a missing child stops
 * creation with an exception naming that id.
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
import com.esri.earth.androidview.CenterTextView;

public final class QrcodeDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView img;

  @NonNull
  public final AppCompatImageView imgQrShow;

  @NonNull
  public final AppCompatImageView imgQrShow1;

  @NonNull
  public final RelativeLayout rlQrOut;

  @NonNull
  public final RelativeLayout rlSaveQrToLocal;

  @NonNull
  public final RelativeLayout rlSaveToLocal;

  @NonNull
  public final CenterTextView tvDescribe1;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvName1;

  @NonNull
  public final TextView tvShow;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final TextView tvType1;

  private QrcodeDialogBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView img,
      @NonNull AppCompatImageView imgQrShow, @NonNull AppCompatImageView imgQrShow1,
      @NonNull RelativeLayout rlQrOut, @NonNull RelativeLayout rlSaveQrToLocal,
      @NonNull RelativeLayout rlSaveToLocal, @NonNull CenterTextView tvDescribe1,
      @NonNull TextView tvName, @NonNull TextView tvName1, @NonNull TextView tvShow,
      @NonNull TextView tvType, @NonNull TextView tvType1) {
    this.rootView = rootView;
    this.img = img;
    this.imgQrShow = imgQrShow;
    this.imgQrShow1 = imgQrShow1;
    this.rlQrOut = rlQrOut;
    this.rlSaveQrToLocal = rlSaveQrToLocal;
    this.rlSaveToLocal = rlSaveToLocal;
    this.tvDescribe1 = tvDescribe1;
    this.tvName = tvName;
    this.tvName1 = tvName1;
    this.tvShow = tvShow;
    this.tvType = tvType;
    this.tvType1 = tvType1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent to resolve against
   * and the caller must attach getRoot() itself.
   */
  @NonNull
  public static QrcodeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrcodeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can still build layout params
    // from it, while the explicit addView below does the attaching; attachToParent true with a
    // null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.qrcode_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks children up in a fixed order inside the labeled block, and id always holds the id being
   * tried, so a break leaves it on the first missing view. Example: if img and img_qr_show are
   * found but img_qr_show1 is absent, the checks stop there and the message names img_qr_show1,
   * even if later views are missing too.
   */
  @NonNull
  public static QrcodeDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img;
      AppCompatImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.img_qr_show;
      AppCompatImageView imgQrShow = ViewBindings.findChildViewById(rootView, id);
      if (imgQrShow == null) {
        break missingId;
      }

      id = R.id.img_qr_show1;
      AppCompatImageView imgQrShow1 = ViewBindings.findChildViewById(rootView, id);
      if (imgQrShow1 == null) {
        break missingId;
      }

      id = R.id.rl_qr_out;
      RelativeLayout rlQrOut = ViewBindings.findChildViewById(rootView, id);
      if (rlQrOut == null) {
        break missingId;
      }

      id = R.id.rl_save_qr_to_local;
      RelativeLayout rlSaveQrToLocal = ViewBindings.findChildViewById(rootView, id);
      if (rlSaveQrToLocal == null) {
        break missingId;
      }

      id = R.id.rl_save_to_local;
      RelativeLayout rlSaveToLocal = ViewBindings.findChildViewById(rootView, id);
      if (rlSaveToLocal == null) {
        break missingId;
      }

      id = R.id.tv_describe1;
      CenterTextView tvDescribe1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescribe1 == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_name1;
      TextView tvName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvName1 == null) {
        break missingId;
      }

      id = R.id.tv_show;
      TextView tvShow = ViewBindings.findChildViewById(rootView, id);
      if (tvShow == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tv_type1;
      TextView tvType1 = ViewBindings.findChildViewById(rootView, id);
      if (tvType1 == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException here, after all child lookups have passed.
      return new QrcodeDialogBinding((RelativeLayout) rootView, img, imgQrShow, imgQrShow1, rlQrOut,
          rlSaveQrToLocal, rlSaveToLocal, tvDescribe1, tvName, tvName1, tvShow, tvType, tvType1);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
