/*
 * Binds the dc_activity_card_main layout, a CoordinatorLayout holding an app bar, toolbar, text
 * and image views, a tab strip and a pager. bind resolves thirteen children one after another and
 * stops at the first one that is missing, reporting it through a NullPointerException, and inflate
 * only produces the root and delegates to bind. The resulting object holds only final references,
 * so it reflects the tree as it was at bind time.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.vallalor.digitalcard.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class DcActivityCardMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout accountsList;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatButton backBtn;

  /**
   * Same object as rootView: bind takes it from the root cast, not from a lookup, so it is always
   * non-null once bind returns.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final TextView did;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView realNameTv;

  @NonNull
  public final AppCompatTextView tCenterTitle;

  @NonNull
  public final Toolbar tToolbar;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View tView;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final ViewPager2 viewpager;

  @NonNull
  public final LinearLayout wordLl;

  private DcActivityCardMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout accountsList, @NonNull AppBarLayout appbar,
      @NonNull AppCompatButton backBtn, @NonNull CoordinatorLayout coordinator,
      @NonNull TextView did, @NonNull ImageView headImg, @NonNull TextView name,
      @NonNull TextView realNameTv, @NonNull AppCompatTextView tCenterTitle,
      @NonNull Toolbar tToolbar, @NonNull View tView, @NonNull TabLayout tab,
      @NonNull ViewPager2 viewpager, @NonNull LinearLayout wordLl) {
    this.rootView = rootView;
    this.accountsList = accountsList;
    this.appbar = appbar;
    this.backBtn = backBtn;
    this.coordinator = coordinator;
    this.did = did;
    this.headImg = headImg;
    this.name = name;
    this.realNameTv = realNameTv;
    this.tCenterTitle = tCenterTitle;
    this.tToolbar = tToolbar;
    this.tView = tView;
    this.tab = tab;
    this.viewpager = viewpager;
    this.wordLl = wordLl;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityCardMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityCardMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflation from attaching; attaching happens only in the branch below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.dc_activity_card_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityCardMainBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block turns every failed lookup into a jump to the shared error path after it.
    // id always holds the id of the lookup that just ran, so the message names the first absent
    // view in the order listed; for example, a layout lacking both tab and word_ll reports tab.
    missingId: {
      id = R.id.accountsList;
      LinearLayout accountsList = ViewBindings.findChildViewById(rootView, id);
      if (accountsList == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.back_btn;
      AppCompatButton backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      // The root serves as the coordinator itself; this cast and the one in the constructor call
      // both throw ClassCastException unless the layout's top element is a CoordinatorLayout.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.did;
      TextView did = ViewBindings.findChildViewById(rootView, id);
      if (did == null) {
        break missingId;
      }

      id = R.id.head_img;
      ImageView headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.real_name_tv;
      TextView realNameTv = ViewBindings.findChildViewById(rootView, id);
      if (realNameTv == null) {
        break missingId;
      }

      id = R.id.t_center_title;
      AppCompatTextView tCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tCenterTitle == null) {
        break missingId;
      }

      id = R.id.t_toolbar;
      Toolbar tToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tToolbar == null) {
        break missingId;
      }

      id = R.id.t_view;
      View tView = ViewBindings.findChildViewById(rootView, id);
      if (tView == null) {
        break missingId;
      }

      id = R.id.tab;
      // findChildViewById is generic, so the cast to TabLayout happens at this assignment; an
      // element of the wrong class under this id surfaces as a ClassCastException, not as the
      // missing-view error.
      TabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      id = R.id.word_ll;
      LinearLayout wordLl = ViewBindings.findChildViewById(rootView, id);
      if (wordLl == null) {
        break missingId;
      }

      return new DcActivityCardMainBinding((CoordinatorLayout) rootView, accountsList, appbar,
          backBtn, coordinator, did, headImg, name, realNameTv, tCenterTitle, tToolbar, tView, tab,
          viewpager, wordLl);
    }
    // Reached only by a break; getResourceName turns the numeric id into its full resource name so
    // the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
