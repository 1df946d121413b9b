/*
 * Tiles of the credentials a user can still apply for, two to a row. The tile width is set by the
 * host from the card width; addType picks the tile's background, icon and name image:
 * 0 会员, 1 工会组织, 2 单位, 3 手机号, 4 新就业形态劳动者.
 */
package com.vallalor.digitalcard.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.ApplyCredentialBean;

public class ApplyCredentialAdapter extends BaseQuickAdapter<ApplyCredentialBean, BaseViewHolder> {

    private static final int[] BG_RES = {R.drawable.dc_apply_bg_member, R.drawable.dc_apply_bg_union,
            R.drawable.dc_apply_bg_company, R.drawable.dc_apply_bg_phone, R.drawable.dc_apply_bg_worker};
    private static final int[] HEAD_RES = {R.drawable.dc_apply_head_member, R.drawable.dc_apply_head_union,
            R.drawable.dc_apply_head_company, R.drawable.dc_apply_head_phone, R.drawable.dc_apply_head_worker};
    private static final int[] NAME_RES = {R.drawable.dc_apply_name_member, R.drawable.dc_apply_name_union,
            R.drawable.dc_apply_name_company, R.drawable.dc_apply_name_phone, R.drawable.dc_apply_name_worker};
    private static final String[] NAMES = {"会员", "工会组织", "单位", "手机号", "新就业形态劳动者"};

    /**
     * Tile width in px, applied to each row's root.
     */
    private int width;

    public ApplyCredentialAdapter() {
        super(R.layout.dc_item_apply_credential_add);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ApplyCredentialBean applyCredentialBean) {
        View root = holder.getView(R.id.root);
        root.getLayoutParams().width = width;
        int type = applyCredentialBean.getAddType();
        holder.setImageResource(R.id.bg_iv, BG_RES[type]);
        holder.setImageResource(R.id.head_img, HEAD_RES[type]);
        holder.setImageResource(R.id.name_iv, NAME_RES[type]);
        holder.getView(R.id.name_iv).setContentDescription(NAMES[type]);
    }
}
