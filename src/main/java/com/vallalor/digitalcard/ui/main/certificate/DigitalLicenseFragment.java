/*
 * Lists the wallet's certificate-type credentials as cards, followed by one row of shortcut tiles
 * for applying for further credentials, and runs the chain of steps that applies for the
 * new-worker credential. The identity list observed on the shared MainViewModel is filtered
 * against the cached template list, which also sets the membership flags, and the result is
 * rebuilt into datas for DigitalLicenseAdapter to render. Applying for the new-worker credential
 * goes through this fragment's own view model in order: reverseAuthorization, DID document lookup,
 * sendVp building an encrypted presentation, uploadAuthData, applyNewFormsWorkersCredential, then
 * a refetch by the host activity. reverseAuthBean and currentDid carry state between those steps,
 * so each callback depends on the earlier ones having stored it.
 */
package com.vallalor.digitalcard.ui.main.certificate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.symmetric.SymmetricCrypto;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallalor.common.base.BaseMvvmFragment;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.adapter.ApplyCredentialAdapter;
import com.vallalor.digitalcard.bean.ApplyCredentialBean;
import com.vallalor.digitalcard.bean.CardKeyBean;
import com.vallalor.digitalcard.bean.CardPrivacyInformationBean;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.bean.MemberAddBean;
import com.vallalor.digitalcard.bean.MemberCardBean;
import com.vallalor.digitalcard.bean.VcInfoBean;
import com.vallalor.digitalcard.bean.request.UploadAuthRequestBean;
import com.vallalor.digitalcard.bean.response.ReverseAuthRspBean;
import com.vallalor.digitalcard.bean.response.TemplateVersionRspBean;
import com.vallalor.digitalcard.bean.response.VcRspBean;
import com.vallalor.digitalcard.databinding.DcFragmentDigitalLicenseBinding;
import com.vallalor.digitalcard.dialog.ApplyWorkerDialog;
import com.vallalor.digitalcard.dialog.CommonDialog;
import com.vallalor.digitalcard.dialog.RefreshVcDialog;
import com.vallalor.digitalcard.enums.LocalCredentialEnums;
import com.vallalor.digitalcard.mvvm.MainViewModel;
import com.vallalor.digitalcard.mvvm.main.certificate.DigitalLicenseViewModel;
import com.vallalor.digitalcard.ui.main.CardMainActivity;
import com.vallalor.digitalcard.ui.main.apply.ApplyCompanyActivity;
import com.vallalor.digitalcard.ui.main.apply.ApplyUnionActivity;
import com.vallalor.digitalcard.ui.main.apply.InputIdActivity;
import com.vallalor.digitalcard.ui.main.apply.LoginByPhoneActivity;
import com.vallalor.digitalcard.util.AutoSizeUtils;
import com.vallalor.digitalcard.util.EncryptUtil;
import com.vallalor.digitalcard.util.FingerPrintUtil;
import com.vallalor.digitalcard.util.TemplateUtils;
import com.vallalor.digitalcard.util.Utils;
import com.vallalor.digitalcard.util.key.KeyBean;
import com.vallalor.digitalcard.util.key.KeyManager;
import com.vallalor.digitalcard.view.CredentialView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallalor.library.xpopup.XPopup;
import com.vallalor.library.xpopup.core.CenterPopupView;
import com.did.sdk.EncryptionContext;
import com.did.sdk.EncryptionStrategy;
import com.did.sdk.PresentationService;
import com.did.sdk.enums.EncryptionEnum;
import com.did.sdk.impl.PresentationServer;
import com.did.sdk.protocol.Authentication;
import com.did.sdk.protocol.DidDocument;
import com.did.sdk.protocol.VerifiableCredential;
import com.did.sdk.protocol.external.PresentationExternal;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class DigitalLicenseFragment extends BaseMvvmFragment<DcFragmentDigitalLicenseBinding, DigitalLicenseViewModel> {

    /**
     * Backing list handed to the adapter by reference; every identity-list emission clears and
     * refills it in place and then calls notifyDataSetChanged.
     */
    private ArrayList<MultiItemEntity> datas = new ArrayList<>();
    private DigitalLicenseAdapter adapter;
    /**
     * Taken from the provider built on context rather than on this fragment, so the identity list
     * comes from that shared owner and its emissions drive this screen.
     */
    private MainViewModel activityViewModel;
    /**
     * Both sizes are computed in initData and read by the adapter when binding either row type, so
     * rows must not be bound before initData has run.
     */
    private int certificateWidth;//卡包中证件的宽
    private int certificateHeight;//卡包中证件的高
    /**
     * Rebuilt on every identity emission from the MMKV "TEMPLATE_LIST" JSON, keeping only
     * templates whose sort is "certificate".
     */
    private List<TemplateVersionRspBean> templateList;
    /**
     * Recomputed on every emission; applyNewWorker reads it to choose between the apply dialog and
     * the prompt to register first.
     */
    private boolean isMember = false;
    /**
     * Read once in initData; used as the presentation holder, the authorizing DID and the DID sent
     * when applying.
     */
    private String currentDid;
    /**
     * Stored by the reverse-auth observer; the DID-document step, sendVp and the upload-status
     * step read its DID and uuid, so it must be set before those callbacks fire.
     */
    private ReverseAuthRspBean reverseAuthBean;

    @Override
    protected DigitalLicenseViewModel getViewModel() {
        // Scoped to this fragment, so the reverse-auth, DID-document, upload and apply LiveData
        // live only as long as the fragment.
        return new ViewModelProvider(this).get(DigitalLicenseViewModel.class);
    }

    @Override
    public void init() {
        adapter = new DigitalLicenseAdapter(datas);
        mBinding.list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBinding.list.setAdapter(adapter);
        // Pull-to-refresh asks the host to refetch; the new list returns through the identity
        // observer, which ends the spinner. The cast requires the host to be CardMainActivity.
        mBinding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                ((CardMainActivity) getActivity()).fetchAndRefresh();
            }
        });
        mBinding.headerView.setColor(getResources().getColor(R.color.c_949494));
    }

    @Override
    public void initData() {
        // Worked example: a 1080 px wide screen gives a width of 864 and a height of
        // (int)(0.36666667 × 864) = 316, because 316.8 is truncated.
        certificateWidth = (int) (ScreenUtils.getScreenWidth() * 0.8f);
        certificateHeight = (int) (0.36666667f * certificateWidth);
        // Requires the app's card info to already hold a current DID when data is initialised.
        currentDid = App.get().getCardInfo().getCurrentDID().getDid();
    }

    @Override
    protected void registerViewModel() {
        activityViewModel = new ViewModelProvider(context).get(MainViewModel.class);
        activityViewModel.getIdentityList().observe(this, new Observer<List<LocalVcBean>>() {
            @Override
            public void onChanged(List<LocalVcBean> localVcList) {
                // Clearing first keeps repeated emissions from stacking duplicate cards and extra
                // apply rows.
                datas.clear();
                /**
                 * 查询模板列表，用来对比这些卡是否是证件卡
                 */
                String templateStr = MMKVUtil.get().getString("TEMPLATE_LIST");
                // Reset even when the cached string is empty, so the certificate check then runs
                // against an empty template list.
                templateList = new ArrayList<>();
                if (!TextUtils.isEmpty(templateStr)) {
                    List<TemplateVersionRspBean> sortList = GsonUtils.fromJson(templateStr, new TypeToken<List<TemplateVersionRspBean>>() {
                    }.getType());
                    for (TemplateVersionRspBean versionRspBean : sortList) {
                        if (versionRspBean.getSort().equals("certificate")) {
                            templateList.add(versionRspBean);
                        }
                    }
                }
                // All flags start false for each emission, so a credential that has been removed
                // also removes its effect on the tiles.
                isMember = false;
                boolean hasNewWorkerCredential = false;
                boolean hasCompanyCredential = false;
                List<ApplyCredentialBean> applyCredentialList = new ArrayList<>();
                // A null or empty list skips the card loop entirely, but the apply row below is
                // still built and shown.
                if (!(localVcList == null || localVcList.size() == 0)) {
                    List<MemberCardBean> licenseList = new ArrayList<>();
                    boolean hasUnionCredential = false;
                    for (LocalVcBean localVcBean : localVcList) {
                        // Credentials that match a certificate template become cards; a blank sort
                        // is filled in as "certificate" before the card bean is created.
                        if (TemplateUtils.isCertificate(localVcBean, templateList)) {
                            if (TextUtils.isEmpty(localVcBean.getSort())) {
                                localVcBean.setSort("certificate");
                            }
                            MemberCardBean memberCardBean = new MemberCardBean(localVcBean);
                            licenseList.add(memberCardBean);
                        }
                        // Either member type counts as membership, which hides tile 0 and lets
                        // applyNewWorker show its apply dialog.
                        if (localVcBean.getVcType().equals(LocalCredentialEnums.VC_MEMBERS_TYPE.getValue())
                                || localVcBean.getVcType().equals(LocalCredentialEnums.VC_WORKERS_MEMBERS_TYPE.getValue())) {
                            isMember = true;
                        }
                        if (localVcBean.getVcType().equals(LocalCredentialEnums.VC_UNION_TYPE.getValue())) {
                            hasUnionCredential = true;
                        }
                        if (localVcBean.getVcType().equals(LocalCredentialEnums.VC_UNIT_CREDENTIAL_TYPE.getValue())) {
                            hasCompanyCredential = true;
                        }
                        if (localVcBean.getVcType().equals(LocalCredentialEnums.VC_NEW_FORMS_WORKERS_CREDENTIAL_TYPE.getValue())) {
                            hasNewWorkerCredential = true;
                        }
                    }
                    // Cards are added before the apply row, so the row of tiles always comes last
                    // in the list.
                    datas.addAll(licenseList);
                }
                // Tile order depends on the flags. Worked example: a non-member with neither a
                // new-worker nor a company credential gets [0, 3, 4, 1, 2]; a member who holds
                // both gets [3, 1].
                if (!isMember) {
                    applyCredentialList.add(new ApplyCredentialBean(0));
                }
                applyCredentialList.add(new ApplyCredentialBean(3));
                if (!hasNewWorkerCredential) {
                    applyCredentialList.add(new ApplyCredentialBean(4));
                }
                applyCredentialList.add(new ApplyCredentialBean(1));
                if (!hasCompanyCredential) {
                    applyCredentialList.add(new ApplyCredentialBean(2));
                }
                // Tiles 3 and 1 are added unconditionally, so the list is never empty and the
                // apply row is always appended.
                if (applyCredentialList.size() > 0) {
                    datas.add(new MemberAddBean(applyCredentialList));
                }
                adapter.notifyDataSetChanged();

                // Ends the pull-to-refresh spinner on every emission, whether or not a pull
                // started the refresh.
                mBinding.refreshLayout.finishRefresh();
            }
        });
        // First step of the new-worker chain: the server's reverse-authorization reply is kept for
        // later steps, and the DID document of the requesting DID is fetched next.
        mViewModel.getReverseAuth().observe(this, new Observer<ReverseAuthRspBean>() {
            @Override
            public void onChanged(ReverseAuthRspBean reverseAuthRspBean) {
                reverseAuthBean = reverseAuthRspBean;
                mViewModel.queryDidDocument(DigitalLicenseFragment.this, reverseAuthBean.getDid());
            }
        });
        // A DID document for the requester arrives. The presentation is built from the host's
        // current user credential; if there is none, a toast is shown and the chain stops here.
        mViewModel.getDidDoc().observe(this, new Observer<DidDocument>() {
            @Override
            public void onChanged(DidDocument didDocument) {
                LocalVcBean userVcBean = ((CardMainActivity) getActivity()).getCurrentUserBean();
                if (userVcBean != null) {
                    sendVp(userVcBean, didDocument);
                } else {
                    ToastUtils.showLong("数据错误，请稍后重试");
                }
            }
        });
        // The emitted status value is ignored; any emission counts as a finished upload and
        // triggers the apply call with the uuid from the reverse-auth step.
        mViewModel.getUploadStatus().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String uploadStatus) {
                mViewModel.applyNewFormsWorkersCredential(DigitalLicenseFragment.this, currentDid, reverseAuthBean.getUuid());
            }
        });
        // Once the apply returns, the host refetches, so the new credential reaches this list
        // through the identity observer.
        mViewModel.getApplyVcUrl().observe(this, new Observer<VcRspBean>() {
            @Override
            public void onChanged(VcRspBean s) {
                ((CardMainActivity) getActivity()).fetchAndRefresh();
            }
        });
    }

    @Override
    protected void requestError(ErrorData error) {
        ToastUtils.showLong(error.msg);
    }

    /**
     * 证件点击事件
     */
    CredentialView.OnCredentialViewClickListener credentialViewClickListener = new CredentialView.OnCredentialViewClickListener() {
        // Dispatches on the event string from CredentialView: "toContent" opens the card in
        // WebContainerActivity, "updata" starts renewal, and "setDefault" asks whether to make it
        // the default.
        @Override
        public void onClick(String event, MemberCardBean dataBean) {
            if (event.equals("toContent")) {//去卡证件包
                Bundle bundle = new Bundle();
                bundle.putSerializable("member", dataBean);
                startActivity(WebContainerActivity.class, bundle);
            } else if (event.equals("updata")) {//证件更新
                // Renewing either member type first passes Utils.isMemberCheckEnable; when it
                // fails, the service-hours dialog is shown with the update wording (type 2) and no
                // renewal starts.
                if (dataBean.getVcType().equals(LocalCredentialEnums.VC_WORKERS_MEMBERS_TYPE.getValue())) {
                    if (!Utils.isMemberCheckEnable()) {
                        showMemberTimeDialog("注册用户", 2);
                        return;
                    }
                }
                if (dataBean.getVcType().equals(LocalCredentialEnums.VC_MEMBERS_TYPE.getValue())) {
                    if (!Utils.isMemberCheckEnable()) {
                        showMemberTimeDialog("会员", 2);
                        return;
                    }
                }
                showChooseRefresh(dataBean);
            } else if (event.equals("setDefault")) {
                showSetDefaultDialog(dataBean);
            }
        }
    };

    /**
     * Renders item type 0 as the grid of apply tiles and item type 1 as a credential card, casting
     * each item to MemberAddBean or MemberCardBean accordingly.
     */
    public class DigitalLicenseAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        public DigitalLicenseAdapter(ArrayList<MultiItemEntity> data) {
            super(data);
            addItemType(0, R.layout.dc_item_apply_credential);
            addItemType(1, R.layout.dc_item_member_template_license);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, MultiItemEntity multiItemEntity) {
            switch (multiItemEntity.getItemType()) {
                case 0:
                    RecyclerView applyRv = (RecyclerView) holder.getView(R.id.apply_rv);
                    // The grid is as wide as a card so the tiles line up with the cards above
                    // them.
                    applyRv.getLayoutParams().width = certificateWidth;
                    applyRv.setLayoutManager(new GridLayoutManager(context, 2));
                    MemberAddBean memberAddBean = (MemberAddBean) multiItemEntity;
                    ApplyCredentialAdapter applyAdapter = new ApplyCredentialAdapter();
                    // Two columns share the card width minus a 20 dp gap. Worked example: width
                    // 864 with 20 dp converted to 60 px gives (864 − 60) / 2 = 402 px per tile.
                    applyAdapter.setWidth((int) ((certificateWidth - AutoSizeUtils.dp2px(getContext(), 20)) / 2f));
                    applyRv.setAdapter(applyAdapter);
                    // A new ApplyCredentialAdapter is created on every bind, so the tiles always
                    // reflect the list from the latest emission.
                    applyAdapter.setNewInstance(memberAddBean.getApplyList());
                    applyAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                            ApplyCredentialBean applyCredentialBean = (ApplyCredentialBean) applyAdapter.getItem(position);
                            // addType picks the target: 1 opens the union application, 2 the
                            // company one, 3 phone login, 4 the new-worker flow, and 0 the ID
                            // input screen with type 1 once the service-hours check passes.
                            if (applyCredentialBean.getAddType() == 1) {
                                startActivity(ApplyUnionActivity.class);
                            } else if (applyCredentialBean.getAddType() == 2) {
                                startActivity(ApplyCompanyActivity.class);
                            } else if (applyCredentialBean.getAddType() == 3) {
                                startActivity(LoginByPhoneActivity.class);
                            } else if (applyCredentialBean.getAddType() == 4) {
                                applyNewWorker();
                            } else if (applyCredentialBean.getAddType() == 0) {
                                if (!Utils.isMemberCheckEnable()) {
                                    showMemberTimeDialog("会员", 1);
                                    return;
                                }
                                Bundle bundle = new Bundle();
                                bundle.putString("from", "main");
                                bundle.putInt("type", 1);
                                startActivity(InputIdActivity.class, bundle);
                            }
                        }
                    });
                    break;
                case 1: {
                    MemberCardBean cardBean = (MemberCardBean) multiItemEntity;
                    // Each card is sized from the fields set in initData and shares the single
                    // click listener defined above.
                    CredentialView credentialView = holder.getView(R.id.credential_view);
                    credentialView.getLayoutParams().width = certificateWidth;
                    credentialView.getLayoutParams().height = certificateHeight;
                    credentialView.setCredentialData(cardBean, 1);
                    credentialView.setOnCredentialViewClickListener(credentialViewClickListener);
                    break;
                }
            }
        }
    }

    /**
     * 判断是否是证件
     */
    private boolean isCertificate(LocalVcBean localVcBean) {
        // Returns on the first template whose vcType equals the credential's, copying that
        // template's sort onto the credential; an empty template list returns false.
        for (TemplateVersionRspBean templateVersion : templateList) {
            if (localVcBean.getVcType().equals(templateVersion.getVcType())) {
                localVcBean.setSort(templateVersion.getSort());
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the renewal dialog; on confirm, the card's vcType picks the screen that reissues it,
     * and a type that matches no branch just closes the dialog.
     */
    private void showChooseRefresh(MemberCardBean memberCardBean) {
        new XPopup.Builder(context)
                .popupHeight(AutoSizeUtils.dp2px(context, 233))
                .popupWidth(AutoSizeUtils.dp2px(context, 300))
                .asCustom(new RefreshVcDialog(context, new RefreshVcDialog.OnDialogClickListener() {
                    @Override
                    public void onCancel(CenterPopupView dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSubmit(CenterPopupView dialog) {
                        dialog.dismiss();
                        // Union and company renewals pass the whole card as "member" so the form
                        // can start from the existing credential.
                        if (memberCardBean.getVcType().equals(LocalCredentialEnums.VC_UNION_TYPE.getValue())) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("member", memberCardBean);
                            startActivity(ApplyUnionActivity.class, bundle);
                        } else if (memberCardBean.getVcType().equals(LocalCredentialEnums.VC_UNIT_CREDENTIAL_TYPE.getValue())) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("member", memberCardBean);
                            startActivity(ApplyCompanyActivity.class, bundle);
                        } else if (memberCardBean.getVcType().equals(LocalCredentialEnums.VC_PHONE_NO_CREDENTIAL_TYPE.getValue())) {
                            // The phone number comes from the credential JSON's subject content
                            // under "mobileNumber"; with no VC data or no content, an empty phone
                            // is passed together with the vcId.
                            String phone = "";
                            if (!TextUtils.isEmpty(memberCardBean.getVcData())) {
                                VerifiableCredential verifiableCredential = JSON.parseObject(memberCardBean.getVcData(), VerifiableCredential.class);
                                if (verifiableCredential != null && verifiableCredential.getCredentialSubject().getContent() != null) {
                                    phone = (String) verifiableCredential.getCredentialSubject().getContent().get("mobileNumber");
                                }
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("phone", phone);
                            bundle.putString("vcId", memberCardBean.getVcId());
                            startActivity(LoginByPhoneActivity.class, bundle);
                        } else if (memberCardBean.getVcType().equals(LocalCredentialEnums.VC_NEW_FORMS_WORKERS_CREDENTIAL_TYPE.getValue())) {
                            // Renewing a new-worker credential goes through the same flow as its
                            // apply tile, including the membership check.
                            applyNewWorker();
                        } else if (memberCardBean.getVcType().equals(LocalCredentialEnums.VC_WORKERS_MEMBERS_TYPE.getValue())
                                || memberCardBean.getVcType().equals(LocalCredentialEnums.VC_MEMBERS_TYPE.getValue())) {
                            // Member renewals prefill the name and ID number parsed from the VC
                            // data; when that data is blank, empty strings are sent with type 1,
                            // as for a first application.
                            String name = "";
                            String idNum = "";
                            if (!TextUtils.isEmpty(memberCardBean.getVcData())) {
                                VcInfoBean vcInfoBean = GsonUtils.fromJson(memberCardBean.getVcData(), VcInfoBean.class);
                                name = vcInfoBean.getCredentialSubject().getContent().getName();
                                idNum = vcInfoBean.getCredentialSubject().getContent().getIdNumber();
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("from", "main");
                            bundle.putString("name", name);
                            bundle.putString("idNum", idNum);
                            bundle.putInt("type", 1);
                            startActivity(InputIdActivity.class, bundle);
                        }
                    }
                }))
                .show();
    }

    private void showSetDefaultDialog(MemberCardBean cardBean) {
        CommonDialog dialog = new CommonDialog(context, R.drawable.dc_icon_dialog_tip,
                "温馨提示", "是否设置为默认手机号码\n数字身份", "是", "否", 220, new CommonDialog.OnDialogClickListener() {
            @Override
            public void onCancel(CenterPopupView dialog) {
                dialog.dismiss();
            }

            @Override
            public void onSubmit(CenterPopupView dialog) {
                // The chosen card's vcId is stored under "DEFAULT_PHONE_VC_ID", then every row is
                // rebound after the store.
                MMKVUtil.get().setString("DEFAULT_PHONE_VC_ID", cardBean.getVcId());
                dialog.dismiss();
                adapter.notifyDataSetChanged();
            }
        });
        new XPopup.Builder(context)
                .asCustom(dialog)
                .show();
    }

    private void applyNewWorker() {
        // Uses the flag from the latest identity emission. Members confirm and start reverse
        // authorization; everyone else is offered the ID input screen with type 3 to register
        // first.
        if (isMember) {
            ApplyWorkerDialog dialog = new ApplyWorkerDialog(context, new ApplyWorkerDialog.OnDialogClickListener() {
                @Override
                public void onCancel(CenterPopupView dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onSubmit(CenterPopupView dialog) {
                    dialog.dismiss();
                    LocalVcBean userVcBean = ((CardMainActivity) getActivity()).getCurrentUserBean();
                    if (userVcBean != null) {
                        // Sends the second comma-separated segment of the current user's vcType;
                        // for "a,b" that is "b". A vcType without a comma throws here.
                        mViewModel.reverseAuthorization(DigitalLicenseFragment.this, currentDid, userVcBean.getVcType().split(",")[1]);
                    }
                }
            });
            new XPopup.Builder(context).asCustom(dialog).show();
        } else {
            CommonDialog dialog = new CommonDialog(context, R.drawable.dc_icon_dialog_tip,
                    "温馨提示", "需要会员/注册用户身份，是否现在申请", "是", "否", 220, new CommonDialog.OnDialogClickListener() {
                @Override
                public void onCancel(CenterPopupView dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onSubmit(CenterPopupView dialog) {
                    dialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "main");
                    bundle.putInt("type", 3);
                    startActivity(InputIdActivity.class, bundle);
                }
            });
            new XPopup.Builder(context)
                    .asCustom(dialog)
                    .show();
        }
    }

    private void sendVp(LocalVcBean userVcBean, DidDocument didDocument) {
        // Only the current user's credential goes into the presentation; each JSON string is
        // parsed into a JSONObject for the combination.
        List<String> vcStrList = new ArrayList<>();
        vcStrList.add(userVcBean.getVcData());
        // The signing key is derived again on every call from the stored mnemonic, so this needs
        // the encrypted password and private info in MMKV.
        String privateKey = generateSubFirstPrivateKey();
        LinkedList<Object> vcCombination = new LinkedList<>();
        for (String vcStr : vcStrList) {
            vcCombination.add(JSONObject.parseObject(vcStr));
        }
        // 对外的vp生成策略
        // holder 是用户did;

        PresentationExternal presentationExternal = new PresentationExternal();
        // The presentation is held by the current DID and signed with SM2 using that derived child
        // private key.
        presentationExternal.setHolder(currentDid);
        presentationExternal.setSort(0);
        presentationExternal.setEncryptionType(EncryptionEnum.RAY_SM2);
        // 使用当前DID的子私钥签名
        presentationExternal.setPrivateHex(privateKey);
        presentationExternal.setVcCombination(vcCombination);

        PresentationService presentationService = new PresentationServer();
        String vp = presentationService.generatePresentation(presentationExternal);

        EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM4);
        // A fresh SM4 key is generated for each presentation; its value is read from the map's
        // "publicKey" entry and used to encrypt the whole VP.
        HashMap<String, String> map = encryptionStrategy.generateKey();
        String sm4Key = map.get("publicKey");

        String signData = encryptionStrategy.applyDataEncryption(sm4Key, vp);

        // 用目标用户SM2公钥加密SM4密钥
        if (didDocument == null) {
            // The null check runs only after the VP is already built, so a missing document wastes
            // that work but sends nothing.
            ToastUtils.showLong("数据错误，请稍后重试");
            return;
        }
        EncryptionStrategy sm2Encryption = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
        // The SM4 key is wrapped with the public key of the first authentication entry, so the
        // document must list at least one; the key id sent below comes from that same entry.
        String encryptKey = sm2Encryption.applyDataEncryption(((Authentication) didDocument.getAuthentication().get(0)).getPublicKey(), sm4Key);

        UploadAuthRequestBean requestBean = new UploadAuthRequestBean();
        requestBean.setApplyDid(reverseAuthBean.getDid());
        requestBean.setApplySecretKeyId(((Authentication) didDocument.getAuthentication().get(0)).getId());
        requestBean.setAuthorizationDid(currentDid);
        requestBean.setAuthorizationData(signData);
        requestBean.setEncryptSymmetricKey(encryptKey);
        requestBean.setUuidServiceCode(reverseAuthBean.getUuid());

        // Besides the request, the derived private key is also passed to uploadAuthData.
        mViewModel.uploadAuthData(this, requestBean, privateKey);
    }

    /**
     * 生成当前DID的第一个子私钥
     */
    private String generateSubFirstPrivateKey() {
        // The stored password is decrypted through FingerPrintUtil, and its SHA-1 form becomes the
        // SM4 key that protects the private info holding the mnemonic.
        String pwd = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
        // 获取助记词
        SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(pwd));
        String privateInfo = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "");
        // ISO-8859-1 maps each char to exactly one byte, so the stored string must carry the
        // ciphertext one byte per char; the decrypted bytes are read as UTF-8 JSON.
        String infoStr = StrUtil.utf8Str(sm4.decrypt(privateInfo.getBytes(StandardCharsets.ISO_8859_1)));
        CardPrivacyInformationBean info = GsonUtils.fromJson(infoStr, CardPrivacyInformationBean.class);
        String seed = KeyManager.getInstance().getSeedBin(info.getMnemonic());

        // The child key path comes from the current DID's first key request, which must be a
        // CardKeyBean, so "first" here means index 0 of that list.
        CardKeyBean cardKeyBean = (CardKeyBean) App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0);

        KeyBean keyBean = KeyManager.getInstance().getSonKey(seed, cardKeyBean.getPath());

        String privateHex = keyBean.getPrivateHex();
        return privateHex;
    }

    /**
     * Type 1 gives the activation wording and type 2 the update wording; any other value leaves
     * the action empty in the message.
     */
    private void showMemberTimeDialog(String name, int type) {
        String action = "";
        if (type == 1) {
            action = "激活";
        } else if (type == 2) {
            action = "更新";
        }
        CommonDialog dialog = new CommonDialog(context, R.drawable.dc_icon_dialog_tip,
                "服务提示", "      您好！" + name + "凭证" + action + "时间为每日08:00-17:00，请您在该时段内提交身份信息进行核验，感谢理解！", 16, "关闭", 220, new CommonDialog.OnDialogClickListener() {
            @Override
            public void onCancel(CenterPopupView dialog) {
                dialog.dismiss();
            }

            @Override
            public void onSubmit(CenterPopupView dialog) {
                dialog.dismiss();
            }
        });
        // Touching outside or pressing back cannot dismiss this dialog; only its button closes it.
        new XPopup.Builder(context)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(dialog)
                .show();
    }
}
