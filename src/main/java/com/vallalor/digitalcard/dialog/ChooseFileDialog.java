/*
 * Bottom sheet offering camera, gallery and file sources. Every option closes the sheet first and
 * then passes the tapped view to the listener, which tells the source apart by the view's id.
 * Cancel closes the sheet without calling the listener.
 */
package com.vallalor.digitalcard.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.vallalor.digitalcard.R;
import com.vallalor.library.xpopup.core.BottomPopupView;

public class ChooseFileDialog extends BottomPopupView {
    private OnChooseDialogClickListener listener;
    
    public ChooseFileDialog(@NonNull Context context, OnChooseDialogClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_choose_file;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        findViewById(R.id.cancel_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        findViewById(R.id.camera_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The same callback serves all three options; only the view argument differs.
                if (listener != null){
                    listener.onItemClick(view);
                }
            }
        });

        findViewById(R.id.gallery_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null){
                    listener.onItemClick(view);
                }
            }
        });

        findViewById(R.id.file_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null){
                    listener.onItemClick(view);
                }
            }
        });
    }

    /**
     * Receives the option view (camera_ll, gallery_ll or file_ll) whose id identifies the chosen
     * source.
     */
    public interface OnChooseDialogClickListener {
        void onItemClick(View view);
    }
}
