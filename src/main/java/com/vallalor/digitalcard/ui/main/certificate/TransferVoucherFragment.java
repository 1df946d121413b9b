/*
 * Lists the honor credentials held on the device as cards. registerViewModel observes the identity
 * list of a MainViewModel obtained through this.context. On each change it reloads the honor
 * templates cached under TEMPLATE_LIST, keeps the credentials that TemplateUtils.isHonor accepts,
 * and wraps them as MemberCardBean items in datas before redrawing. Pull-to-refresh asks the
 * hosting CardMainActivity to fetch again, and the resulting list change redraws the cards and
 * ends the refresh animation. Tapping a card's content opens WebContainerActivity with that card.
 */
package com.vallalor.digitalcard.ui.main.certificate;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.vallalor.common.base.BaseMvvmFragment;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.bean.MemberCardBean;
import com.vallalor.digitalcard.bean.response.TemplateVersionRspBean;
import com.vallalor.digitalcard.databinding.DcFragmentDigitalLicenseBinding;
import com.vallalor.digitalcard.mvvm.MainViewModel;
import com.vallalor.digitalcard.mvvm.main.certificate.TransferVoucherViewModel;
import com.vallalor.digitalcard.ui.main.CardMainActivity;
import com.vallalor.digitalcard.util.TemplateUtils;
import com.vallalor.digitalcard.view.CredentialView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class TransferVoucherFragment extends BaseMvvmFragment<DcFragmentDigitalLicenseBinding, TransferVoucherViewModel> {
    /**
     * It is obtained from this.context rather than the fragment, so the identity list is the one
     * held at that scope.
     */
    private MainViewModel activityViewModel;
    @Override
    protected TransferVoucherViewModel getViewModel() {
        return new ViewModelProvider(this).get(TransferVoucherViewModel.class);
    }
    /**
     * The adapter is built from this list, and the observer clears and refills it in place before
     * notifying.
     */
    private ArrayList<MultiItemEntity> datas = new ArrayList<>();
    private TransferVoucherAdapter adapter;
    /**
     * Card size in pixels, computed in initData and applied to every credential view in convert.
     */
    private int certificateWidth;
    private int certificateHeight;

    @Override
    public void init() {
        adapter = new TransferVoucherAdapter(datas);
        mBinding.list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBinding.list.setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.bg);
        mBinding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新
                ((CardMainActivity) getActivity()).fetchAndRefresh();
            }
        });
        mBinding.headerView.setColor(getResources().getColor(R.color.c_949494));
    }

    @Override
    public void initData() {
        // The width is 80% of the screen and the height is 0.38333333 of that width: a 1080 px
        // screen gives 864 by 331.
        certificateWidth = ((int) (ScreenUtils.getScreenWidth() * 0.8f));
        certificateHeight = ((int) (certificateWidth * 0.38333333f));
    }

    @Override
    protected void registerViewModel() {
        activityViewModel = new ViewModelProvider(this.context).get(MainViewModel.class);
        activityViewModel.getIdentityList().observe(this, new Observer<List<LocalVcBean>>() {
            @Override
            public void onChanged(List<LocalVcBean> locals) {
                // Because the list is cleared first, an empty or null list leaves no cards, but
                // the adapter is still notified and the refresh is still finished.
                datas.clear();
                List<TemplateVersionRspBean> list;
                String d = MMKVUtil.get().getString("TEMPLATE_LIST");
                // The template list is rebuilt on every change from the cached JSON, keeping only
                // entries whose sort is honor. With nothing cached it stays empty.
                templateList = new ArrayList<>();
                if (!TextUtils.isEmpty(d)) {
                    list = GsonUtils.fromJson(d, new TypeToken<List<TemplateVersionRspBean>>() {
                    }.getType());
                    for (TemplateVersionRspBean templateVersionRspBean : list) {
                        if (templateVersionRspBean.getSort().equals("honor")) {
                            templateList.add(templateVersionRspBean);
                        }
                    }
                }
                if (locals != null && locals.size() != 0) {
                    List<MemberCardBean> temp = new ArrayList<>();
                    for (LocalVcBean localVcBean : locals) {
                        if (TemplateUtils.isHonor(localVcBean, templateList)) {
                            // Only a blank sort is filled in; an existing sort is kept.
                            if (TextUtils.isEmpty(localVcBean.getSort())) {
                                localVcBean.setSort("honor");
                            }
                            MemberCardBean memberCardBean = new MemberCardBean(localVcBean);
                            temp.add(memberCardBean);
                        }
                    }
                    if (temp.size() > 0) {
                        datas.addAll(temp);
                    }
                }
                // This runs on every change, including an empty result, so both the list and the
                // refresh spinner settle.
                adapter.notifyDataSetChanged();
                mBinding.refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    protected void requestError(ErrorData e) {

    }

    private boolean isHonor(LocalVcBean localVcBean) {
        for (TemplateVersionRspBean templateVersionRspBean : templateList) {
            if (localVcBean.getVcType().equals(templateVersionRspBean.getVcType())) {
                localVcBean.setSort(templateVersionRspBean.getSort());
                return true;
            }
        }
        return false;
    }

    /**
     * Honor templates from the latest list change, passed to TemplateUtils.isHonor when filtering.
     */
    private List<TemplateVersionRspBean> templateList;

    CredentialView.OnCredentialViewClickListener credentialViewClickListener = new CredentialView.OnCredentialViewClickListener() {
        @Override
        public void onClick(String event, MemberCardBean dataBean) {
            // Only the toContent event is handled. The card travels in the bundle under the key
            // member, and other events do nothing.
            if (event.equals("toContent")) { //查看详情
                Bundle bundle = new Bundle();
                bundle.putSerializable("member", dataBean);
                startActivity(WebContainerActivity.class, bundle);
            }
        }
    };

    private LocalVcBean getLocalVc(String vcId) {
        String d = MMKVUtil.get().getString("VC_LIST");
        LocalVcBean cardBean = null;
        if (!TextUtils.isEmpty(d)) {
            List<LocalVcBean> list = GsonUtils.fromJson(d, new TypeToken<List<LocalVcBean>>() {
            }.getType());
            for (LocalVcBean localVc : list) {
                if (localVc.getVcId().equals(vcId)) {
                    cardBean = localVc;
                    break;
                }
            }
        }
        return cardBean;
    }

    /**
     * Type 0 items show the add layout with fixed text. Type 1 items must be MemberCardBean,
     * because convert casts them.
     */
    public class TransferVoucherAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        public TransferVoucherAdapter(@Nullable List<MultiItemEntity> data) {
            super(data);
            addItemType(0, R.layout.dc_item_member_add);
            addItemType(1, R.layout.dc_item_member_template_license);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, MultiItemEntity multiItemEntity) {
            if (multiItemEntity.getItemType() == 0) {
                holder.setText(R.id.state, "申领凭证");
            } else if (multiItemEntity.getItemType() == 1) {
                MemberCardBean memberCardBean = (MemberCardBean) multiItemEntity;
                CredentialView credentialView = holder.getView(R.id.credential_view);
                // Each recycled view is set to the size from initData, then bound to its card with
                // 1 as the second argument, and its clicks go to credentialViewClickListener.
                credentialView.getLayoutParams().width = certificateWidth;
                credentialView.getLayoutParams().height = certificateHeight;
                credentialView.setCredentialData(memberCardBean, 1);
                credentialView.setOnCredentialViewClickListener(credentialViewClickListener);
            }
        }
    }
}
