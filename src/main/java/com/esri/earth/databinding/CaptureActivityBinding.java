/*
 * Binds the views of the capture_activity layout through typed final fields: a SurfaceView, a
 * toolkit ViewfinderView, several text views and two relative-layout containers. inflate builds
 * the layout and passes its root to bind, which looks up each child by id in a fixed order. If all
 * nine children are present, bind constructs the object; otherwise it throws with the first
 * missing id's resource name. The private constructor only stores the references, so callers get
 * instances solely through bind or inflate.
 */
package com.esri.earth.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.esri.earth.R;
import com.esri.toolkit.utils.qrcode.ViewfinderView;

public final class CaptureActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout ivFlash;

  @NonNull
  public final TextView subtitleTv;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final RelativeLayout titleBack;

  @NonNull
  public final TextView titleName;

  @NonNull
  public final TextView tvAlbum;

  @NonNull
  public final TextView tvLight;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewfinderView viewfinderView;

  private CaptureActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout ivFlash, @NonNull TextView subtitleTv,
      @NonNull SurfaceView surfaceView, @NonNull RelativeLayout titleBack,
      @NonNull TextView titleName, @NonNull TextView tvAlbum, @NonNull TextView tvLight,
      @NonNull TextView tvTitle, @NonNull ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.ivFlash = ivFlash;
    this.subtitleTv = subtitleTv;
    this.surfaceView = surfaceView;
    this.titleBack = titleBack;
    this.titleName = titleName;
    this.tvAlbum = tvAlbum;
    this.tvLight = tvLight;
    this.tvTitle = tvTitle;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CaptureActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CaptureActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so bind always receives the inflated root itself and not
    // the parent that inflate would otherwise return.
    View root = inflater.inflate(R.layout.capture_activity, parent, false);
    // attachToParent true requires a non-null parent, since parent.addView is called without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CaptureActivityBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // A missing view jumps past the return with id left at that view. For example, if tv_album is
    // absent, the five earlier lookups succeeded, the message names tv_album, and the later
    // lookups are never tried.
    missingId: {
      id = R.id.ivFlash;
      RelativeLayout ivFlash = ViewBindings.findChildViewById(rootView, id);
      if (ivFlash == null) {
        break missingId;
      }

      id = R.id.subtitle_tv;
      TextView subtitleTv = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTv == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.title_back;
      RelativeLayout titleBack = ViewBindings.findChildViewById(rootView, id);
      if (titleBack == null) {
        break missingId;
      }

      id = R.id.title_name;
      TextView titleName = ViewBindings.findChildViewById(rootView, id);
      if (titleName == null) {
        break missingId;
      }

      id = R.id.tv_album;
      TextView tvAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbum == null) {
        break missingId;
      }

      id = R.id.tv_light;
      TextView tvLight = ViewBindings.findChildViewById(rootView, id);
      if (tvLight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewfinderView;
      // findChildViewById is generic, so its result is assigned as ViewfinderView with no explicit
      // cast; a view with this id of another type fails at this assignment.
      ViewfinderView viewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (viewfinderView == null) {
        break missingId;
      }

      // Requires the root to be a RelativeLayout; the cast throws otherwise.
      return new CaptureActivityBinding((RelativeLayout) rootView, ivFlash, subtitleTv, surfaceView,
          titleBack, titleName, tvAlbum, tvLight, tvTitle, viewfinderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
