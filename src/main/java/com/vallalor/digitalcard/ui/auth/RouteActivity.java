/*
 * Entry point for incoming URIs. It picks an action from the URI path and finishes at once, so it
 * never stays on screen. For "/auth" it checks that the app is set up, that a card exists and that
 * the code's format is valid, then hands the code to AuthBridgeActivity marked as "remote". For
 * "/certificate" it opens the QR code page for the first stored credential.
 */
package com.vallalor.digitalcard.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.ui.main.certificate.QrCodeActivity;
import com.vallalor.digitalcard.util.Utils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class RouteActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        Uri uri = getIntent().getData();
        System.out.println("uri -----> host = " + uri.getHost() + "  path = " + uri.getPath());
        // Paths other than "/auth" and "/certificate" do nothing except finish.
        if (uri.getPath().equals("/auth")) {//授权
            String code = uri.getQueryParameter("code");
            System.out.println("code-------------------> " + code);
            vcAuth(code);
        } else if (uri.getPath().equals("/certificate")) {//我的卡包


            toCertificate();
        }
        // Runs after either branch, including after a failed check has shown a toast.
        finish();
    }

    private void vcAuth(String code) {

        // The checks run in order and stop at the first failure, each with its own toast: app
        // context, then card info, then Utils.isAuth on the code.
        if (App.getContext() == null) {
            ToastUtils.showShort("未初始化！");
            return;
        }
        if (App.get().getCardInfo() == null) {
            ToastUtils.showShort("请先创建卡包！");
            return;
        }
        if (!Utils.isAuth(code)) {
            ToastUtils.showShort("授权规则格式错误！");
            return;
        }

        Intent intent = new Intent(RouteActivity.this, AuthBridgeActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("from", "remote");
        startActivity(intent);
    }

    private void toCertificate() {
        String vcStr = MMKVUtil.get().getString("VC_LIST");
        // Both an empty value and the JSON "[]" are treated as having no credentials.
        if (TextUtils.isEmpty(vcStr) || vcStr.equals("[]")) {
            ToastUtils.showShort("数字凭证为空！");
            return;
        }

        List<LocalVcBean> localVcList = (List<LocalVcBean>) GsonUtils.fromJson(vcStr, (Type) new TypeToken<List<LocalVcBean>>() {
        }.getType());

        Intent intent = new Intent(RouteActivity.this, QrCodeActivity.class);
        // Only the first credential in the stored list is shown.
        intent.putExtra("credentialId", localVcList.get(0).getVcId());
        startActivity(intent);
    }
}
