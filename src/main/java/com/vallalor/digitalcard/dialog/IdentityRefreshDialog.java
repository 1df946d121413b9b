/*
 * Centered notice telling the user that a credential was updated by its issuer, naming the
 * credential type in Chinese via CredentialTypeMapUtil. It reports the close tap to the listener.
 */
package com.vallalor.digitalcard.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.util.CredentialTypeMapUtil;
import com.vallalor.library.xpopup.core.CenterPopupView;

/**
 * @describe 凭证更新提示
 */
public class IdentityRefreshDialog extends CenterPopupView {

    private OnDialogClickListener listener;
    /**
     * Raw credential type string; it must be non-null because onCreate splits it.
     */
    private String didType;

    public IdentityRefreshDialog(@NonNull Context context, String didType, OnDialogClickListener listener) {
        super(context);
        this.didType = didType;
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_identity_refresh;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        String contentText = "        您的“";
        // didType may be comma-separated. The second entry is mapped when present, otherwise the
        // first, e.g. "A,B" maps "B".
        String[] typeArr = didType.split(",");
        String localType = typeArr.length > 1 ? typeArr[1] : typeArr[0];
        contentText = contentText + CredentialTypeMapUtil.getInstance().getChinese(localType);
        contentText = contentText + "”凭证已由发证方更新，需要获取最新的凭证。";
        ((TextView)findViewById(R.id.content_tv)).setText(contentText);
        findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog does not dismiss itself; onConfirm receives it so the caller can.
                if (listener != null) {
                    listener.onConfirm(IdentityRefreshDialog.this);
                }
            }
        });
    }

    public interface OnDialogClickListener {
        void onConfirm(CenterPopupView dialog);
    }
}
