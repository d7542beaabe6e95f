/*
 * Binds the views of the activity_track_share layout to typed, non-null fields so callers can
 * reach each child without looking it up themselves. Both inflate methods end in bind, and bind
 * can also be called on a view tree that is already inflated. bind resolves every child id under
 * the root in a fixed order and builds the binding only when all of them are found. The first id
 * that cannot be found ends the search and is reported by name. The root must be a RelativeLayout;
 * it is both getRoot's result and the rlBackground field.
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

import com.esri.arcgisearth.app.views.trackchart.TrackElevationChartView;
import com.esri.earth.R;
import com.esri.earth.androidview.SlowScrollView;

public final class ActivityTrackShareBinding implements ViewBinding {
  /**
   * Holds the same object as rlBackground, because bind passes the root view for both constructor
   * arguments.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivDistance;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatImageView ivShareImg;

  @NonNull
  public final AppCompatImageView ivSpeed;

  @NonNull
  public final AppCompatImageView ivTime;

  @NonNull
  public final AppCompatImageView ivTrackingAppLink;

  @NonNull
  public final LinearLayout llMenu;

  @NonNull
  public final LinearLayout llTrackInfo;

  /**
   * Not found by id like the other fields: bind sets it to the root view itself, so changes made
   * through it also affect getRoot().
   */
  @NonNull
  public final RelativeLayout rlBackground;

  @NonNull
  public final RelativeLayout rlDistance;

  @NonNull
  public final RelativeLayout rlSpeed;

  @NonNull
  public final RelativeLayout rlTime;

  @NonNull
  public final SlowScrollView svShare;

  @NonNull
  public final TrackElevationChartView tecvShareProfile;

  @NonNull
  public final TextView tvAvg;

  @NonNull
  public final TextView tvBtnCancel;

  @NonNull
  public final TextView tvBtnShare;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvElevationAvg;

  @NonNull
  public final TextView tvElevationMax;

  @NonNull
  public final TextView tvElevationMin;

  @NonNull
  public final TextView tvMax;

  @NonNull
  public final TextView tvMin;

  @NonNull
  public final TextView tvShareDate;

  @NonNull
  public final TextView tvShareDistance;

  @NonNull
  public final TextView tvShareLocation;

  @NonNull
  public final TextView tvShareSpeed;

  @NonNull
  public final TextView tvShareString;

  @NonNull
  public final TextView tvShareTime;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewCover;

  @NonNull
  public final View viewImgCover;

  /**
   * Private, so instances come only from bind, which has already checked that every child argument
   * is non-null; the constructor just stores them.
   */
  private ActivityTrackShareBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivDistance, @NonNull AppCompatImageView ivLogo,
      @NonNull AppCompatImageView ivShareImg, @NonNull AppCompatImageView ivSpeed,
      @NonNull AppCompatImageView ivTime, @NonNull AppCompatImageView ivTrackingAppLink,
      @NonNull LinearLayout llMenu, @NonNull LinearLayout llTrackInfo,
      @NonNull RelativeLayout rlBackground, @NonNull RelativeLayout rlDistance,
      @NonNull RelativeLayout rlSpeed, @NonNull RelativeLayout rlTime,
      @NonNull SlowScrollView svShare, @NonNull TrackElevationChartView tecvShareProfile,
      @NonNull TextView tvAvg, @NonNull TextView tvBtnCancel, @NonNull TextView tvBtnShare,
      @NonNull TextView tvDistance, @NonNull TextView tvElevationAvg,
      @NonNull TextView tvElevationMax, @NonNull TextView tvElevationMin, @NonNull TextView tvMax,
      @NonNull TextView tvMin, @NonNull TextView tvShareDate, @NonNull TextView tvShareDistance,
      @NonNull TextView tvShareLocation, @NonNull TextView tvShareSpeed,
      @NonNull TextView tvShareString, @NonNull TextView tvShareTime, @NonNull TextView tvSpeed,
      @NonNull TextView tvTime, @NonNull TextView tvTitle, @NonNull View viewCover,
      @NonNull View viewImgCover) {
    this.rootView = rootView;
    this.ivDistance = ivDistance;
    this.ivLogo = ivLogo;
    this.ivShareImg = ivShareImg;
    this.ivSpeed = ivSpeed;
    this.ivTime = ivTime;
    this.ivTrackingAppLink = ivTrackingAppLink;
    this.llMenu = llMenu;
    this.llTrackInfo = llTrackInfo;
    this.rlBackground = rlBackground;
    this.rlDistance = rlDistance;
    this.rlSpeed = rlSpeed;
    this.rlTime = rlTime;
    this.svShare = svShare;
    this.tecvShareProfile = tecvShareProfile;
    this.tvAvg = tvAvg;
    this.tvBtnCancel = tvBtnCancel;
    this.tvBtnShare = tvBtnShare;
    this.tvDistance = tvDistance;
    this.tvElevationAvg = tvElevationAvg;
    this.tvElevationMax = tvElevationMax;
    this.tvElevationMin = tvElevationMin;
    this.tvMax = tvMax;
    this.tvMin = tvMin;
    this.tvShareDate = tvShareDate;
    this.tvShareDistance = tvShareDistance;
    this.tvShareLocation = tvShareLocation;
    this.tvShareSpeed = tvShareSpeed;
    this.tvShareString = tvShareString;
    this.tvShareTime = tvShareTime;
    this.tvSpeed = tvSpeed;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.viewCover = viewCover;
    this.viewImgCover = viewImgCover;
  }

  /**
   * Returns the exact view that bind received, typed as RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout_ attributes on the root of activity_track_share are not turned into
   * layout params, so the caller must supply params when it adds the root somewhere.
   */
  @NonNull
  public static ActivityTrackShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with attachToRoot false, so a non-null parent is used only to
   * build the root's layout params. When attachToParent is true the root is then added with
   * addView, so parent must be non-null in that case.
   */
  @NonNull
  public static ActivityTrackShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_track_share, parent, false);
    if (attachToParent) {
      // The root is attached here rather than by the inflater because inflate with attachToRoot
      // true returns the parent, and bind needs the inflated root itself.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup is checked as soon as it returns, so the constructor runs only once all 33 ids
   * have resolved. The order of lookups decides which id is reported when several are absent.
   */
  @NonNull
  public static ActivityTrackShareBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up id, so a missing view can be reported by name.
    int id;
    // This labelled block acts as a forward jump: break missingId skips the return at the end and
    // lands on the error path after the block, with id still naming the lookup that failed.
    missingId: {
      id = R.id.iv_distance;
      // findChildViewById returns null rather than throwing when no child of rootView contains the
      // id, and every null check below relies on this.
      AppCompatImageView ivDistance = ViewBindings.findChildViewById(rootView, id);
      if (ivDistance == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_share_img;
      AppCompatImageView ivShareImg = ViewBindings.findChildViewById(rootView, id);
      if (ivShareImg == null) {
        break missingId;
      }

      id = R.id.iv_speed;
      AppCompatImageView ivSpeed = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeed == null) {
        break missingId;
      }

      id = R.id.iv_time;
      AppCompatImageView ivTime = ViewBindings.findChildViewById(rootView, id);
      if (ivTime == null) {
        break missingId;
      }

      id = R.id.iv_tracking_app_link;
      AppCompatImageView ivTrackingAppLink = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackingAppLink == null) {
        break missingId;
      }

      id = R.id.ll_menu;
      LinearLayout llMenu = ViewBindings.findChildViewById(rootView, id);
      if (llMenu == null) {
        break missingId;
      }

      id = R.id.ll_track_info;
      LinearLayout llTrackInfo = ViewBindings.findChildViewById(rootView, id);
      if (llTrackInfo == null) {
        break missingId;
      }

      // The root is cast instead of looked up because it is the background layout itself. A root
      // that is not a RelativeLayout fails here with a ClassCastException, not with the
      // missing-view message.
      RelativeLayout rlBackground = (RelativeLayout) rootView;

      id = R.id.rl_distance;
      RelativeLayout rlDistance = ViewBindings.findChildViewById(rootView, id);
      if (rlDistance == null) {
        break missingId;
      }

      id = R.id.rl_speed;
      RelativeLayout rlSpeed = ViewBindings.findChildViewById(rootView, id);
      if (rlSpeed == null) {
        break missingId;
      }

      id = R.id.rl_time;
      RelativeLayout rlTime = ViewBindings.findChildViewById(rootView, id);
      if (rlTime == null) {
        break missingId;
      }

      id = R.id.sv_share;
      SlowScrollView svShare = ViewBindings.findChildViewById(rootView, id);
      if (svShare == null) {
        break missingId;
      }

      id = R.id.tecv_share_profile;
      TrackElevationChartView tecvShareProfile = ViewBindings.findChildViewById(rootView, id);
      if (tecvShareProfile == null) {
        break missingId;
      }

      id = R.id.tv_avg;
      TextView tvAvg = ViewBindings.findChildViewById(rootView, id);
      if (tvAvg == null) {
        break missingId;
      }

      id = R.id.tv_btn_cancel;
      TextView tvBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnCancel == null) {
        break missingId;
      }

      id = R.id.tv_btn_share;
      TextView tvBtnShare = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnShare == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_elevation_avg;
      TextView tvElevationAvg = ViewBindings.findChildViewById(rootView, id);
      if (tvElevationAvg == null) {
        break missingId;
      }

      id = R.id.tv_elevation_max;
      TextView tvElevationMax = ViewBindings.findChildViewById(rootView, id);
      if (tvElevationMax == null) {
        break missingId;
      }

      id = R.id.tv_elevation_min;
      TextView tvElevationMin = ViewBindings.findChildViewById(rootView, id);
      if (tvElevationMin == null) {
        break missingId;
      }

      id = R.id.tv_max;
      TextView tvMax = ViewBindings.findChildViewById(rootView, id);
      if (tvMax == null) {
        break missingId;
      }

      id = R.id.tv_min;
      TextView tvMin = ViewBindings.findChildViewById(rootView, id);
      if (tvMin == null) {
        break missingId;
      }

      id = R.id.tv_share_date;
      TextView tvShareDate = ViewBindings.findChildViewById(rootView, id);
      if (tvShareDate == null) {
        break missingId;
      }

      id = R.id.tv_share_distance;
      TextView tvShareDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvShareDistance == null) {
        break missingId;
      }

      id = R.id.tv_share_location;
      TextView tvShareLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvShareLocation == null) {
        break missingId;
      }

      id = R.id.tv_share_speed;
      TextView tvShareSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvShareSpeed == null) {
        break missingId;
      }

      id = R.id.tv_share_string;
      TextView tvShareString = ViewBindings.findChildViewById(rootView, id);
      if (tvShareString == null) {
        break missingId;
      }

      id = R.id.tv_share_time;
      TextView tvShareTime = ViewBindings.findChildViewById(rootView, id);
      if (tvShareTime == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_cover;
      View viewCover = ViewBindings.findChildViewById(rootView, id);
      if (viewCover == null) {
        break missingId;
      }

      id = R.id.view_img_cover;
      View viewImgCover = ViewBindings.findChildViewById(rootView, id);
      if (viewImgCover == null) {
        break missingId;
      }

      // Reached only when no break fired. rootView is cast again for the private root field, so
      // rootView and rlBackground end up as one object.
      return new ActivityTrackShareBinding((RelativeLayout) rootView, ivDistance, ivLogo,
          ivShareImg, ivSpeed, ivTime, ivTrackingAppLink, llMenu, llTrackInfo, rlBackground,
          rlDistance, rlSpeed, rlTime, svShare, tecvShareProfile, tvAvg, tvBtnCancel, tvBtnShare,
          tvDistance, tvElevationAvg, tvElevationMax, tvElevationMin, tvMax, tvMin, tvShareDate,
          tvShareDistance, tvShareLocation, tvShareSpeed, tvShareString, tvShareTime, tvSpeed,
          tvTime, tvTitle, viewCover, viewImgCover);
    }
    // For example, if iv_logo is absent, id still holds R.id.iv_logo, and getResourceName turns it
    // into a readable name of the form package:id/iv_logo for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing at bind time keeps the @NonNull promise on every field. Only the first missing id
    // appears in the message, because the search stops there.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
