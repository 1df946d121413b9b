/*
 * Shows the current DID account's avatar and name and saves an edited name when the user leaves.
 * initData reads the account from App's card info. Tapping the avatar opens AvatarActivity with
 * the current index. That picker saves the choice itself and posts REFRESH_AVATAR_EVENT, which
 * this screen observes to swap the image. Both the toolbar back and the system back run save()
 * before the screen closes.
 */
package com.vallalor.digitalcard.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.vallalor.common.base.BaseActivity;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.Constants;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.CardInfoBean;
import com.vallalor.digitalcard.databinding.DcActivityAccountBinding;
import com.blankj.utilcode.util.GsonUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class AccountActivity extends BaseActivity<DcActivityAccountBinding> {


    /**
     * Name as loaded by initData; save() compares the edited text with it so an unchanged name
     * causes no write. It stays null if no current account exists.
     */
    private String name;
    /**
     * Index into Constants.HEAD_RESOURCE; it stays 0 when the account has no stored image.
     */
    private int headIndex = 0;

    @Override
    public void init() {
        initToolBar(R.color.dc_color_primary, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, new OnMenuCallback() {
            @Override
            public void onBackClick() {
                // Saving here as well as in onBackPressed means both exit paths persist the name.
                save();
                finish();
            }
        });
        mBinding.title.centerTitle.setText("工会数字身份卡包");
        mBinding.headImg.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Bundle bundle = new Bundle();
                // No "from" extra is sent, so AvatarActivity takes its default path: it writes the
                // choice to the card info and posts REFRESH_AVATAR_EVENT.
                bundle.putInt("head", headIndex);
                startActivity(AvatarActivity.class, bundle);
            }
        });

        LiveEventBus.get("REFRESH_AVATAR_EVENT", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer index) {
                headIndex = index;
                mBinding.headImg.setImageResource(Constants.HEAD_RESOURCE[index]);
            }
        });
    }

    @Override
    public void initData() {
        // With no card info or no current account the screen keeps its default avatar and an empty
        // name, and name stays null.
        if (App.get().getCardInfo() == null || App.get().getCardInfo().getCurrentDID() == null) return;
        CardInfoBean.DIDAccountBean accountBean =  App.get().getCardInfo().getCurrentDID();
        if (!TextUtils.isEmpty(accountBean.getImage())) {
            // The image is stored as the index in decimal text, e.g. "3" selects HEAD_RESOURCE[3],
            // matching what AvatarActivity writes with index + "".
            headIndex = Integer.parseInt(accountBean.getImage());
        }
        name = accountBean.getName();
        mBinding.headImg.setImageResource(Constants.HEAD_RESOURCE[headIndex]);
        mBinding.name.setText(name);
    }

    @Override
    public void onBackPressed() {
        save();
        super.onBackPressed();
    }

    private void save() {
        String newName = mBinding.name.getText().toString();
        // A cleared field or the same name returns early, so nothing is persisted or posted.
        if (TextUtils.isEmpty(newName) || newName.equals(name)) return;

        // The current account and its entry in the account list are updated separately, the entry
        // being matched by its did string, so both hold the new name before serialization.
        if (App.get().getCardInfo() == null || App.get().getCardInfo().getCurrentDID() == null) return;
        CardInfoBean.DIDAccountBean didAccount = App.get().getCardInfo().getCurrentDID();
        didAccount.setName(newName);
        for (CardInfoBean.DIDAccountBean account : App.get().getCardInfo().getDidAccounts()) {
            if (account.getDid().equals(didAccount.getDid())) {
                account.setName(newName);
                break;
            }
        }
        // The whole card info is written back under CARD_INFO, replacing the stored copy.
        String cardStr = GsonUtils.toJson(App.get().getCardInfo());
        MMKVUtil.get().setString("CARD_INFO", cardStr);
        LiveEventBus.get("REFRESH_NICKNAME_EVENT").post(newName);
    }
}
