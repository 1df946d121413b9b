/*
 * Shows the result of a card import and decides what its single button does, driven by the
 * `importStatus` LiveData of the host activity's `ImportCardViewModel`. Status 1 is a success, 2 a
 * failed QR scan, and any other value a general failure. `initData` restyles the step badge,
 * title, image and button text to match. `init` must run before `initData` because it fetches the
 * shared view model that the observer uses.
 */
package com.vallalor.digitalcard.ui.card.importcard;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.vallalor.common.base.BaseFragment;
import com.vallalor.common.util.ActivityManager;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.databinding.DcFragmentImportStepFinishBinding;
import com.vallalor.digitalcard.mvvm.card.importcard.ImportCardViewModel;
import com.vallalor.digitalcard.openapi.DidResponse;
import com.vallalor.digitalcard.openapi.DigitalPocket;
import com.vallalor.digitalcard.ui.main.CardMainActivity;

public class ImportStepFinishFragment extends BaseFragment<DcFragmentImportStepFinishBinding> {
    private ImportCardViewModel activityViewModel;

    @Override
    public void init() {
        // Scoping to the host activity shares this view model with `ImportCardActivity` and the
        // other import page.
        activityViewModel = new ViewModelProvider(context).get(ImportCardViewModel.class);
        mBinding.finish.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // On success with `returnDid` set, the current DID goes back to the caller through
                // `DigitalPocket` with `errorCode` 0, before the main screen is opened.
                if (activityViewModel.getImportStatus().getValue() == 1) {
                    if (activityViewModel.returnDid.getValue()) {//返回did给调用方
                        DidResponse didResponse = new DidResponse();
                        didResponse.errorCode = 0;
                        didResponse.did = App.get().getCardInfo().getCurrentDID().did;
                        DigitalPocket.instance().sendResp(getActivity(), didResponse, null);
                    }
                    // After a 50 ms delay every activity tracked by `ActivityManager` is finished
                    // and `CardMainActivity` is started with the import activity's original
                    // extras; the cast assumes the host is `ImportCardActivity`.
                    mBinding.finish.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ActivityManager.getInstance().finishAllActivity();
                            startActivity(CardMainActivity.class, ((ImportCardActivity)context).getIntentExtras());
                        }
                    }, 50);
                } else if (activityViewModel.getImportStatus().getValue() == 2) {
                    // Status 2 sends the pager back to position 0, the import page, instead of
                    // leaving.
                    activityViewModel.getStep().postValue(0);
                } else {
                    // Any other status closes the import activity.
                    context.finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        activityViewModel.getImportStatus().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                if (status == 1) {
                    mBinding.stepThreeTv.setBackgroundResource(R.drawable.dc_bg_white_circle);
                    mBinding.stepThreeTv.setTextColor(getResources().getColor(R.color.c_BD1B2D));
                    mBinding.finishBtn.setText("完成");
                    mBinding.titleTv.setText("导入成功");
                    mBinding.logoIv.setImageResource(R.drawable.dc_icon_auth_success);
                } else if (status == 2) {
                    mBinding.stepThreeTv.setBackgroundResource(R.drawable.dc_bg_white_circle_bor);
                    mBinding.stepThreeTv.setTextColor(getResources().getColor(R.color.dc_white));
                    mBinding.finishBtn.setText("返回助记词导入页");
                    mBinding.titleTv.setText("扫描二维码失败！");
                    mBinding.logoIv.setImageResource(R.drawable.dc_icon_create_error);
                } else {
                    mBinding.stepThreeTv.setBackgroundResource(R.drawable.dc_bg_white_circle_bor);
                    mBinding.stepThreeTv.setTextColor(getResources().getColor(R.color.dc_white));
                    mBinding.finishBtn.setText("稍后重新导入");
                    mBinding.titleTv.setText("导入失败");
                    mBinding.logoIv.setImageResource(R.drawable.dc_icon_create_error);
                }
            }
        });
    }
}
