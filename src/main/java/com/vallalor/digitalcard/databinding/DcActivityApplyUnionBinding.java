/*
 * Holds typed references to the views of the dc_activity_apply_union layout, so screen code can
 * reach each view without repeated lookups. Instances come only from bind. The inflate overloads
 * inflate that layout, attach it to a parent if asked, and pass the result to bind. bind resolves
 * each id under the root, wraps the title view in its own DcCommonTitleBinding, casts the root and
 * calls the private constructor. Either every reference is found and stored in a final non-null
 * field, or bind throws and no binding exists.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; the class is final
 * and its only constructor is private, so bind is the single way to obtain an instance.
 */
public final class DcActivityApplyUnionBinding implements ViewBinding {
  /**
   * The view handed to bind, kept as a LinearLayout because bind casts it to that type; getRoot
   * returns this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is assigned once in the constructor from a lookup that bind has
   * already checked for null, so none of them is null on a built instance.
   */
  @NonNull
  public final ImageView addLegalIv;

  @NonNull
  public final TextView addLegalTv;

  @NonNull
  public final ImageView emblemPdfIv;

  @NonNull
  public final ImageView facePdfIv;

  @NonNull
  public final EditText higherNameEt;

  @NonNull
  public final ImageView idCardEmblemIv;

  @NonNull
  public final TextView idCardEmblemTv;

  @NonNull
  public final ImageView idCardFaceIv;

  @NonNull
  public final TextView idCardFaceTv;

  @NonNull
  public final ImageView idEmblemBg1;

  @NonNull
  public final ImageView idEmblemBg2;

  @NonNull
  public final ConstraintLayout idEmblemLayout;

  @NonNull
  public final ImageView idFaceBg1;

  @NonNull
  public final ImageView idFaceBg2;

  @NonNull
  public final ConstraintLayout idFaceLayout;

  @NonNull
  public final ImageView idLegalIv;

  @NonNull
  public final ImageView legalBg1;

  @NonNull
  public final ImageView legalBg2;

  @NonNull
  public final EditText legalIdEt;

  @NonNull
  public final ConstraintLayout legalLayout;

  @NonNull
  public final LinearLayout legalLl;

  @NonNull
  public final EditText legalNameEt;

  @NonNull
  public final TextView legalTitleTv;

  @NonNull
  public final TextView msgTv;

  @NonNull
  public final AppCompatButton submitBtn;

  /**
   * Not a raw view: bind passes the title view to DcCommonTitleBinding.bind and stores the result,
   * so callers reach the title's children through this nested binding.
   */
  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final EditText unionCodeEt;

  @NonNull
  public final LinearLayout unionCodeLl;

  @NonNull
  public final LinearLayout unionDateLl;

  @NonNull
  public final TextView unionDateTv;

  @NonNull
  public final LinearLayout unionLl;

  @NonNull
  public final EditText unionNameEt;

  @NonNull
  public final LinearLayout unionTypeLl;

  @NonNull
  public final TextView unionTypeTv;

  @NonNull
  public final CheckBox useCodeCb;

  /**
   * Only stores its arguments; the null checks and the root cast happen in bind before this is
   * called. Many parameters share a type such as ImageView, so a swapped argument in bind's call
   * would still compile and silently bind the wrong view.
   */
  private DcActivityApplyUnionBinding(@NonNull LinearLayout rootView, @NonNull ImageView addLegalIv,
      @NonNull TextView addLegalTv, @NonNull ImageView emblemPdfIv, @NonNull ImageView facePdfIv,
      @NonNull EditText higherNameEt, @NonNull ImageView idCardEmblemIv,
      @NonNull TextView idCardEmblemTv, @NonNull ImageView idCardFaceIv,
      @NonNull TextView idCardFaceTv, @NonNull ImageView idEmblemBg1, @NonNull ImageView idEmblemBg2,
      @NonNull ConstraintLayout idEmblemLayout, @NonNull ImageView idFaceBg1,
      @NonNull ImageView idFaceBg2, @NonNull ConstraintLayout idFaceLayout,
      @NonNull ImageView idLegalIv, @NonNull ImageView legalBg1, @NonNull ImageView legalBg2,
      @NonNull EditText legalIdEt, @NonNull ConstraintLayout legalLayout,
      @NonNull LinearLayout legalLl, @NonNull EditText legalNameEt,
      @NonNull TextView legalTitleTv, @NonNull TextView msgTv, @NonNull AppCompatButton submitBtn,
      @NonNull DcCommonTitleBinding title, @NonNull EditText unionCodeEt,
      @NonNull LinearLayout unionCodeLl, @NonNull LinearLayout unionDateLl,
      @NonNull TextView unionDateTv, @NonNull LinearLayout unionLl, @NonNull EditText unionNameEt,
      @NonNull LinearLayout unionTypeLl, @NonNull TextView unionTypeTv,
      @NonNull CheckBox useCodeCb) {
    this.rootView = rootView;
    this.addLegalIv = addLegalIv;
    this.addLegalTv = addLegalTv;
    this.emblemPdfIv = emblemPdfIv;
    this.facePdfIv = facePdfIv;
    this.higherNameEt = higherNameEt;
    this.idCardEmblemIv = idCardEmblemIv;
    this.idCardEmblemTv = idCardEmblemTv;
    this.idCardFaceIv = idCardFaceIv;
    this.idCardFaceTv = idCardFaceTv;
    this.idEmblemBg1 = idEmblemBg1;
    this.idEmblemBg2 = idEmblemBg2;
    this.idEmblemLayout = idEmblemLayout;
    this.idFaceBg1 = idFaceBg1;
    this.idFaceBg2 = idFaceBg2;
    this.idFaceLayout = idFaceLayout;
    this.idLegalIv = idLegalIv;
    this.legalBg1 = legalBg1;
    this.legalBg2 = legalBg2;
    this.legalIdEt = legalIdEt;
    this.legalLayout = legalLayout;
    this.legalLl = legalLl;
    this.legalNameEt = legalNameEt;
    this.legalTitleTv = legalTitleTv;
    this.msgTv = msgTv;
    this.submitBtn = submitBtn;
    this.title = title;
    this.unionCodeEt = unionCodeEt;
    this.unionCodeLl = unionCodeLl;
    this.unionDateLl = unionDateLl;
    this.unionDateTv = unionDateTv;
    this.unionLl = unionLl;
    this.unionNameEt = unionNameEt;
    this.unionTypeLl = unionTypeLl;
    this.unionTypeTv = unionTypeTv;
    this.useCodeCb = useCodeCb;
  }

