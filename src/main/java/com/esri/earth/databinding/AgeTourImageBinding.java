/*
 * Binds the age_tour_image layout, a FrameLayout root holding a WebView, a ShapeableImageView, two
 * layouts and two TextViews, to non-null fields. A caller either inflates through inflate, which
 * forwards the fresh root to bind, or calls bind on a view tree it already has. bind resolves the
 * six child ids in order and builds the binding only if every one is present; otherwise it throws,
 * naming the first id it could not find.
 */
package com.esri.earth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.esri.earth.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class AgeTourImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the WebView child that bind finds by id; it is non-null once the binding exists.
   */
  @NonNull
  public final WebView contentDescriptionItem;

  @NonNull
  public final ShapeableImageView imageSelect;

  @NonNull
  public final RelativeLayout rlImageSelect;

  /**
   * Typed as a LinearLayout, so the view with id rl_place_item_description must be a LinearLayout
   * in the layout, or the assignment in bind fails.
   */
  @NonNull
  public final LinearLayout rlPlaceItemDescription;

  @NonNull
  public final TextView titleDescriptionItem;

  @NonNull
  public final TextView titleItem;

  private AgeTourImageBinding(@NonNull FrameLayout rootView,
      @NonNull WebView contentDescriptionItem, @NonNull ShapeableImageView imageSelect,
      @NonNull RelativeLayout rlImageSelect, @NonNull LinearLayout rlPlaceItemDescription,
      @NonNull TextView titleDescriptionItem, @NonNull TextView titleItem) {
    this.rootView = rootView;
    this.contentDescriptionItem = contentDescriptionItem;
    this.imageSelect = imageSelect;
    this.rlImageSelect = rlImageSelect;
    this.rlPlaceItemDescription = rlPlaceItemDescription;
    this.titleDescriptionItem = titleDescriptionItem;
    this.titleItem = titleItem;
  }

  /**
   * Returns the FrameLayout that was passed to bind, which is the inflated layout root when the
   * binding came from inflate.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgeTourImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not applied, so whoever adds this root
    // to a container must set its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgeTourImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the item root; attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.age_tour_image, parent, false);
    if (attachToParent) {
      // This branch only runs with a non-null parent; passing true with a null parent makes
      // addView throw.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgeTourImageBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up id, so a missing view can be reported by name.
    int id;
    // Each failed lookup leaves the block here with id naming the missing view, so the throw below
    // can report it.
    missingId: {
      id = R.id.content_description_item;
      WebView contentDescriptionItem = ViewBindings.findChildViewById(rootView, id);
      if (contentDescriptionItem == null) {
        break missingId;
      }

      id = R.id.image_select;
      // findChildViewById infers the result type from this declaration, so a view with this id
      // that is not a ShapeableImageView fails with a ClassCastException, not the missing-view
      // error.
      ShapeableImageView imageSelect = ViewBindings.findChildViewById(rootView, id);
      if (imageSelect == null) {
        break missingId;
      }

      id = R.id.rl_image_select;
      RelativeLayout rlImageSelect = ViewBindings.findChildViewById(rootView, id);
      if (rlImageSelect == null) {
        break missingId;
      }

      id = R.id.rl_place_item_description;
      LinearLayout rlPlaceItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (rlPlaceItemDescription == null) {
        break missingId;
      }

      id = R.id.title_description_item;
      TextView titleDescriptionItem = ViewBindings.findChildViewById(rootView, id);
      if (titleDescriptionItem == null) {
        break missingId;
      }

      id = R.id.title_item;
      TextView titleItem = ViewBindings.findChildViewById(rootView, id);
      if (titleItem == null) {
        break missingId;
      }

      // Runs only when all six lookups have returned views. The root must be a FrameLayout for
      // this cast to succeed.
      return new AgeTourImageBinding((FrameLayout) rootView, contentDescriptionItem, imageSelect,
          rlImageSelect, rlPlaceItemDescription, titleDescriptionItem, titleItem);
    }
    // For example, a missing title_item is reported with a name of the form package:id/title_item,
    // since id still holds R.id.title_item.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
