/*
 * Lists the credential types an authorization asks for (or asked for): each row shows the type's
 * Chinese name and the properties to be disclosed, or that the whole credential is shared when
 * the code names no properties. Optional types (needOpt 2) are marked as such.
 */
package com.vallalor.digitalcard.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.AuthCodeTypeBean;
import com.vallalor.digitalcard.bean.AuthTypeVcDataBean;
import com.vallalor.digitalcard.util.CredentialTypeMapUtil;

public class AuthCredentialAdapter extends BaseQuickAdapter<AuthTypeVcDataBean, BaseViewHolder> {

    public AuthCredentialAdapter() {
        super(R.layout.dc_item_auth_credential);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AuthTypeVcDataBean authTypeVcDataBean) {
        // getChinese falls back to the English type when nothing names it.
        String name = CredentialTypeMapUtil.getInstance().getChinese(authTypeVcDataBean.getVcType());
        AuthCodeTypeBean codeType = authTypeVcDataBean.getCodeType();
        if (codeType != null && codeType.getNeedOpt() == 2) {
            name = name + "（可选）";
        }
        holder.setText(R.id.name_tv, name);

        StringBuilder property = new StringBuilder();
        if (codeType != null && codeType.getChooseProperty() != null) {
            for (AuthCodeTypeBean.SubProperty subProperty : codeType.getChooseProperty()) {
                if (property.length() > 0) {
                    property.append("、");
                }
                property.append(subProperty.getCnName());
            }
        }
        holder.setText(R.id.property_tv, property.length() > 0 ? property.toString() : "全部信息");
    }
}
