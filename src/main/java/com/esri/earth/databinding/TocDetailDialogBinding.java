/*
 * Wraps the toc_detail_dialog layout, whose ConstraintLayout root exposes four ConstraintLayout
 * rows named for play, AR, delete and share. The layout also supplies matching image and text
 * views, a content LinearLayout and a CenterTextView. inflate builds the tree from
 * R.layout.toc_detail_dialog and forwards the root to bind. bind takes the root itself as
 * clDetail, then resolves fourteen children by id, and creates the binding only when all of them
 * are present. The root reference is therefore stored twice: once as the private rootView and once
 * as the public clDetail.
 */
package com.esri.earth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.esri.earth.R;
import com.esri.earth.androidview.CenterTextView;

public final class TocDetailDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind assigns the cast root here, so changes made through clDetail and
   * through getRoot() act on one view.
   */
  @NonNull
  public final ConstraintLayout clDetail;

  @NonNull
  public final AppCompatImageView imagePlay;

  @NonNull
  public final AppCompatImageView imageTocAr;

  @NonNull
  public final AppCompatImageView imageTocDelete;

  @NonNull
  public final AppCompatImageView imageTocShare;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ConstraintLayout rlPlay;

  @NonNull
  public final ConstraintLayout rlTocAr;

  @NonNull
  public final ConstraintLayout rlTocDelete;

  @NonNull
  public final ConstraintLayout rlTocShare;

  @NonNull
  public final TextView tvAr;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvPlay;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final CenterTextView tvTocContent;

  /**
   * Private; bind supplies every argument after its null checks and passes the same root instance
   * for both rootView and clDetail.
   */
  private TocDetailDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDetail, @NonNull AppCompatImageView imagePlay,
      @NonNull AppCompatImageView imageTocAr, @NonNull AppCompatImageView imageTocDelete,
      @NonNull AppCompatImageView imageTocShare, @NonNull LinearLayout llContent,
      @NonNull ConstraintLayout rlPlay, @NonNull ConstraintLayout rlTocAr,
      @NonNull ConstraintLayout rlTocDelete, @NonNull ConstraintLayout rlTocShare,
      @NonNull TextView tvAr, @NonNull TextView tvDelete, @NonNull TextView tvPlay,
      @NonNull TextView tvShare, @NonNull CenterTextView tvTocContent) {
    this.rootView = rootView;
    this.clDetail = clDetail;
    this.imagePlay = imagePlay;
    this.imageTocAr = imageTocAr;
    this.imageTocDelete = imageTocDelete;
    this.imageTocShare = imageTocShare;
    this.llContent = llContent;
    this.rlPlay = rlPlay;
    this.rlTocAr = rlTocAr;
    this.rlTocDelete = rlTocDelete;
    this.rlTocShare = rlTocShare;
    this.tvAr = tvAr;
    this.tvDelete = tvDelete;
    this.tvPlay = tvPlay;
    this.tvShare = tvShare;
    this.tvTocContent = tvTocContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached; the caller is responsible for attaching getRoot() to a container.
   */
  @NonNull
  public static TocDetailDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TocDetailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater only borrows the parent's layout params; the explicit
    // addView then attaches when asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.toc_detail_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the fourteen children in a fixed order, reassigning id before each one, and the first
   * null breaks out with id left on that child. Example: if image_play and image_toc_ar are found
   * but image_toc_delete is absent, the message names image_toc_delete and no later ids are tried.
   */
  @NonNull
  public static TocDetailDialogBinding bind(@NonNull View rootView) {
    int id;
    // clDetail needs no search, and its cast runs before any child lookup, so a root of another
    // type fails with ClassCastException rather than with the missing-id message.
    missingId: {
      // The root view itself is the clDetail layout.
      ConstraintLayout clDetail = (ConstraintLayout) rootView;

      id = R.id.image_play;
      AppCompatImageView imagePlay = ViewBindings.findChildViewById(rootView, id);
      if (imagePlay == null) {
        break missingId;
      }

      id = R.id.image_toc_ar;
      AppCompatImageView imageTocAr = ViewBindings.findChildViewById(rootView, id);
      if (imageTocAr == null) {
        break missingId;
      }

      id = R.id.image_toc_delete;
      AppCompatImageView imageTocDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageTocDelete == null) {
        break missingId;
      }

      id = R.id.image_toc_share;
      AppCompatImageView imageTocShare = ViewBindings.findChildViewById(rootView, id);
      if (imageTocShare == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.rl_play;
      ConstraintLayout rlPlay = ViewBindings.findChildViewById(rootView, id);
      if (rlPlay == null) {
        break missingId;
      }

      id = R.id.rl_toc_ar;
      ConstraintLayout rlTocAr = ViewBindings.findChildViewById(rootView, id);
      if (rlTocAr == null) {
        break missingId;
      }

      id = R.id.rl_toc_delete;
      ConstraintLayout rlTocDelete = ViewBindings.findChildViewById(rootView, id);
      if (rlTocDelete == null) {
        break missingId;
      }

      id = R.id.rl_toc_share;
      ConstraintLayout rlTocShare = ViewBindings.findChildViewById(rootView, id);
      if (rlTocShare == null) {
        break missingId;
      }

      id = R.id.tv_ar;
      TextView tvAr = ViewBindings.findChildViewById(rootView, id);
      if (tvAr == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_play;
      TextView tvPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvPlay == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_toc_content;
      CenterTextView tvTocContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTocContent == null) {
        break missingId;
      }

      // The root is cast again here; it is the same instance already held as clDetail.
      return new TocDetailDialogBinding((ConstraintLayout) rootView, clDetail, imagePlay,
          imageTocAr, imageTocDelete, imageTocShare, llContent, rlPlay, rlTocAr, rlTocDelete,
          rlTocShare, tvAr, tvDelete, tvPlay, tvShare, tvTocContent);
    }
    // Reached only after a break, never after the return above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
