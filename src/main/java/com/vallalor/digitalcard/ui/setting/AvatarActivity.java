/*
 * Lets the user pick an avatar from Constants.HEAD_RESOURCE in a three-column grid with a check
 * mark on the chosen one. The initial choice comes from the "head" extra. When "from" is 0, the
 * default, Save writes the index into the current DID account and its list entry, persists the
 * card info under CARD_INFO, posts REFRESH_AVATAR_EVENT and closes. Any other "from" value returns
 * the index to the caller as the "head" result extra instead.
 */
package com.vallalor.digitalcard.ui.setting;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.vallalor.common.base.BaseActivity;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.Constants;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.CardInfoBean;
import com.vallalor.digitalcard.databinding.DcActivityAvatarBinding;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.blankj.utilcode.util.GsonUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Arrays;
import java.util.List;

public class AvatarActivity extends BaseActivity<DcActivityAvatarBinding> {
    /**
     * Fixed-size list view of HEAD_RESOURCE; a position here equals an index into that array.
     */
    private List<Integer> datas;
    private AvatarAdapter adapter;
    /**
     * Selected position, which is also the value stored as the account's image.
     */
    private int index;
    /**
     * 0 persists the choice directly; any other value returns it as an activity result.
     */
    private int from;

    @Override
    public void init() {
        initToolBar(R.color.dc_color_primary, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");

        mBinding.headRv.setLayoutManager(new GridLayoutManager(this, 3));
        // Built before initData runs, which then supplies the list through setNewInstance.
        adapter = new AvatarAdapter(R.layout.dc_item_choose_head, datas);
        mBinding.headRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                index = position;
                // Every row is rebound so the old check mark hides and the new one shows.
                adapter.notifyDataSetChanged();
            }
        });

        mBinding.save.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (from == 0) {
                    CardInfoBean.DIDAccountBean didAccount = App.get().getCardInfo().getCurrentDID();
                    // Stored as decimal text; AccountActivity.initData parses it back with
                    // Integer.parseInt.
                    didAccount.setImage(index + "");
                    // The matching list entry, found by did, is updated too so the serialized card
                    // info stays consistent.
                    for (CardInfoBean.DIDAccountBean account : App.get().getCardInfo().getDidAccounts()) {
                        if (account.getDid().equals(didAccount.getDid())) {
                            account.setImage(index + "");
                            break;
                        }
                    }
                    String cardStr = GsonUtils.toJson(App.get().getCardInfo());
                    MMKVUtil.get().setString("CARD_INFO", cardStr);
                    LiveEventBus.get("REFRESH_AVATAR_EVENT").post(index);
                    finish();
                } else {
                    Intent intent = getIntent();
                    // The launching intent is reused as result data, with the choice under "head".
                    intent.putExtra("head", index);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        this.index = getIntent().getIntExtra("head", 0);
        this.from = getIntent().getIntExtra("from", 0);
        datas = Arrays.asList(Constants.HEAD_RESOURCE);
        adapter.setNewInstance(datas);
    }

    class AvatarAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

        public AvatarAdapter(int layoutResId, @Nullable List<Integer> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, Integer item) {
            helper.setImageResource(R.id.head_iv, item);
            // The check mark shows only on the row whose drawable equals the entry at the selected
            // index; setGone false makes it visible.
            if (datas.get(index) == item) {
                helper.setGone(R.id.check_iv, false);
            } else {
                helper.setGone(R.id.check_iv, true);
            }
        }
    }
}
