/*
 * Bottom sheet for picking one or more phone-number credentials. The constructor wraps each
 * LocalVcBean in a PhoneCheckBean and pre-checks the one whose id matches the stored default, or
 * the first one if none matches. Row taps toggle their own check independently, so several rows
 * can be selected. The ok button gathers the checked credentials and reports them through
 * onSuccess, or shows a toast when none is checked.
 */
package com.vallalor.digitalcard.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.adapter.ChoosePhoneAdapter;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.bean.PhoneCheckBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.blankj.utilcode.util.ToastUtils;
import com.vallalor.library.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

public class ChoosePhoneListDialog extends BottomPopupView {
    private RecyclerView recyclerView;
    private OnDialogClickListener clickListener;
    private ChoosePhoneAdapter mAdapter;
    /**
     * Built once in the constructor and given to the adapter, so toggling a bean here changes what
     * the adapter draws after notifyDataSetChanged.
     */
    private List<PhoneCheckBean> phoneList;

    public ChoosePhoneListDialog(@NonNull Context context, List<LocalVcBean> vcBeans, OnDialogClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
        phoneList = new ArrayList<>();
        PhoneCheckBean check = null;
        // Id of the default credential, read from MMKV under DEFAULT_PHONE_VC_ID.
        String defaultVcId = MMKVUtil.get().getString("DEFAULT_PHONE_VC_ID");
        for (LocalVcBean localVcBean : vcBeans) {
            PhoneCheckBean checkBean = new PhoneCheckBean(localVcBean);
            phoneList.add(checkBean);
            // If several beans share the default id, the last one wins because check is
            // overwritten on each match.
            if (defaultVcId.equals(localVcBean.getVcId())) {
                check = checkBean;
            }
        }
        if (check != null) {
            check.setCheck(true);
        }else{
            // With no match the first credential is checked, so vcBeans must hold at least one
            // entry or get(0) throws.
            phoneList.get(0).setCheck(true);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_choose_phone;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ChoosePhoneAdapter(phoneList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                PhoneCheckBean phoneCheckBean = phoneList.get(position);
                // Toggling does not clear other rows; e.g. with row A checked and row B unchecked,
                // tapping B leaves both checked.
                phoneCheckBean.setCheck(!phoneCheckBean.isCheck());
                mAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.cancel_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onCancel(ChoosePhoneListDialog.this);
                }
            }
        });

        findViewById(R.id.ok_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelect();
            }
        });

    }

    /**
     * Results keep the order of the original vcBeans list. The dialog is not dismissed here; the
     * listener gets it together with the selection.
     */
    private void setSelect() {
        List<LocalVcBean> vcBeans = new ArrayList<>();
        for (PhoneCheckBean phoneCheckBean : phoneList) {
            if (phoneCheckBean.isCheck()) {
                vcBeans.add(phoneCheckBean.getLocalVcBean());
            }
        }
        if (vcBeans.size() > 0) {
            if (clickListener != null) {
                clickListener.onSuccess(this, vcBeans);
            }
        } else {
            // With nothing checked the listener is not called and the dialog stays open.
            ToastUtils.showLong("请选择手机号凭证");
        }
    }

    public interface OnDialogClickListener {
        void onCancel(BottomPopupView dialog);
        void onSuccess(BottomPopupView dialog,List<LocalVcBean> vcBeans);
    }
}
