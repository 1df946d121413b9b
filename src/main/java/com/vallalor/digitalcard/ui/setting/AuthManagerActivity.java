/*
 * Lists the authorization records stored as JSON under AUTH_LIST. A tap opens AuthInfoActivity
 * with the record's formatted date, vcType and its list position. When REFRESH_AUTH_LOG_EVENT
 * arrives, posted after a deletion, the list is re-read so removed records disappear. loadVcData
 * separately scans the stored VC_LIST for a member-type credential to fill vcType.
 */
package com.vallalor.digitalcard.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.vallalor.common.base.BaseActivity;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.adapter.AppAuthAdapter;
import com.vallalor.digitalcard.bean.AuthListBean;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.databinding.DcActivityAuthManagerBinding;
import com.vallalor.digitalcard.enums.LocalCredentialEnums;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AuthManagerActivity extends BaseActivity<DcActivityAuthManagerBinding> {

    /**
     * Same order as the stored list, so an adapter position is also a valid index into AUTH_LIST.
     */
    private List<AuthListBean> authList;
    private AppAuthAdapter authAdapter;
    private String vcType;
    /**
     * Pattern gives year-month-day with 24-hour hours and minutes.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    public void init() {
        initToolBar(R.color.dc_color_primary, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar,null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");

        mBinding.authRv.setLayoutManager(new LinearLayoutManager(this));
        authAdapter = new AppAuthAdapter();
        mBinding.authRv.setAdapter(authAdapter);

        authAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                AuthListBean bean = (AuthListBean) adapter.getItem(position);
                Bundle bundle = new Bundle();
                // authDate is handed to Date as epoch milliseconds.
                bundle.putString("date", sdf.format(new Date(bean.getAuthDate())));
                bundle.putString("type", vcType);
                // AuthInfoActivity reloads AUTH_LIST and reads this position from it.
                bundle.putInt("index", position);
                startActivity(AuthInfoActivity.class, bundle);
            }
        });

        LiveEventBus.get("REFRESH_AUTH_LOG_EVENT", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                loadLog();
            }
        });
    }

    @Override
    public void initData() {
        loadLog();
        loadVcData();
    }

    private void loadLog() {
        String logStr = MMKVUtil.get().getString("AUTH_LIST");
        if (TextUtils.isEmpty(logStr)) {
            authList = new ArrayList<>();
        } else {
            authList = GsonUtils.fromJson(logStr, new TypeToken<List<AuthListBean>>() { }.getType());
        }
        // Replaces the adapter's data wholesale, so the list shows exactly what is stored.
        authAdapter.setNewInstance(authList);
    }

    private void loadVcData() {
        String vcStr = MMKVUtil.get().getString("VC_LIST");
        List<LocalVcBean> vcList;
        if (TextUtils.isEmpty(vcStr)) {
            vcList = new ArrayList<>();
        } else {
            vcList = GsonUtils.fromJson(vcStr, new TypeToken<List<LocalVcBean>>() { }.getType());
        }
        // Takes the first credential whose type is either member type. If none matches, vcType
        // keeps its previous value, null at first.
        for (LocalVcBean vcBean : vcList) {
            if (vcBean.getVcType().equals(LocalCredentialEnums.VC_MEMBERS_TYPE.getValue()) || vcBean.getVcType().equals(LocalCredentialEnums.VC_WORKERS_MEMBERS_TYPE.getValue())) {
                vcType = vcBean.getVcType();
                break;
            }
        }
    }
}