  /**
   * Returns the LinearLayout passed to bind, typed more narrowly than the View that ViewBinding
   * declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument overload with no parent and no attachment, so the root comes
   * back detached and the inflater has no container to build its layout params from.
   */
  @NonNull
  public static DcActivityApplyUnionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates, optionally attaches, then binds; when attachToParent is true, parent must be
   * non-null because addView is called on it directly.
   */
  @NonNull
  public static DcActivityApplyUnionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses attachToRoot false even when attaching, so parent only supplies layout params and the
    // inflater returns the layout's own root rather than parent; that root is what bind needs.
    View root = inflater.inflate(R.layout.dc_activity_apply_union, parent, false);
    // Attaching by hand after inflation keeps root pointing at the layout's root view; this
    // happens before bind, so if bind throws, the view has already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required id with ViewBindings.findChildViewById, searching below rootView in a
   * fixed order; the first id that yields null ends the search and is reported in the exception,
   * so bind never returns null.
   */
  @NonNull
  public static DcActivityApplyUnionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup so that, on a break, it still holds the id that failed; for
      // example, if add_legal_iv and msg_tv were both absent, only add_legal_iv would be named.
      id = R.id.add_legal_iv;
      // The generic result is assigned to the declared type, so a view of a different class under
      // this id fails with a ClassCastException rather than being reported as missing.
      ImageView addLegalIv = ViewBindings.findChildViewById(rootView, id);
      if (addLegalIv == null) {
        break missingId;
      }

      id = R.id.add_legal_tv;
      TextView addLegalTv = ViewBindings.findChildViewById(rootView, id);
      if (addLegalTv == null) {
        break missingId;
      }

      id = R.id.emblem_pdf_iv;
      ImageView emblemPdfIv = ViewBindings.findChildViewById(rootView, id);
      if (emblemPdfIv == null) {
        break missingId;
      }

      id = R.id.face_pdf_iv;
      ImageView facePdfIv = ViewBindings.findChildViewById(rootView, id);
      if (facePdfIv == null) {
        break missingId;
      }

      id = R.id.higher_name_et;
      EditText higherNameEt = ViewBindings.findChildViewById(rootView, id);
      if (higherNameEt == null) {
        break missingId;
      }

      id = R.id.id_card_emblem_iv;
      ImageView idCardEmblemIv = ViewBindings.findChildViewById(rootView, id);
      if (idCardEmblemIv == null) {
        break missingId;
      }

      id = R.id.id_card_emblem_tv;
      TextView idCardEmblemTv = ViewBindings.findChildViewById(rootView, id);
      if (idCardEmblemTv == null) {
        break missingId;
      }

      id = R.id.id_card_face_iv;
      ImageView idCardFaceIv = ViewBindings.findChildViewById(rootView, id);
      if (idCardFaceIv == null) {
        break missingId;
      }

      id = R.id.id_card_face_tv;
      TextView idCardFaceTv = ViewBindings.findChildViewById(rootView, id);
      if (idCardFaceTv == null) {
        break missingId;
      }

      id = R.id.id_emblem_bg1;
      ImageView idEmblemBg1 = ViewBindings.findChildViewById(rootView, id);
      if (idEmblemBg1 == null) {
        break missingId;
      }

      id = R.id.id_emblem_bg2;
      ImageView idEmblemBg2 = ViewBindings.findChildViewById(rootView, id);
      if (idEmblemBg2 == null) {
        break missingId;
      }

