/*
 * The host's part: a short host screen that initialises the module through DigitalPocket and
 * offers each entry of its open API. The text field carries the input an entry needs: an auth
 * code for 授权, "json\nsignature\nkeyId" for 验签, a phone number for 推送手机号. A pushed phone
 * number's json, signature and key id land in it as those three lines.
 */
package com.vallalor.digitalcard.example;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vallalor.digitalcard.openapi.DigitalPocket;
import com.vallalor.digitalcard.openapi.EnvEnum;
import com.vallalor.digitalcard.openapi.IOpenAPI;
import com.vallalor.digitalcard.openapi.PocketInfo;
import com.vallalor.digitalcard.openapi.VcInfo;

public class HostActivity extends AppCompatActivity {
    private LinearLayout root;
    private EditText input;
    private TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IOpenAPI pocket = DigitalPocket.instance();
        pocket.init(this, EnvEnum.TEST, (did, phone, signature, keyId) -> {
            // the signed text is {"did","mobile"}; the three lines are what 验签 takes
            JsonObject json = new JsonObject();
            json.addProperty("did", did);
            json.addProperty("mobile", phone);
            input.setText(json + "\n" + signature + "\n" + keyId);
            result.setText("onPushPhone\ndid: " + did + "\nphone: " + phone + "\nsignature: " + signature + "\nkeyId: " + keyId);
        });
        pocket.setWXAPI(WXAPIFactory.createWXAPI(this, "wx_host_example"));

        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(this);
        input.setHint("授权码 / 验签内容 / 手机号");
        root.addView(input);
        add("打开卡包", v -> pocket.openPocket(this, false));
        add("打开卡包并返回DID", v -> pocket.openPocket(this, true));
        add("扫码", v -> pocket.scanQrCode(this));
        add("授权", v -> pocket.vcAuth(this, text()));
        add("卡包信息", v -> {
            PocketInfo info = pocket.hasPocket();
            VcInfo member = pocket.getCertificateInfo("member");
            result.setText(info == null ? "无卡包" : "did: " + pocket.getDid() + "\n名称: " + info.name
                    + "\n凭证数: " + info.vcCount + "\n凭证类型: " + pocket.getList()
                    + "\n会员凭证日期: " + (member == null ? "" : member.vcDate));
        });
        add("验签", v -> {
            String[] parts = text().split("\n");
            result.setText(parts.length < 3 ? "请输入 json、签名、keyId 三行"
                    : "验签结果: " + pocket.verifySignature(parts[0], parts[1], parts[2]));
        });
        add("推送手机号", v -> pocket.pushPhone(pocket.getDid(), text()));
        add("退出卡包", v -> pocket.exit());
        result = new TextView(this);
        root.addView(result);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(root);
        setContentView(scrollView);
    }

    private String text() {
        return input.getText().toString().trim();
    }

    private void add(String label, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(listener);
        root.addView(button);
    }
}
