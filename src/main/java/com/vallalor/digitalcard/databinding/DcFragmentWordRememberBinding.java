/*
 * Binds the views of the dc_fragment_word_remember layout to typed fields. The inflate overloads
 * create the tree, and bind checks seven child views by id in a fixed order. bind either returns a
 * binding holding all seven views under a LinearLayoutCompat root, or throws naming the first
 * absent id. Fields are final and set once, so a binding never points into two different trees.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

public final class DcFragmentWordRememberBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RelativeLayout codeRl;

  @NonNull
  public final AppCompatButton finishBtn;

  @NonNull
  public final ImageView qrCodeIv;

  @NonNull
  public final TextView qrCodeTv;

  @NonNull
  public final TextView textTv;

  @NonNull
  public final RecyclerView word;

  @NonNull
  public final RelativeLayout wordRl;

  private DcFragmentWordRememberBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RelativeLayout codeRl, @NonNull AppCompatButton finishBtn,
      @NonNull ImageView qrCodeIv, @NonNull TextView qrCodeTv, @NonNull TextView textTv,
      @NonNull RecyclerView word, @NonNull RelativeLayout wordRl) {
    this.rootView = rootView;
    this.codeRl = codeRl;
    this.finishBtn = finishBtn;
    this.qrCodeIv = qrCodeIv;
    this.qrCodeTv = qrCodeTv;
    this.textTv = textTv;
    this.word = word;
    this.wordRl = wordRl;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DcFragmentWordRememberBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcFragmentWordRememberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. The parent, when given, only shapes the layout
    // params, and the root is added below only on request.
    View root = inflater.inflate(R.layout.dc_fragment_word_remember, parent, false);
    // Requesting attachment without a parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcFragmentWordRememberBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks stop at the first miss. For example, if code_rl and finish_btn exist but qr_code_iv
      // does not, the exception names qr_code_iv, and qr_code_tv, text_tv, word and word_rl are
      // never looked up.
      id = R.id.code_rl;
      RelativeLayout codeRl = ViewBindings.findChildViewById(rootView, id);
      if (codeRl == null) {
        break missingId;
      }

      id = R.id.finish_btn;
      AppCompatButton finishBtn = ViewBindings.findChildViewById(rootView, id);
      if (finishBtn == null) {
        break missingId;
      }

      id = R.id.qr_code_iv;
      ImageView qrCodeIv = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeIv == null) {
        break missingId;
      }

      id = R.id.qr_code_tv;
      TextView qrCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeTv == null) {
        break missingId;
      }

      id = R.id.text_tv;
      TextView textTv = ViewBindings.findChildViewById(rootView, id);
      if (textTv == null) {
        break missingId;
      }

      id = R.id.word;
      RecyclerView word = ViewBindings.findChildViewById(rootView, id);
      if (word == null) {
        break missingId;
      }

      id = R.id.word_rl;
      RelativeLayout wordRl = ViewBindings.findChildViewById(rootView, id);
      if (wordRl == null) {
        break missingId;
      }

      // All seven children were found. The cast still requires the layout's root to be a
      // LinearLayoutCompat, or it throws ClassCastException.
      return new DcFragmentWordRememberBinding((LinearLayoutCompat) rootView, codeRl, finishBtn,
          qrCodeIv, qrCodeTv, textTv, word, wordRl);
    }
    // The id from the last lookup that failed becomes a readable resource name for the error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
