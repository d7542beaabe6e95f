/*
 * Wraps the layout_arcgisarview layout, a FrameLayout root holding an ArSceneView and a SceneView,
 * in typed fields. bind requires both views to exist and builds the binding from them. inflate
 * inflates the resource and binds it in one call.
 */
package com.esri.earth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytenix.mapping.view.SceneView;
import com.esri.earth.R;
import com.google.ar.sceneform.ArSceneView;

public final class LayoutArcgisarviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The field name matches its type's simple name; in bind the local of the same name hides the
   * type in expressions, while type positions still resolve to the class.
   */
  @NonNull
  public final ArSceneView ArSceneView;

  @NonNull
  public final SceneView arcGisSceneView;

  private LayoutArcgisarviewBinding(@NonNull FrameLayout rootView, @NonNull ArSceneView ArSceneView,
      @NonNull SceneView arcGisSceneView) {
    this.rootView = rootView;
    this.ArSceneView = ArSceneView;
    this.arcGisSceneView = arcGisSceneView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutArcgisarviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutArcgisarviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_arcgisarview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutArcgisarviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The resource ID differs from the field name; the lookup uses _arSceneView.
      id = R.id._arSceneView;
      ArSceneView ArSceneView = ViewBindings.findChildViewById(rootView, id);
      if (ArSceneView == null) {
        break missingId;
      }

      id = R.id.arcGisSceneView;
      SceneView arcGisSceneView = ViewBindings.findChildViewById(rootView, id);
      if (arcGisSceneView == null) {
        break missingId;
      }

      // Both views are passed as found, and the root is cast to FrameLayout, which throws
      // ClassCastException for any other root type.
      return new LayoutArcgisarviewBinding((FrameLayout) rootView, ArSceneView, arcGisSceneView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
