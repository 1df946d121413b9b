/*
 * Binds the views of the dc_activity_apply_company layout, a LinearLayout root holding text
 * fields, images, three ConstraintLayout groups, a submit button and a nested title, to typed
 * fields. Callers either inflate through one of the two inflate overloads or pass an existing root
 * to bind. Both paths meet in bind, which checks that all 26 required children exist before it
 * creates anything. The result is either a fully populated, immutable binding or a
 * NullPointerException naming the first absent ID, so no caller ever sees a partly filled binding.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class DcActivityApplyCompanyBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind fills it by casting the view it was given to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addLegalIv;

  @NonNull
  public final TextView addLegalTv;

  @NonNull
  public final EditText companyCodeEt;

  @NonNull
  public final EditText companyNameEt;

  @NonNull
  public final ImageView emblemPdfIv;

  @NonNull
  public final ImageView facePdfIv;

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
  public final EditText legalNameEt;

  @NonNull
  public final TextView legalTitleTv;

  @NonNull
  public final TextView msgTv;

  @NonNull
  public final AppCompatButton submitBtn;

  /**
   * Built by DcCommonTitleBinding.bind from the child with R.id.title, so the title's own views
   * are reached through this nested binding.
   */
  @NonNull
  public final DcCommonTitleBinding title;

  /**
   * Only bind calls this constructor, and only after every lookup succeeded, so each final field
   * is non-null for the lifetime of the binding.
   */
  private DcActivityApplyCompanyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addLegalIv, @NonNull TextView addLegalTv,
      @NonNull EditText companyCodeEt, @NonNull EditText companyNameEt,
      @NonNull ImageView emblemPdfIv, @NonNull ImageView facePdfIv,
      @NonNull ImageView idCardEmblemIv, @NonNull TextView idCardEmblemTv,
      @NonNull ImageView idCardFaceIv, @NonNull TextView idCardFaceTv,
      @NonNull ImageView idEmblemBg1, @NonNull ImageView idEmblemBg2,
      @NonNull ConstraintLayout idEmblemLayout, @NonNull ImageView idFaceBg1,
      @NonNull ImageView idFaceBg2, @NonNull ConstraintLayout idFaceLayout,
      @NonNull ImageView idLegalIv, @NonNull ImageView legalBg1, @NonNull ImageView legalBg2,
      @NonNull EditText legalIdEt, @NonNull ConstraintLayout legalLayout,
      @NonNull EditText legalNameEt, @NonNull TextView legalTitleTv, @NonNull TextView msgTv,
      @NonNull AppCompatButton submitBtn, @NonNull DcCommonTitleBinding title) {
    this.rootView = rootView;
    this.addLegalIv = addLegalIv;
    this.addLegalTv = addLegalTv;
    this.companyCodeEt = companyCodeEt;
    this.companyNameEt = companyNameEt;
    this.emblemPdfIv = emblemPdfIv;
    this.facePdfIv = facePdfIv;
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
    this.legalNameEt = legalNameEt;
    this.legalTitleTv = legalTitleTv;
    this.msgTv = msgTv;
    this.submitBtn = submitBtn;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityApplyCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root gets no container layout parameters and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityApplyCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here so the inflater uses parent only for layout parameters;
    // attaching is done by addView below, which requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dc_activity_apply_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityApplyCompanyBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns its ID to id before searching, and a failed one breaks out of this
    // block, skipping the constructor. For example, if every view up to msg_tv is present but
    // submit_btn is absent, id still holds R.id.submit_btn at the break, the title lookup never
    // runs, and the message names submit_btn.
    missingId: {
      id = R.id.add_legal_iv;
      // The search covers all descendants of the root, so a view nested inside another bound
      // container is still found from rootView; a null result means no view in the tree carries
      // the ID.
      ImageView addLegalIv = ViewBindings.findChildViewById(rootView, id);
      if (addLegalIv == null) {
        break missingId;
      }

      id = R.id.add_legal_tv;
      TextView addLegalTv = ViewBindings.findChildViewById(rootView, id);
      if (addLegalTv == null) {
        break missingId;
      }

      id = R.id.company_code_et;
      EditText companyCodeEt = ViewBindings.findChildViewById(rootView, id);
      if (companyCodeEt == null) {
        break missingId;
      }

      id = R.id.company_name_et;
      EditText companyNameEt = ViewBindings.findChildViewById(rootView, id);
      if (companyNameEt == null) {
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
      // Bound both as a field and as a search scope is not needed: the remaining lookups still
      // start from rootView, not from this container.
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

      id = R.id.title;
      // Looked up as a plain View because only its ID is required here; its inner structure is
      // checked by DcCommonTitleBinding.bind on the next line.
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      // Arguments follow the constructor's parameter order, which is alphabetical by field name
      // with title last; a reorder here would silently swap views of the same type, such as the
      // ImageView fields.
      return new DcActivityApplyCompanyBinding((LinearLayout) rootView, addLegalIv, addLegalTv,
          companyCodeEt, companyNameEt, emblemPdfIv, facePdfIv, idCardEmblemIv, idCardEmblemTv,
          idCardFaceIv, idCardFaceTv, idEmblemBg1, idEmblemBg2, idEmblemLayout, idFaceBg1,
          idFaceBg2, idFaceLayout, idLegalIv, legalBg1, legalBg2, legalIdEt, legalLayout,
          legalNameEt, legalTitleTv, msgTv, submitBtn, binding_title);
    }
    // getResourceName returns the full package:type/entry form of the last assigned ID, giving the
    // exact missing view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown for any absent required view, including the title, and before any binding object is
    // created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
