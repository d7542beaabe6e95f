/*
 * Wraps the dialog_explore_gallery layout so its views can be reached as typed fields. Callers
 * either use inflate, which builds the view tree and hands the new root to bind, or call bind on a
 * tree inflated elsewhere. bind looks up each required child and stops at the first one missing;
 * otherwise it passes all of them to the private constructor. The object holds no other state, and
 * getRoot returns the LinearLayout at the top of the tree.
 */
package com.esri.earth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.esri.earth.R;

public final class DialogExploreGalleryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView arTitile;

  @NonNull
  public final CheckBox cbShow;

  @NonNull
  public final RelativeLayout rlCheckArea;

  @NonNull
  public final RelativeLayout rlClose;

  /**
   * Refers to the same LinearLayout as rootView, not to a separate child.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RecyclerView rvArRecyclerview;

  @NonNull
  public final RecyclerView rvGallery;

  @NonNull
  public final TextView tvMore;

  private DialogExploreGalleryBinding(@NonNull LinearLayout rootView, @NonNull TextView arTitile,
      @NonNull CheckBox cbShow, @NonNull RelativeLayout rlCheckArea,
      @NonNull RelativeLayout rlClose, @NonNull LinearLayout root,
      @NonNull RecyclerView rvArRecyclerview, @NonNull RecyclerView rvGallery,
      @NonNull TextView tvMore) {
    this.rootView = rootView;
    this.arTitile = arTitile;
    this.cbShow = cbShow;
    this.rlCheckArea = rlCheckArea;
    this.rlClose = rlClose;
    this.root = root;
    this.rvArRecyclerview = rvArRecyclerview;
    this.rvGallery = rvGallery;
    this.tvMore = tvMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExploreGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExploreGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout parameters from it;
    // attaching is always done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_explore_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExploreGalleryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its ID in id before searching, so a break out of this block leaves id
    // naming the view that was not found, which the message after the block reports.
    missingId: {
      id = R.id.ar_titile;
      TextView arTitile = ViewBindings.findChildViewById(rootView, id);
      if (arTitile == null) {
        break missingId;
      }

      id = R.id.cb_show;
      CheckBox cbShow = ViewBindings.findChildViewById(rootView, id);
      if (cbShow == null) {
        break missingId;
      }

      id = R.id.rl_check_area;
      RelativeLayout rlCheckArea = ViewBindings.findChildViewById(rootView, id);
      if (rlCheckArea == null) {
        break missingId;
      }

      id = R.id.rl_close;
      RelativeLayout rlClose = ViewBindings.findChildViewById(rootView, id);
      if (rlClose == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root itself is taken by cast; a
      // root that is not a LinearLayout throws ClassCastException here, before the two
      // RecyclerView lookups run.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.rv_ar_recyclerview;
      RecyclerView rvArRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (rvArRecyclerview == null) {
        break missingId;
      }

      id = R.id.rv_gallery;
      RecyclerView rvGallery = ViewBindings.findChildViewById(rootView, id);
      if (rvGallery == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      return new DialogExploreGalleryBinding((LinearLayout) rootView, arTitile, cbShow, rlCheckArea,
          rlClose, root, rvArRecyclerview, rvGallery, tvMore);
    }
    // For example, if cb_show is absent, id still holds R.id.cb_show and the message ends with a
    // name of the form package:id/cb_show.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
