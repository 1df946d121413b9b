/*
 * Centered informational dialog that shows an image, a title and a content text with a single
 * close control. All values are fixed in the constructor and written into the layout once in
 * onCreate. Close simply dismisses the dialog, and there is no listener to notify.
 */
package com.vallalor.digitalcard.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.vallalor.digitalcard.R;
import com.vallalor.library.xpopup.core.CenterPopupView;

public class CommonTipDialog extends CenterPopupView {
    private String title;
    private String content;
    private int img;
    private int titleColor;


    public CommonTipDialog(@NonNull Context context, int img, String title,int titleColor,String content) {
        super(context);
        this.img = img;
        this.title = title;
        this.titleColor = titleColor;
        this.content = content;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_common_tip;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((AppCompatImageView) findViewById(R.id.img)).setImageResource(img);
        ((AppCompatTextView) findViewById(R.id.title)).setText(title);
        ((AppCompatTextView) findViewById(R.id.title)).setTextColor(titleColor);
        ((AppCompatTextView) findViewById(R.id.content)).setText(content);
        // Closing is handled inside the dialog, so callers get no callback when it goes away.
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
