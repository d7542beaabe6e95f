/*
 * Gives typed access to the views of the area_unit_dialog layout: four unit check boxes, their row
 * containers, an ok container and a title. Either inflate overload creates the layout and passes
 * its root to bind. bind looks up each required child by id in a fixed order and either builds the
 * object or throws, naming the first id it could not find. Every view field is final and set once
 * in the private constructor, so bind is the only way to get an instance.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.esri.earth.R;

public final class AreaUnitDialogBinding implements ViewBinding {
  /**
   * Holds the view bind received, cast to LinearLayout, and is returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkFeet;

  @NonNull
  public final CheckBox checkKilometers;

  @NonNull
  public final CheckBox checkMeters;

  @NonNull
  public final CheckBox checkMiles;

  @NonNull
  public final LinearLayout ok;

  @NonNull
  public final RelativeLayout rlFeet;

  @NonNull
  public final RelativeLayout rlKilometers;

  @NonNull
  public final RelativeLayout rlMeters;

  @NonNull
  public final RelativeLayout rlMiles;

  @NonNull
  public final TextView title;

  private AreaUnitDialogBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkFeet,
      @NonNull CheckBox checkKilometers, @NonNull CheckBox checkMeters,
      @NonNull CheckBox checkMiles, @NonNull LinearLayout ok, @NonNull RelativeLayout rlFeet,
      @NonNull RelativeLayout rlKilometers, @NonNull RelativeLayout rlMeters,
      @NonNull RelativeLayout rlMiles, @NonNull TextView title) {
    this.rootView = rootView;
    this.checkFeet = checkFeet;
    this.checkKilometers = checkKilometers;
    this.checkMeters = checkMeters;
    this.checkMiles = checkMiles;
    this.ok = ok;
    this.rlFeet = rlFeet;
    this.rlKilometers = rlKilometers;
    this.rlMeters = rlMeters;
    this.rlMiles = rlMiles;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static AreaUnitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AreaUnitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // without adding the view, so bind always receives the dialog root rather than the parent.
    View root = inflater.inflate(R.layout.area_unit_dialog, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AreaUnitDialogBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this labelled block with id still set to the missing view,
    // which skips the constructor. For example, if check_meters is absent, check_feet and
    // check_kilometers were found and the error names check_meters.
    missingId: {
      id = R.id.check_feet;
      CheckBox checkFeet = ViewBindings.findChildViewById(rootView, id);
      if (checkFeet == null) {
        break missingId;
      }

      id = R.id.check_kilometers;
      CheckBox checkKilometers = ViewBindings.findChildViewById(rootView, id);
      if (checkKilometers == null) {
        break missingId;
      }

      id = R.id.check_meters;
      CheckBox checkMeters = ViewBindings.findChildViewById(rootView, id);
      if (checkMeters == null) {
        break missingId;
      }

      id = R.id.check_miles;
      CheckBox checkMiles = ViewBindings.findChildViewById(rootView, id);
      if (checkMiles == null) {
        break missingId;
      }

      id = R.id.ok;
      LinearLayout ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.rl_feet;
      RelativeLayout rlFeet = ViewBindings.findChildViewById(rootView, id);
      if (rlFeet == null) {
        break missingId;
      }

      id = R.id.rl_kilometers;
      RelativeLayout rlKilometers = ViewBindings.findChildViewById(rootView, id);
      if (rlKilometers == null) {
        break missingId;
      }

      id = R.id.rl_meters;
      RelativeLayout rlMeters = ViewBindings.findChildViewById(rootView, id);
      if (rlMeters == null) {
        break missingId;
      }

      id = R.id.rl_miles;
      RelativeLayout rlMiles = ViewBindings.findChildViewById(rootView, id);
      if (rlMiles == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new AreaUnitDialogBinding((LinearLayout) rootView, checkFeet, checkKilometers,
          checkMeters, checkMiles, ok, rlFeet, rlKilometers, rlMeters, rlMiles, title);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
