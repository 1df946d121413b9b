/*
 * Sets a gesture pattern through a pattern lock view, with PatternHelper judging each drawn
 * pattern. On completion the pattern goes to PatternHelper.validateForSetting, the lock view and
 * indicator show an error state when it is not accepted, and the helper's message is displayed.
 * When the pattern is cleared and the helper reports it is finished, the screen returns RESULT_OK
 * after 500 ms.
 */
package com.vallalor.digitalcard.ui.setting;

import androidx.annotation.NonNull;

import com.vallalor.common.base.BaseActivity;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.databinding.DcActivityGesturePasswordBinding;
import com.vallalor.digitalcard.util.PatternHelper;
import com.vallalor.library.patternlocker.DefaultLockerNormalCellView;
import com.vallalor.library.patternlocker.OnPatternChangeListener;
import com.vallalor.library.patternlocker.PatternLockerView;

import java.util.List;

public class GesturePasswordActivity extends BaseActivity<DcActivityGesturePasswordBinding> {

    /**
     * Keeps the state of the setting process between patterns; its isOk, isFinish and getMessage
     * results depend on the patterns passed in so far.
     */
    private PatternHelper patternHelper;

    @Override
    public void init() {
        initToolBar(R.color.dc_color_primary, true, R.drawable.dc_icon_back, 0, mBinding.title.view,mBinding.title.toolbar,null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");

        ((DefaultLockerNormalCellView) mBinding.patternLockView.getNormalCellView()).getStyleDecorator();
        mBinding.patternLockView.setOnPatternChangedListener(new OnPatternChangeListener() {
            @Override
            public void onStart(@NonNull PatternLockerView lockerView) {

            }

            @Override
            public void onChange(@NonNull PatternLockerView lockerView, @NonNull List<Integer> hitIndexList) {

            }

            @Override
            public void onComplete(@NonNull PatternLockerView patternLockerView, @NonNull List<Integer> hitIndexList) {
                boolean isOk = isPatternOk(hitIndexList);
                patternLockerView.updateStatus(!isOk);
                mBinding.patternIndicatorView.updateState(hitIndexList, !isOk);
                updateMsg();
            }

            @Override
            public void onClear(@NonNull PatternLockerView patternLockerView) {
                // The result is returned only on clear, not on completion, so the final pattern
                // stays visible until the view clears it.
                if (patternHelper.isFinish()) {
                    mBinding.msgTv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }, 500L);
                }
            }
        });
        // Created after the listener is attached; the callbacks use it only when the user draws,
        // which happens after init returns.
        patternHelper = new PatternHelper();
    }

    @Override
    public void initData() {

    }

    private boolean isPatternOk(List<Integer> hitIndexList) {
        // Validation changes the helper's state first; isOk then reports the result for this
        // pattern.
        patternHelper.validateForSetting(hitIndexList);
        return patternHelper.isOk();
    }

    private void updateMsg() {
        mBinding.msgTv.setText(patternHelper.getMessage());
    }

}
