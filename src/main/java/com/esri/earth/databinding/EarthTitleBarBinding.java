/*
 * Exposes the earth_title_bar layout through typed view fields. bind fetches four children by ID,
 * reuses the root LinearLayout itself as llTitleBar, and builds the instance; inflate is a
 * shortcut that inflates the layout first. Nothing is kept beyond these references.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.esri.earth.R;

public final class EarthTitleBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgTopRight;

  /**
   * Same view as the root returned by getRoot.
   */
  @NonNull
  public final LinearLayout llTitleBar;

  @NonNull
  public final RelativeLayout titleBack;

  @NonNull
  public final TextView titleName;

  @NonNull
  public final RelativeLayout titleSetting;

  private EarthTitleBarBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgTopRight, @NonNull LinearLayout llTitleBar,
      @NonNull RelativeLayout titleBack, @NonNull TextView titleName,
      @NonNull RelativeLayout titleSetting) {
    this.rootView = rootView;
    this.imgTopRight = imgTopRight;
    this.llTitleBar = llTitleBar;
    this.titleBack = titleBack;
    this.titleName = titleName;
    this.titleSetting = titleSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EarthTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater has nothing to derive the root's layout parameters from, so
    // they are left for whoever adds the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EarthTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.earth_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EarthTitleBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step sets id and then searches, so when a lookup returns null the break leaves id
    // pointing at that child for the error below.
    missingId: {
      id = R.id.img_top_right;
      AppCompatImageView imgTopRight = ViewBindings.findChildViewById(rootView, id);
      if (imgTopRight == null) {
        break missingId;
      }

      // The root cannot be found with findChildViewById, which looks only at descendants, so it is
      // cast; this cast runs after img_top_right is checked and before the remaining three
      // lookups.
      LinearLayout llTitleBar = (LinearLayout) rootView;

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

      id = R.id.title_setting;
      RelativeLayout titleSetting = ViewBindings.findChildViewById(rootView, id);
      if (titleSetting == null) {
        break missingId;
      }

      return new EarthTitleBarBinding((LinearLayout) rootView, imgTopRight, llTitleBar, titleBack,
          titleName, titleSetting);
    }
    // getResourceName turns the integer ID into a readable name, such as package:id/title_name
    // when title_name is absent, and the failure surfaces as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
