/*
 * Reveals the current DID only after the user enters the card password. The typed text is hashed
 * with SM3 and compared with the stored "CARD_PWD" value. Only on a match is the password panel
 * swapped for the DID panel. initData fills the DID text during setup, so the value is already in
 * place but stays hidden until the check passes. The copy icon puts that same displayed text on
 * the system clipboard.
 */
package com.vallalor.digitalcard.ui.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import cn.hutool.crypto.SmUtil;

import com.vallalor.common.base.BaseActivity;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.databinding.DcActivityMineDidBinding;
import com.blankj.utilcode.util.ToastUtils;

/**
 * 个人 Did 管理
 */
public class MineDidActivity extends BaseActivity<DcActivityMineDidBinding> {


    @Override
    public void init() {
        initToolBar(R.color.c_BD1B2D, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");

        mBinding.nextBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String pwd = mBinding.pwdEt.getText().toString();
                // The stored value is compared against the SM3 digest of the input, so it must
                // have been saved in that same digest form for any password to match.
                String pwd1 = MMKVUtil.get().getString("CARD_PWD", "");
                if (SmUtil.sm3(pwd).equals(pwd1)) {
                    // Hiding the input panel and showing the DID panel is the only way the DID
                    // becomes visible; a wrong password leaves both panels unchanged.
                    mBinding.inputPwdLl.setVisibility(View.GONE);
                    mBinding.didLl.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showLong("密码错误请重试！");
                }
            }
        });

        mBinding.copyIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                // "label" is only the clip's description; the copied content is exactly what didTv
                // currently shows.
                ClipData clip = ClipData.newPlainText("label",mBinding.didTv.getText().toString());
                clipboard.setPrimaryClip(clip);
                ToastUtils.showLong("已复制");
            }
        });

        // Cancel and finish both just close the screen; nothing is stored either way.
        mBinding.cancelBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        mBinding.finishBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        mBinding.didTv.setText(App.get().getCardInfo().getCurrentDID().getDid());
    }


}
