/*
 * Rows of the phone-number credentials to choose from. The adapter draws the caller's own list,
 * so a check toggled on a bean shows after notifyDataSetChanged.
 */
package com.vallalor.digitalcard.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.did.sdk.protocol.VerifiableCredential;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.PhoneCheckBean;

import java.util.List;

public class ChoosePhoneAdapter extends BaseQuickAdapter<PhoneCheckBean, BaseViewHolder> {

    public ChoosePhoneAdapter(List<PhoneCheckBean> data) {
        super(R.layout.dc_item_choose_phone, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PhoneCheckBean phoneCheckBean) {
        // The number is read from the credential subject's content under "mobileNumber".
        VerifiableCredential verifiableCredential = JSON.parseObject(phoneCheckBean.getLocalVcBean().getVcData(), VerifiableCredential.class);
        String mobile = (String) verifiableCredential.getCredentialSubject().getContent().get("mobileNumber");
        holder.setText(R.id.phone_tv, mobile);
        // Set in both states because recycled holders keep the state of the row they showed.
        ((AppCompatCheckBox) holder.getView(R.id.check)).setChecked(phoneCheckBean.isCheck());
    }
}
