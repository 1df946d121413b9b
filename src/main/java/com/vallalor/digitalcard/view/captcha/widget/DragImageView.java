/*
 * The slider puzzle of CaptchaDialog, built on layout dc_drag_view: the background image with the
 * piece over it, and a SeekBar below that moves the piece. The SeekBar counts in pixels of the
 * background image (its maximum is the image width minus the piece width), so the position handed
 * to DragListener.onDrag when the slider is let go is the piece's left edge in image pixels. The
 * slider locks on release until the dialog unlocks it for a new puzzle; ok and fail show the
 * outcome over the image.
 */
package com.vallalor.digitalcard.view.captcha.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.vallalor.digitalcard.databinding.DcDragViewBinding;

public class DragImageView extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    private DcDragViewBinding binding;
    private DragListener dragListener;
    private Bitmap cover;
    private Bitmap block;
    private final Runnable hideTips = () -> binding.dragTvTips.setVisibility(View.GONE);

    public DragImageView(Context context) {
        this(context, null);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = DcDragViewBinding.inflate(LayoutInflater.from(context), this, true);
        binding.dragSb.setOnSeekBarChangeListener(this);
        reset();
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * Shows a new puzzle with the piece back at the left edge.
     */
    public void setUp(Bitmap cover, Bitmap block) {
        this.cover = cover;
        this.block = block;
        binding.dragIvCover.setImageBitmap(cover);
        binding.dragIvBlock.setImageBitmap(block);
        int max = (cover == null || block == null) ? 0 : Math.max(cover.getWidth() - block.getWidth(), 0);
        binding.dragSb.setMax(max);
        binding.dragSb.setProgress(0);
        binding.dragIvBlock.setTranslationX(0);
        // The piece is drawn at the scale the background is shown at, known once it is laid out.
        post(this::scaleBlock);
    }

    /**
     * true lets the user move the slider.
     */
    public void setSBUnMove(boolean enabled) {
        binding.dragSb.setEnabled(enabled);
    }

    public void ok() {
        binding.dragSb.setEnabled(false);
        showTips("验证成功", Color.argb(200, 46, 125, 50));
        View flash = binding.dragVFlash;
        flash.setTranslationX(0);
        flash.setVisibility(View.VISIBLE);
        flash.animate().translationX(binding.dragFlContent.getWidth()).setDuration(500)
                .withEndAction(() -> flash.setVisibility(View.GONE)).start();
    }

    public void fail() {
        showTips("验证失败", Color.argb(200, 198, 40, 40));
        binding.dragSb.setProgress(0);
        binding.dragIvBlock.setTranslationX(0);
        postDelayed(hideTips, 1000);
    }

    /**
     * Piece back at the start, outcome text and flash hidden, hint shown.
     */
    public void reset() {
        removeCallbacks(hideTips);
        binding.dragSb.setProgress(0);
        binding.dragIvBlock.setTranslationX(0);
        binding.dragTvTips.setVisibility(View.GONE);
        binding.dragVFlash.setVisibility(View.GONE);
        binding.dragTvTips2.setVisibility(View.VISIBLE);
    }

    private void showTips(String text, int color) {
        removeCallbacks(hideTips);
        binding.dragTvTips.setText(text);
        binding.dragTvTips.setTextColor(Color.WHITE);
        binding.dragTvTips.setBackgroundColor(color);
        binding.dragTvTips.setVisibility(View.VISIBLE);
    }

    /**
     * Shown width of the background divided by its pixel width; 1 before layout.
     */
    private float scale() {
        int shown = binding.dragIvCover.getWidth();
        if (cover == null || cover.getWidth() == 0 || shown == 0) {
            return 1f;
        }
        return shown / (float) cover.getWidth();
    }

    private void scaleBlock() {
        if (block == null) {
            return;
        }
        float scale = scale();
        ViewGroup.LayoutParams params = binding.dragIvBlock.getLayoutParams();
        params.width = Math.round(block.getWidth() * scale);
        params.height = Math.round(block.getHeight() * scale);
        binding.dragIvBlock.setLayoutParams(params);
        binding.dragIvBlock.setTranslationX(binding.dragSb.getProgress() * scale);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        binding.dragIvBlock.setTranslationX(progress * scale());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        binding.dragTvTips.setVisibility(View.GONE);
        binding.dragTvTips2.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seekBar.setEnabled(false);
        if (dragListener != null) {
            dragListener.onDrag(seekBar.getProgress());
        }
    }

    public interface DragListener {
        void onDrag(double position);
    }
}