      id = R.id.id_emblem_layout;
      ConstraintLayout idEmblemLayout = ViewBindings.findChildViewById(rootView, id);
      if (idEmblemLayout == null) {
        break missingId;
      }

      id = R.id.id_face_bg1;
      ImageView idFaceBg1 = ViewBindings.findChildViewById(rootView, id);
      if (idFaceBg1 == null) {
        break missingId;
      }

      id = R.id.id_face_bg2;
      ImageView idFaceBg2 = ViewBindings.findChildViewById(rootView, id);
      if (idFaceBg2 == null) {
        break missingId;
      }

      id = R.id.id_face_layout;
      ConstraintLayout idFaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (idFaceLayout == null) {
        break missingId;
      }

      id = R.id.id_legal_iv;
      ImageView idLegalIv = ViewBindings.findChildViewById(rootView, id);
      if (idLegalIv == null) {
        break missingId;
      }

      id = R.id.legal_bg1;
      ImageView legalBg1 = ViewBindings.findChildViewById(rootView, id);
      if (legalBg1 == null) {
        break missingId;
      }

      id = R.id.legal_bg2;
      ImageView legalBg2 = ViewBindings.findChildViewById(rootView, id);
      if (legalBg2 == null) {
        break missingId;
      }

      id = R.id.legal_id_et;
      EditText legalIdEt = ViewBindings.findChildViewById(rootView, id);
      if (legalIdEt == null) {
        break missingId;
      }

      id = R.id.legal_layout;
      ConstraintLayout legalLayout = ViewBindings.findChildViewById(rootView, id);
      if (legalLayout == null) {
        break missingId;
      }

      id = R.id.legal_ll;
      LinearLayout legalLl = ViewBindings.findChildViewById(rootView, id);
      if (legalLl == null) {
        break missingId;
      }

      id = R.id.legal_name_et;
      EditText legalNameEt = ViewBindings.findChildViewById(rootView, id);
      if (legalNameEt == null) {
        break missingId;
      }

      id = R.id.legal_title_tv;
      TextView legalTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (legalTitleTv == null) {
        break missingId;
      }

      id = R.id.msg_tv;
      TextView msgTv = ViewBindings.findChildViewById(rootView, id);
      if (msgTv == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      // Looked up as a plain View because it is only handed on to DcCommonTitleBinding.bind.
      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything this call throws stops bind before the ids
      // that follow are checked.
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      id = R.id.union_code_et;
      EditText unionCodeEt = ViewBindings.findChildViewById(rootView, id);
      if (unionCodeEt == null) {
        break missingId;
      }

      id = R.id.union_code_ll;
      LinearLayout unionCodeLl = ViewBindings.findChildViewById(rootView, id);
      if (unionCodeLl == null) {
        break missingId;
      }

      id = R.id.union_date_ll;
      LinearLayout unionDateLl = ViewBindings.findChildViewById(rootView, id);
      if (unionDateLl == null) {
        break missingId;
      }

      id = R.id.union_date_tv;
      TextView unionDateTv = ViewBindings.findChildViewById(rootView, id);
      if (unionDateTv == null) {
        break missingId;
      }

      id = R.id.union_ll;
      LinearLayout unionLl = ViewBindings.findChildViewById(rootView, id);
      if (unionLl == null) {
        break missingId;
      }

      id = R.id.union_name_et;
      EditText unionNameEt = ViewBindings.findChildViewById(rootView, id);
      if (unionNameEt == null) {
        break missingId;
      }

      id = R.id.union_type_ll;
      LinearLayout unionTypeLl = ViewBindings.findChildViewById(rootView, id);
      if (unionTypeLl == null) {
        break missingId;
      }

      id = R.id.union_type_tv;
      TextView unionTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (unionTypeTv == null) {
        break missingId;
      }

      id = R.id.use_code_cb;
      CheckBox useCodeCb = ViewBindings.findChildViewById(rootView, id);
      if (useCodeCb == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast requires the root to be a LinearLayout
      // and throws ClassCastException otherwise, even though all children were found.
      return new DcActivityApplyUnionBinding((LinearLayout) rootView, addLegalIv, addLegalTv,
          emblemPdfIv, facePdfIv, higherNameEt, idCardEmblemIv, idCardEmblemTv, idCardFaceIv,
          idCardFaceTv, idEmblemBg1, idEmblemBg2, idEmblemLayout, idFaceBg1, idFaceBg2,
          idFaceLayout, idLegalIv, legalBg1, legalBg2, legalIdEt, legalLayout, legalLl,
          legalNameEt, legalTitleTv, msgTv, submitBtn, binding_title, unionCodeEt, unionCodeLl,
          unionDateLl, unionDateTv, unionLl, unionNameEt, unionTypeLl, unionTypeTv, useCodeCb);
    }
    // Runs only after a break; getResourceName turns the numeric id into a name of the form
    // package:id/entry, for example ending in id/msg_tv when msg_tv was the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing with the resource name, rather than returning null, lets callers rely on the
    // non-null result of bind and of both inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
