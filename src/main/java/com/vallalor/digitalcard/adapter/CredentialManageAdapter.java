/*
 * Rows of the locally stored credentials on the management screen: the credential's Chinese type
 * name, when it was issued, and a delete area (delete_ll) whose taps the screen handles.
 */
package com.vallalor.digitalcard.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.MemberCardBean;
import com.vallalor.digitalcard.util.CredentialTypeMapUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CredentialManageAdapter extends BaseQuickAdapter<MemberCardBean, BaseViewHolder> {

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public CredentialManageAdapter() {
        super(R.layout.dc_item_credential_manage);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MemberCardBean memberCardBean) {
        holder.setText(R.id.name_tv, typeName(memberCardBean.getVcType()));
        // issueTime holds epoch milliseconds as text.
        String time = "";
        if (!TextUtils.isEmpty(memberCardBean.getIssueTime())) {
            time = "签发时间：" + sdf.format(new Date(Long.parseLong(memberCardBean.getIssueTime())));
        }
        holder.setText(R.id.time_tv, time);
    }

    /**
     * "VerifiableCredential,Foo" is looked up as "Foo"; a type nothing names shows as is.
     */
    static String typeName(String vcType) {
        String[] types = vcType.split(",");
        String type = types.length > 1 ? types[1] : vcType;
        return CredentialTypeMapUtil.getInstance().getChinese(type);
    }
}
