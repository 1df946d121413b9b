/*
 * Runs a send-code countdown on a TextView, showing the seconds left on each tick and restoring
 * the send label at the end. `isStart` tells callers whether a countdown is running.
 */
package com.vallalor.digitalcard.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 计时器类，控制控件，到点后自动更新
 */
public class TimeCountUtils extends CountDownTimer {

    private TextView sendTv;
    private boolean isStart = false;
    public TimeCountUtils(long millisInFuture, long countDownInterval, TextView sendTv) {
        super(millisInFuture, countDownInterval);
        this.sendTv = sendTv;
    }

    public boolean isStart(){
        return isStart;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        isStart = true;
        if (null != sendTv) {
            // Integer division truncates, so 59500 ms shows as 59s.
            sendTv.setText(String.format("%ss后重试", millisUntilFinished / 1000));
        }
    }

    @Override
    public void onFinish() {
        isStart = false;
        if (null != sendTv) {
            sendTv.setText("发送验证码");
        }
    }
}
