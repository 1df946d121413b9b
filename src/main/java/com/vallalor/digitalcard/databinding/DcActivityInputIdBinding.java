/*
 * Binds the identity-entry screen, a LinearLayout holding an apply header, a reapply header, a
 * title, name and number inputs, a radio group with four date buttons, start and end date texts,
 * and a next button. Callers either inflate or pass an existing view to bind. bind resolves every
 * ID in a fixed order, wraps the three included layouts in their own binding classes, and only
 * then builds the instance, so every public field is non-null once an object exists. Both headers
 * must be present in the layout, because nothing here makes either one optional.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

/**
 * All twenty views are required, including any that are hidden at run time; if the layout leaves
 * out any one of them, bind throws.
 */
public final class DcActivityInputIdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the binding of the included apply header; its inner views are reached through this
   * object rather than directly on this class.
   */
  @NonNull
  public final DcLayoutApplyHeaderBinding applyHeader;

  /**
   * The four date buttons are looked up one by one under the root, not through periodRg, so each
   * must carry its own ID.
   */
  @NonNull
  public final RadioButton dateBtn1;

  @NonNull
  public final RadioButton dateBtn2;

  @NonNull
  public final RadioButton dateBtn3;

  @NonNull
  public final RadioButton dateBtn4;

  @NonNull
  public final LinearLayout dateLl;

  @NonNull
  public final ImageView dotIv;

  @NonNull
  public final TextView endDateTv;

  @NonNull
  public final TextView idNoTv;

  @NonNull
  public final LinearLayout inputLl;

  @NonNull
  public final AppCompatEditText nameEt;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final AppCompatButton nextBtn;

  @NonNull
  public final AppCompatEditText numberEt;

  @NonNull
  public final RadioGroup periodRg;

  @NonNull
  public final DcLayoutReapplyHeaderBinding reapplyHeader;

  @NonNull
  public final TextView startDateTv;

  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final LinearLayout updateLl;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private DcActivityInputIdBinding(@NonNull LinearLayout rootView,
      @NonNull DcLayoutApplyHeaderBinding applyHeader, @NonNull RadioButton dateBtn1,
      @NonNull RadioButton dateBtn2, @NonNull RadioButton dateBtn3, @NonNull RadioButton dateBtn4,
      @NonNull LinearLayout dateLl, @NonNull ImageView dotIv, @NonNull TextView endDateTv,
      @NonNull TextView idNoTv, @NonNull LinearLayout inputLl, @NonNull AppCompatEditText nameEt,
      @NonNull TextView nameTv, @NonNull AppCompatButton nextBtn,
      @NonNull AppCompatEditText numberEt, @NonNull RadioGroup periodRg,
      @NonNull DcLayoutReapplyHeaderBinding reapplyHeader, @NonNull TextView startDateTv,
      @NonNull DcCommonTitleBinding title, @NonNull LinearLayout updateLl) {
    this.rootView = rootView;
    this.applyHeader = applyHeader;
    this.dateBtn1 = dateBtn1;
    this.dateBtn2 = dateBtn2;
    this.dateBtn3 = dateBtn3;
    this.dateBtn4 = dateBtn4;
    this.dateLl = dateLl;
    this.dotIv = dotIv;
    this.endDateTv = endDateTv;
    this.idNoTv = idNoTv;
    this.inputLl = inputLl;
    this.nameEt = nameEt;
    this.nameTv = nameTv;
    this.nextBtn = nextBtn;
    this.numberEt = numberEt;
    this.periodRg = periodRg;
    this.reapplyHeader = reapplyHeader;
    this.startDateTv = startDateTv;
    this.title = title;
    this.updateLl = updateLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityInputIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityInputIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent supplies layout params while attaching stays false; because addView is called
    // by hand below, parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dc_activity_input_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityInputIdBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.apply_header;
      View applyHeader = ViewBindings.findChildViewById(rootView, id);
      if (applyHeader == null) {
        break missingId;
      }
      // The nested binding is created right after its root is found, so a failure inside
      // DcLayoutApplyHeaderBinding.bind stops binding before date_btn1 is even checked.
      DcLayoutApplyHeaderBinding binding_applyHeader = DcLayoutApplyHeaderBinding.bind(applyHeader);

      id = R.id.date_btn1;
      RadioButton dateBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (dateBtn1 == null) {
        break missingId;
      }

      id = R.id.date_btn2;
      RadioButton dateBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (dateBtn2 == null) {
        break missingId;
      }

      id = R.id.date_btn3;
      RadioButton dateBtn3 = ViewBindings.findChildViewById(rootView, id);
      if (dateBtn3 == null) {
        break missingId;
      }

      id = R.id.date_btn4;
      RadioButton dateBtn4 = ViewBindings.findChildViewById(rootView, id);
      if (dateBtn4 == null) {
        break missingId;
      }

      id = R.id.date_ll;
      LinearLayout dateLl = ViewBindings.findChildViewById(rootView, id);
      if (dateLl == null) {
        break missingId;
      }

      id = R.id.dot_iv;
      ImageView dotIv = ViewBindings.findChildViewById(rootView, id);
      if (dotIv == null) {
        break missingId;
      }

      id = R.id.end_date_tv;
      TextView endDateTv = ViewBindings.findChildViewById(rootView, id);
      if (endDateTv == null) {
        break missingId;
      }

      id = R.id.id_no_tv;
      TextView idNoTv = ViewBindings.findChildViewById(rootView, id);
      if (idNoTv == null) {
        break missingId;
      }

      id = R.id.input_ll;
      LinearLayout inputLl = ViewBindings.findChildViewById(rootView, id);
      if (inputLl == null) {
        break missingId;
      }

      id = R.id.name_et;
      AppCompatEditText nameEt = ViewBindings.findChildViewById(rootView, id);
      if (nameEt == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.next_btn;
      AppCompatButton nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.number_et;
      AppCompatEditText numberEt = ViewBindings.findChildViewById(rootView, id);
      if (numberEt == null) {
        break missingId;
      }

      id = R.id.period_rg;
      RadioGroup periodRg = ViewBindings.findChildViewById(rootView, id);
      if (periodRg == null) {
        break missingId;
      }

      id = R.id.reapply_header;
      View reapplyHeader = ViewBindings.findChildViewById(rootView, id);
      if (reapplyHeader == null) {
        break missingId;
      }
      // Same pattern as the apply header: the reapply header's inner views are checked here,
      // partway through the list, before start_date_tv.
      DcLayoutReapplyHeaderBinding binding_reapplyHeader = DcLayoutReapplyHeaderBinding.bind(reapplyHeader);

      id = R.id.start_date_tv;
      TextView startDateTv = ViewBindings.findChildViewById(rootView, id);
      if (startDateTv == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      id = R.id.update_ll;
      LinearLayout updateLl = ViewBindings.findChildViewById(rootView, id);
      if (updateLl == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Several share a type,
      // such as the four RadioButtons and the two AppCompatEditTexts, so a swap would still
      // compile but put views in the wrong fields.
      return new DcActivityInputIdBinding((LinearLayout) rootView, binding_applyHeader, dateBtn1,
          dateBtn2, dateBtn3, dateBtn4, dateLl, dotIv, endDateTv, idNoTv, inputLl, nameEt, nameTv,
          nextBtn, numberEt, periodRg, binding_reapplyHeader, startDateTv, binding_title, updateLl);
    }
    // For example, a layout missing both name_et and next_btn reports only name_et, because the
    // name_et lookup breaks out first and id keeps that value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
