/*
 * Lists the stored authorization records: each row shows the app that was authorized and the
 * time of the authorization, in the same pattern the detail screen receives.
 */
package com.vallalor.digitalcard.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.AuthListBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppAuthAdapter extends BaseQuickAdapter<AuthListBean, BaseViewHolder> {

    /**
     * authDate is epoch milliseconds; shown as year-month-day with 24-hour hours and minutes.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public AppAuthAdapter() {
        super(R.layout.dc_item_app_auth);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AuthListBean authListBean) {
        holder.setText(R.id.name_tv, authListBean.getAppName());
        holder.setText(R.id.info_tv, "授权时间：" + sdf.format(new Date(authListBean.getAuthDate())));
    }
}
