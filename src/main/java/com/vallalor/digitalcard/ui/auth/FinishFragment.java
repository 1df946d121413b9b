/*
 * Finish page of the authorization flow. On creation it copies the uuid, the QR code type and the
 * callback from the hosting AuthorizationActivity, so it only works inside that activity. Its
 * button reports success with status 0 through DigitalPocket for local type 2 or 3 codes, then
 * closes the activity.
 */
package com.vallalor.digitalcard.ui.auth;

import android.view.View;

import com.vallalor.common.base.BaseFragment;
import com.vallalor.digitalcard.databinding.DcFragmentAuthorizationFinishBinding;
import com.vallalor.digitalcard.openapi.DigitalPocket;
import com.vallalor.digitalcard.openapi.QrCodeResponse;

public class FinishFragment extends BaseFragment<DcFragmentAuthorizationFinishBinding> {

    private String uuid;
    private String callback;
    private int qrCodeType;

    @Override
    public void init() {
        mBinding.next.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
               // This mirrors the cancel path in AuthorizationActivity, except that status is 0
               // and errorMsg is empty. Non-local openings only finish.
               if(((AuthorizationActivity)getActivity()).openFrom().equals("local")){
                   if (qrCodeType == 3 || qrCodeType == 2) {
                       QrCodeResponse response = new QrCodeResponse();
                       response.flag = true;
                       response.result = "";
                       response.errorCode = 0;
                       response.errorMsg = "";
                       response.status = 0;
                       response.uuid = uuid;
                       DigitalPocket.instance().sendResp(getActivity(), response,callback);
                   }
               }
                getActivity().finish();
            }
        });
    }

    @Override
    public void initData() {
        // Read once here; the fields are then used when the button is clicked.
        uuid = ((AuthorizationActivity)getActivity()).getUuid();
        qrCodeType = ((AuthorizationActivity)getActivity()).getQrCodeType();
        callback = ((AuthorizationActivity)getActivity()).getCallback();
    }


}
