/*
 * Binds the adapter_gallery layout, a RelativeLayout root with three children, to non-null fields.
 * The inflate overloads inflate the layout and pass the root to bind; bind can also wrap a view
 * that is already inflated. bind looks up each child in turn and throws on the first missing one,
 * naming it.
 */
package com.esri.earth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.esri.earth.R;

public final class AdapterGalleryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imageArMode;

  @NonNull
  public final ImageView sdvItemThumb;

  @NonNull
  public final TextView tvItemTitle;

  private AdapterGalleryBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imageArMode, @NonNull ImageView sdvItemThumb,
      @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.imageArMode = imageArMode;
    this.sdvItemThumb = sdvItemThumb;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the item root, not the parent; a non-null
    // parent only supplies layout params here.
    View root = inflater.inflate(R.layout.adapter_gallery, parent, false);
    // When this is true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterGalleryBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up id, so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this block to the error path, with id still set to the id that
    // failed.
    missingId: {
      id = R.id.image_ar_mode;
      AppCompatImageView imageArMode = ViewBindings.findChildViewById(rootView, id);
      if (imageArMode == null) {
        break missingId;
      }

      id = R.id.sdv_item_thumb;
      ImageView sdvItemThumb = ViewBindings.findChildViewById(rootView, id);
      if (sdvItemThumb == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // Only reached after all three lookups succeed. The cast requires the root of
      // adapter_gallery to be a RelativeLayout, or it throws ClassCastException.
      return new AdapterGalleryBinding((RelativeLayout) rootView, imageArMode, sdvItemThumb,
          tvItemTitle);
    }
    // For example, a missing tv_item_title is reported with a name of the form
    // package:id/tv_item_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
