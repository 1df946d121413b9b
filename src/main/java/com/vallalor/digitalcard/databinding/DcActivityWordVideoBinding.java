/*
 * Binds the views of layout dc_activity_word_video to final fields: a VideoView, two ImageViews, a
 * TextView, a button, a plain background View and the nested title binding. Creation always runs
 * through bind, either directly or from inflate. bind looks up all seven views in a fixed order
 * and throws at the first one that is absent, so every field of a built instance is non-null.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

public final class DcActivityWordVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VideoView descVv;

  @NonNull
  public final ImageView frameIv;

  @NonNull
  public final TextView infoTv;

  @NonNull
  public final AppCompatButton nextBtn;

  @NonNull
  public final ImageView playIv;

  @NonNull
  public final DcCommonTitleBinding title;

  /**
   * Held as a plain View because its lookup in bind asks for no narrower type.
   */
  @NonNull
  public final View videoBgView;

  /**
   * Private, so instances exist only after bind has found all seven views.
   */
  private DcActivityWordVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull VideoView descVv, @NonNull ImageView frameIv, @NonNull TextView infoTv,
      @NonNull AppCompatButton nextBtn, @NonNull ImageView playIv,
      @NonNull DcCommonTitleBinding title, @NonNull View videoBgView) {
    this.rootView = rootView;
    this.descVv = descVv;
    this.frameIv = frameIv;
    this.infoTv = infoTv;
    this.nextBtn = nextBtn;
    this.playIv = playIv;
    this.title = title;
    this.videoBgView = videoBgView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityWordVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityWordVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout root that bind expects, and the optional
    // attach happens by hand afterwards. attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dc_activity_word_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityWordVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step records its id before searching, so a break leaves id on the first missing view.
    // Lookup order decides which absent view is reported: with frame_iv and next_btn both absent,
    // frame_iv is named.
    missingId: {
      id = R.id.desc_vv;
      VideoView descVv = ViewBindings.findChildViewById(rootView, id);
      if (descVv == null) {
        break missingId;
      }

      id = R.id.frame_iv;
      ImageView frameIv = ViewBindings.findChildViewById(rootView, id);
      if (frameIv == null) {
        break missingId;
      }

      id = R.id.info_tv;
      TextView infoTv = ViewBindings.findChildViewById(rootView, id);
      if (infoTv == null) {
        break missingId;
      }

      id = R.id.next_btn;
      AppCompatButton nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.play_iv;
      ImageView playIv = ViewBindings.findChildViewById(rootView, id);
      if (playIv == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // A missing title breaks out before this call, and video_bg_view, looked up next, is then
      // never checked.
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      id = R.id.video_bg_view;
      View videoBgView = ViewBindings.findChildViewById(rootView, id);
      if (videoBgView == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new DcActivityWordVideoBinding((ConstraintLayout) rootView, descVv, frameIv, infoTv,
          nextBtn, playIv, binding_title, videoBgView);
    }
    // Reached only through a break. getResourceName gives package:type/entry, so a missing play_iv
    // yields a message ending in id/play_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
