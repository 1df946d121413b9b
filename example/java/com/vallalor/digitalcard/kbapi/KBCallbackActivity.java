/*
 * The host's callback screen: the module starts <host package>.kbapi.KBCallbackActivity with its
 * results, and the host reads them back through DigitalPocket.handleIntent.
 */
package com.vallalor.digitalcard.kbapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vallalor.digitalcard.openapi.BaseResponse;
import com.vallalor.digitalcard.openapi.CommonResponse;
import com.vallalor.digitalcard.openapi.DidResponse;
import com.vallalor.digitalcard.openapi.DigitalPocket;
import com.vallalor.digitalcard.openapi.KBConstantsAPI;
import com.vallalor.digitalcard.openapi.QrCodeResponse;

/**
 * Shows what the module returned to the host as plain text, one screen per result.
 */
public class KBCallbackActivity extends AppCompatActivity {
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textView = new TextView(this);
        setContentView(textView);
        // The launching intent carries the first result.
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A result sent while this screen is already open arrives here instead of through
        // onCreate.
        handle(intent);
    }

    private void handle(Intent intent) {
        // Each response replaces the whole text, so only the latest result stays visible.
        DigitalPocket.instance().handleIntent(intent, resp -> textView.setText(describe(resp)));
    }

    private static String describe(BaseResponse resp) {
        String text = "卡包返回 type " + resp.getType();
        // The checks run in this order and the first match wins; a response of any other type
        // shows only its type line.
        if (resp instanceof DidResponse) {
            text += "\ndid: " + ((DidResponse) resp).did;
        } else if (resp instanceof QrCodeResponse) {
            QrCodeResponse qr = (QrCodeResponse) resp;
            text += "\nstatus: " + qr.status + "\nflag: " + qr.flag + "\nuuid: " + qr.uuid
                    + "\nresult: " + qr.result + "\nerrorMsg: " + qr.errorMsg;
        } else if (resp instanceof CommonResponse) {
            // Only CODE_ACCOUNT_RESET reads as a reset; every other CommonResponse type reads as a
            // plain return.
            text += resp.getType() == KBConstantsAPI.CODE_ACCOUNT_RESET ? "\n卡包已重置" : "\n从卡包返回";
        }
        return text;
    }
}
