/*
 * Read-only rows of the deleted-credential history: the credential's Chinese type name and when
 * it was deleted (the screens overwrite issueTime with the deletion time in epoch milliseconds).
 */
package com.vallalor.digitalcard.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.MemberCardBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DeleteHistoryAdapter extends BaseQuickAdapter<MemberCardBean, BaseViewHolder> {

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public DeleteHistoryAdapter() {
        super(R.layout.dc_item_delete_history);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MemberCardBean memberCardBean) {
        holder.setText(R.id.name_tv, CredentialManageAdapter.typeName(memberCardBean.getVcType()));
        String time = "";
        if (!TextUtils.isEmpty(memberCardBean.getIssueTime())) {
            time = "删除时间：" + sdf.format(new Date(Long.parseLong(memberCardBean.getIssueTime())));
        }
        holder.setText(R.id.time_tv, time);
    }
}
