/*
 * Binds the view_tool_box layout. inflate builds the tree and passes its root to bind, which looks
 * up eight child views by id, including a RotateMenu from the app's own view package, and wraps
 * them with the RelativeLayout root. Callers reach the images, title, layouts, background view and
 * menu through public final fields. bind can also wrap a tree inflated elsewhere, as long as every
 * id is present.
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
import com.esri.earth.androidview.RotateMenu;

public final class ViewToolBoxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imgNext;

  @NonNull
  public final AppCompatImageView imgPre;

  @NonNull
  public final AppCompatImageView imgTools;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout rlToolControl;

  /**
   * A plain View, so any widget under rotate_background is accepted.
   */
  @NonNull
  public final View rotateBackground;

  /**
   * Typed as the app's RotateMenu, so the view under rotate_menu must be that class or a subclass.
   */
  @NonNull
  public final RotateMenu rotateMenu;

  @NonNull
  public final TextView tvTitle;

  /**
   * Three image parameters and two RelativeLayouts share types, so their order in the call from
   * bind must match this list. A swap compiles but binds the wrong views.
   */
  private ViewToolBoxBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imgNext, @NonNull AppCompatImageView imgPre,
      @NonNull AppCompatImageView imgTools, @NonNull RelativeLayout rlTitle,
      @NonNull RelativeLayout rlToolControl, @NonNull View rotateBackground,
      @NonNull RotateMenu rotateMenu, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgNext = imgNext;
    this.imgPre = imgPre;
    this.imgTools = imgTools;
    this.rlTitle = rlTitle;
    this.rlToolControl = rlToolControl;
    this.rotateBackground = rotateBackground;
    this.rotateMenu = rotateMenu;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToolBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToolBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the addView below does, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_tool_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToolBoxBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run img_next, img_pre, img_tools, rl_title, rl_tool_control, rotate_background,
    // rotate_menu, tv_title, and the first null breaks out with id left at that view's id.
    missingId: {
      id = R.id.img_next;
      AppCompatImageView imgNext = ViewBindings.findChildViewById(rootView, id);
      if (imgNext == null) {
        break missingId;
      }

      id = R.id.img_pre;
      AppCompatImageView imgPre = ViewBindings.findChildViewById(rootView, id);
      if (imgPre == null) {
        break missingId;
      }

      id = R.id.img_tools;
      AppCompatImageView imgTools = ViewBindings.findChildViewById(rootView, id);
      if (imgTools == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rl_tool_control;
      RelativeLayout rlToolControl = ViewBindings.findChildViewById(rootView, id);
      if (rlToolControl == null) {
        break missingId;
      }

      id = R.id.rotate_background;
      View rotateBackground = ViewBindings.findChildViewById(rootView, id);
      if (rotateBackground == null) {
        break missingId;
      }

      id = R.id.rotate_menu;
      // The typed assignment casts the result, so a different view class under rotate_menu throws
      // ClassCastException instead of reaching the missing-id message.
      RotateMenu rotateMenu = ViewBindings.findChildViewById(rootView, id);
      if (rotateMenu == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewToolBoxBinding((RelativeLayout) rootView, imgNext, imgPre, imgTools, rlTitle,
          rlToolControl, rotateBackground, rotateMenu, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
