/*
 * Receives callback intents for the digital pocket API and hands them to DigitalPocket, which
 * reports back through onResponse with this activity as the handler. onResponse branches on the
 * response type and casts to the subtype that type carries. It logs that subtype's fields and
 * shows a toast for QR results or errors. It always finishes the activity afterwards.
 */
package com.vallalor.digitalcard.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.vallalor.digitalcard.openapi.AuthDidAndVCResponse;
import com.vallalor.digitalcard.openapi.AuthDidResponse;
import com.vallalor.digitalcard.openapi.BaseResponse;
import com.vallalor.digitalcard.openapi.DidResponse;
import com.vallalor.digitalcard.openapi.DigitalPocket;
import com.vallalor.digitalcard.openapi.IKBAPIEventHandler;
import com.vallalor.digitalcard.openapi.QrCodeResponse;

public class AuthCallbackActivity extends Activity implements IKBAPIEventHandler {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DigitalPocket.instance().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent that reaches an existing instance is handled the same way as the one in
        // onCreate.
        DigitalPocket.instance().handleIntent(intent, this);
    }

    @Override
    public void onResponse(BaseResponse reps) {
        // A non-zero errorCode skips all type handling and only shows errorMsg.
        if (reps.errorCode == 0) {
            if (reps.getType() == 3) {
                DidResponse resp1 = (DidResponse) reps;
                System.out.println("did --------------------------- > " + resp1.did);
            } else if (reps.getType() == 1) {
                AuthDidResponse resp2 = (AuthDidResponse) reps;
                System.out.println(String.format("encryptCode=%s\ndid=%s", resp2.encryptCode, resp2.did));
            } else if (reps.getType() == 2) {
                AuthDidAndVCResponse resp3 = (AuthDidAndVCResponse) reps;
                System.out.println(String.format("encryptCode=%s\ndid=%s\nencryptType=%s\nvcType=%s\nvcDate=%s",
                        resp3.encryptCode, resp3.did, resp3.encryptType, resp3.vcType, resp3.vcDate));

                // Each credential string in vcList is logged on its own line.
                for (String vc : resp3.vcList) {
                    System.out.println(String.format("vc=%s", vc));
                }

                // 验签
                boolean  flag3 = DigitalPocket.instance().verifySignature("1234",resp3.encryptCode,resp3.encryptType);
                System.out.println("verify --- > "+flag3);
            }else if (reps.getType() == 4) {
                System.out.println("card back ---------------- > ");
            }
            else if (reps.getType() == 5) {
                System.out.println("card reset---------------------->");
            }else if (reps.getType() == 6) {
                QrCodeResponse qrCodeResponse = (QrCodeResponse) reps;
                String text = "";
                // Status 0 is reported as authorised. -2 (user cancelled) and -3 (user lacks the
                // required credential) get fixed explanations, and any other status appends
                // errorMsg.
                if (qrCodeResponse.status==0){
                     text = "授权成功";
                }else{
                     text = "授权失败";
                    if (qrCodeResponse.status == -2) {
                        text += "(用户取消授权)";
                    } else if (qrCodeResponse.status == -3) {
                        text += "(用户没有所需的证明/凭证)";
                    }else {
                        text += "("+qrCodeResponse.errorMsg+")";
                    }
                }
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                System.out.println(String.format("scan-------------------->flag=%s,result=%s,status=%s,uuid=%s,msg=%s", qrCodeResponse.flag,qrCodeResponse.result,qrCodeResponse.status,qrCodeResponse.uuid,qrCodeResponse.errorMsg));
            }
        } else {
            Toast.makeText(this, reps.errorMsg, Toast.LENGTH_SHORT).show();
        }
        // Runs for every response, including errors and unrecognised types, so the activity never
        // stays open after a callback.
        finish();
    }

}
