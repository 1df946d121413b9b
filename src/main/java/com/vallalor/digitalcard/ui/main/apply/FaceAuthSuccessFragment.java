/*
 * Shows the outcome of an identity claim after face authentication and sends the user onward.
 * initData copies type and the did, from, code and callback extras from the host FaceAuthActivity.
 * For types 1 and 3 with a token, it sends a checkIdentity request. When the identity LiveData
 * changes, a delayed SyncCredentialTask runs; its callback picks the local union credential, sets
 * the tips text, logs a registration event and may hand off to a third-party callback. The finish
 * button's action, set in init, depends on the type and from values stored by initData.
 */
package com.vallalor.digitalcard.ui.main.apply;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.vallalor.common.base.BaseMvvmFragment;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.common.util.ActivityManager;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.bean.MemberCardBean;
import com.vallalor.digitalcard.bean.UserIdentityBean;
import com.vallalor.digitalcard.bean.request.CheckIdentityRequestBean;
import com.vallalor.digitalcard.bean.response.VerifyRspBean;
import com.vallalor.digitalcard.databinding.DcFragmentFaceAuthSuccessBinding;
import com.vallalor.digitalcard.dialog.CommonDialog;
import com.vallalor.digitalcard.enums.LocalCredentialEnums;
import com.vallalor.digitalcard.mvvm.main.apply.CertificateApplyModel;
import com.vallalor.digitalcard.mvvm.main.apply.FaceAuthViewModel;
import com.vallalor.digitalcard.openapi.DidResponse;
import com.vallalor.digitalcard.openapi.DigitalPocket;
import com.vallalor.digitalcard.openapi.OnTypesCallbackListener;
import com.vallalor.digitalcard.task.SyncCredentialTask;
import com.vallalor.digitalcard.util.Utils;
import com.vallalor.library.xpopup.XPopup;
import com.vallalor.library.xpopup.core.CenterPopupView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceAuthSuccessFragment extends BaseMvvmFragment<DcFragmentFaceAuthSuccessBinding, CertificateApplyModel> {


    /**
     * Claim type copied from the activity: 1 and 3 go through the identity check, and 2 only
     * relabels the finish button.
     */
    private int type;

    /**
     * Token from the identity bean; an empty value means the claim failed.
     */
    private String token;

    private FaceAuthViewModel activityViewModel;

    /**
     * did is replaced by the current card's DID when from is "main"; authCode and callback are
     * used only for the AUTH_TO_MAIN hand-off.
     */
    private  String did,from,authCode,callback;


    public void init() {
        activityViewModel = new ViewModelProvider(context).get(FaceAuthViewModel.class);
        mBinding.finishBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // For types 1 and 3 the from extra picks the route. "main" refreshes the CA page
                // and closes. AUTH_TO_MAIN clears every activity and returns the code to the
                // third-party caller. Any other value may return the DID, then restarts at phone
                // login.
                if(type == 1 || type == 3) {

                    if (from.equals("main")) {
                        //本地认证，更新CA页面
                        LiveEventBus.get("REFRESH_CA_EVENT").post("1");
                        getActivity().finish();
                    }else if(from.equals("AUTH_TO_MAIN")){
                        ActivityManager.getInstance().finishAllActivity();
                        //三方授权-数字工会vc申领
                        Utils.vcAuthWithCallback(context,authCode,callback);
                    } else {
                        // When the launch extras ask for it, a success DidResponse carrying the
                        // DID goes back through DigitalPocket before navigation.
                        boolean returnDid = ((FaceAuthActivity)context).getIntentBundle().getBoolean("returnDid", false);
                        if (returnDid) {
                            DidResponse didResponse = new DidResponse();
                            didResponse.errorCode = 0;
                            didResponse.did = did;
                            DigitalPocket.instance().sendResp(getActivity(), didResponse, null);
                        }

                        // Navigation runs 50 ms later in a separate message, after this click
                        // handler returns. finishAllActivity clears the stack before the login
                        // screen starts.
                        mBinding.finishBtn.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ActivityManager.getInstance().finishAllActivity();

                                // The forwarded bundle carries the launch extras plus authType 4.
                                Bundle bundle = ((FaceAuthActivity)context).getIntentBundle();
                                bundle.putInt("authType", 4);
                                startActivity(LoginByPhoneActivity.class, bundle);
                            }
                        }, 50);
                    }

                }else if(type == 2) {

                }
            }
        });

        mBinding.authBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Closes only the host activity.
                getActivity().finish();
            }
        });

        //设置step3
        mBinding.applyHeader.stepThreeTv.setBackgroundResource(R.drawable.dc_bg_white_circle);
        // Step three is highlighted in the normal apply header; initData may hide this header for
        // re-applications.
        mBinding.applyHeader.stepThreeTv.setTextColor(getResources().getColor(R.color.c_BD1B2D));

    }

    public void initData() {

        // Every value comes from the host through a cast, so this fragment only works inside
        // FaceAuthActivity.
        type = ((FaceAuthActivity)getActivity()).getType();
        did = ((FaceAuthActivity)getActivity()).getIntentBundle().getString("did");
        from = ((FaceAuthActivity)getActivity()).getIntentBundle().getString("from");
        authCode = ((FaceAuthActivity)getActivity()).getIntentBundle().getString("code");
        callback = ((FaceAuthActivity)getActivity()).getIntentBundle().getString("callback");

        // from "main" marks a re-application. The reapply header replaces the apply header with
        // steps one and three highlighted, and the DID comes from the current card instead of the
        // intent.
        if(from.equals("main")){
            mBinding.applyHeader.getRoot().setVisibility(View.GONE);
            mBinding.reapplyHeader.getRoot().setVisibility(View.VISIBLE);
            mBinding.reapplyHeader.stepOneTv.setBackgroundResource(R.drawable.dc_bg_white_circle);
            mBinding.reapplyHeader.stepOneTv.setTextColor(getResources().getColor(R.color.c_BD1B2D));
            mBinding.reapplyHeader.stepThreeTv.setBackgroundResource(R.drawable.dc_bg_white_circle);
            mBinding.reapplyHeader.stepThreeTv.setTextColor(getResources().getColor(R.color.c_BD1B2D));
            mBinding.reapplyHeader.headerDivider.setBackgroundResource(R.color.dc_white);

            did = App.get().getCardInfo().getCurrentDID().getDid();
        }

        if (type == 2) {
            mBinding.finishBtn.setText("开通网证");

        }else if(type == 1 || type == 3) {

            // The identity is read again from the intent extras, not from the activity's view
            // model.
            UserIdentityBean identityBean = (UserIdentityBean) ((FaceAuthActivity)getActivity()).getIntentBundle().getSerializable("info");
            token = identityBean.getToken();

            // A null or empty token shows the failure state locally, and no check request is sent.
            if(TextUtils.isEmpty(token)) {
                mBinding.failTv.setVisibility(View.VISIBLE);
                mBinding.finishBtn.setText("稍后申领身份");
                mBinding.logoIv.setImageResource(R.drawable.dc_icon_create_error);
                mBinding.stateTv.setText("申领失败");
            } else {
                mBinding.finishBtn.setText("完成");
                mBinding.logoIv.setImageResource(R.drawable.dc_icon_auth_success);
                mBinding.stateTv.setText("申领成功");

                // The check is built from the identity's ID number and name plus the DID resolved
                // above; the token is passed as a separate argument.
                CheckIdentityRequestBean requestBean = new CheckIdentityRequestBean();
                requestBean.setIdNumber(identityBean.getIdCode());
                requestBean.setName(identityBean.getName());
                requestBean.setDid(did);
                getViewModel().checkIdentity(this,requestBean, identityBean.getToken());

            }
        }
    }

    @Override
    protected CertificateApplyModel getViewModel() {
       return new ViewModelProvider(this).get(CertificateApplyModel.class);
    }

    @Override
    protected void requestError(ErrorData errorData) {

        // Shows the same failure state as the empty-token branch in initData.
        mBinding.failTv.setVisibility(View.VISIBLE);
        mBinding.finishBtn.setText("稍后申领身份");
        mBinding.logoIv.setImageResource(R.drawable.dc_icon_create_error);
        mBinding.stateTv.setText("申领失败");

    }

    @Override
    protected void registerViewModel() {
        mViewModel.identity().observe(this, new Observer<VerifyRspBean>() {
            @Override
            public void onChanged(VerifyRspBean digitalCertificateBean) {
                // Waits 500 ms on the main thread, then shows loading and syncs credentials; the
                // response object itself is not inspected.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingView(true);
                        new SyncCredentialTask(new OnTypesCallbackListener() {
                            @Override
                            public void onResult(ArrayList<String> types, List<MemberCardBean> typeBeenList) {
                                showLoadingView(false);
                                // Takes the first local credential of either union type whose
                                // status is 1, 2 or 4. If none matches, vcType stays empty and the
                                // tips text is left unchanged.
                                List<LocalVcBean> localVcList = App.get().getLocalCredentialList();
                                LocalVcBean resultVcBean = null;
                                for(LocalVcBean bean : localVcList) {
                                    if(bean.getVcType().equals(LocalCredentialEnums.VC_WORKERS_MEMBERS_TYPE.getValue())
                                            ||
                                       bean.getVcType().equals(LocalCredentialEnums.VC_MEMBERS_TYPE.getValue()) ){

                                        if(bean.getStatus() == 1 || bean.getStatus() == 2 || bean.getStatus() == 4) {
                                            resultVcBean = bean;
                                            break;
                                        }
                                    }
                                }

                                String vcType = "";
                                if (resultVcBean != null) {
                                    // A member credential means both checks passed. A
                                    // workers-members credential means only a registered-user
                                    // credential was issued, and the text points to the
                                    // join/transfer action.
                                    if(resultVcBean.getVcType().equals(LocalCredentialEnums.VC_MEMBERS_TYPE.getValue())) {

                                        mBinding.tipsTv.setText("恭喜您通过了实人认证！\n恭喜您通过了实名制会员核验！\n已为您签发会员数字身份证明。");
                                        vcType = "会员数字身份证明";

                                    } else if(resultVcBean.getVcType().equals(LocalCredentialEnums.VC_WORKERS_MEMBERS_TYPE.getValue())) {

                                        mBinding.tipsTv.setText("恭喜您通过了实人认证!\n你未通过实名制会员核验!\n已为您签发注册用户数字身份证明。\n" +
                                                "若您已加入工会，请您与所在的工会组织联系，完善您的会员信息。\n" +
                                                "若您未加入工会，点击“入会转会”提交入会申请。\n");

                                        vcType = "注册用户数字身份证明";
                                    }
                                }


                                // Only a fresh creation reports the registration event, tagged
                                // with the credential label, which may be empty.
                                if(from.equals("create")) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("type",vcType);
                                    MobclickAgent.onEventObject(context, "event_registration", map);
                                }

                                //三方授权-数字工会vc申领
                                if(from.equals("AUTH_TO_MAIN")) {
                                    // Same hand-off as the finish button's AUTH_TO_MAIN branch,
                                    // here triggered automatically once the sync completes.
                                    ActivityManager.getInstance().finishAllActivity();
                                    Utils.vcAuthWithCallback(context, authCode, callback);
                                }

                                // Type 3 additionally shows the re-apply prompt after the sync.
                                if(type == 3)
                                    showApplyDialog();
                            }
                        }).execute();
                    }
                }, 500);
            }
        });
    }

    private void showApplyDialog() {
        // Single-button tip dialog; both callbacks only dismiss it.
        CommonDialog commonDialog = new CommonDialog(context, R.drawable.dc_icon_dialog_tip, "温馨提示", "请到首页点击激活新就业形态劳动者身份重新进行申领", "确定", null, 220, new CommonDialog.OnDialogClickListener() {
            @Override
            public void onCancel(CenterPopupView popupView) {
                popupView.dismiss();
            }

            @Override
            public void onSubmit(CenterPopupView popupView) {
                popupView.dismiss();
            }
        });
        new XPopup.Builder(context).asCustom(commonDialog).show();
    }
}
