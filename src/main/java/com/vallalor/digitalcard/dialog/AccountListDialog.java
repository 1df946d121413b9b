/*
 * Bottom sheet that lists the DID accounts held in the app's card info and lets the user pick one
 * to switch to. onCreate reads the account list and the current DID from App and keeps a local
 * selection in currentAccount. The adapter's convert checks each row against that selection. Row
 * taps only move the local selection and redraw, and nothing is reported until the finish button
 * is pressed. Finish compares the selection with the app's current DID and either hands the new
 * account to the onCheckListener or just closes.
 */
package com.vallalor.digitalcard.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.Constants;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.CardInfoBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.blankj.utilcode.util.ToastUtils;
import com.vallalor.library.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

public class AccountListDialog extends BottomPopupView {
    private AccountLlistAdapter adapter;
    private RecyclerView recyclerView;
    private ArrayList<CardInfoBean.DIDAccountBean> accountBeanArrayList;
    /**
     * Working selection inside the dialog, seeded from the app's current DID; it differs from
     * App's value only between a row tap and the finish press.
     */
    private CardInfoBean.DIDAccountBean currentAccount;
    private onCheckListener listener;


    public AccountListDialog(@NonNull Context context, onCheckListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_mian_account_list;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The list from getDidAccounts is handed to the adapter as is, so a row position indexes
        // both the adapter and accountBeanArrayList.
        accountBeanArrayList = App.get().getCardInfo().getDidAccounts();
        currentAccount = App.get().getCardInfo().getCurrentDID();
        adapter = new AccountLlistAdapter(R.layout.dc_item_account_list, accountBeanArrayList);
        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Accounts are compared by their DID string, not by object identity; tapping the
                // row that is already selected does nothing.
                if (!currentAccount.getDid().equals(accountBeanArrayList.get(position).getDid())) {
                    currentAccount = accountBeanArrayList.get(position);
                    // 修改选中效果
                    adapter.notifyDataSetChanged();
                }
            }
        });


        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app's current DID is read again here rather than taken from the value cached
                // in onCreate. When the selection differs, the dialog is not dismissed here; the
                // listener gets the dialog so it can close it after switching.
                if (!currentAccount.getDid().equals(App.get().getCardInfo().getCurrentDID().getDid())) {
                    if (null != listener) {
                        listener.onChange(AccountListDialog.this, currentAccount);
                    }
                } else {
                    dismiss();
                }
            }
        });

        findViewById(R.id.create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ToastUtils.showLong("功能暂未开放");
            }
        });

    }


    public class AccountLlistAdapter extends BaseQuickAdapter<CardInfoBean.DIDAccountBean, BaseViewHolder> {
        public AccountLlistAdapter(int layoutResId, @Nullable List<CardInfoBean.DIDAccountBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, CardInfoBean.DIDAccountBean didAccountBean) {
            // An empty image string falls back to index 0; otherwise the string must hold a
            // decimal integer that indexes Constants.HEAD_RESOURCE, e.g. "3" selects
            // HEAD_RESOURCE[3].
            int image = TextUtils.isEmpty(didAccountBean.getImage()) ? 0 : Integer.parseInt(didAccountBean.getImage());
            holder.setImageResource(R.id.img, Constants.HEAD_RESOURCE[image]);
            holder.setText(R.id.name, didAccountBean.getName());
            holder.setText(R.id.did, didAccountBean.getDid());
            // Both branches set the check box explicitly because recycled holders keep the state
            // of the row they showed before.
            if (currentAccount.getDid().equals(didAccountBean.getDid())){
                ((AppCompatCheckBox)holder.getView(R.id.check)).setChecked(true);
            }else{
                ((AppCompatCheckBox)holder.getView(R.id.check)).setChecked(false);
            }
        }
    }


    /**
     * Called from the finish button only when the picked DID differs from the app's current one.
     */
    public interface onCheckListener {
        void onChange(BottomPopupView dialog, CardInfoBean.DIDAccountBean didAccountBean);
    }

}
