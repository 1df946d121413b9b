/*
 * Judges drawn gesture patterns. Setting: a pattern of at least 4 points is asked for twice, and
 * when both drawings match it is saved under the MMKV key "gesture_key" (the cell indexes joined
 * by commas) and the process is finished; a mismatch starts the setting over. Checking: a drawn
 * pattern is compared with the saved one, and each complete attempt, right or wrong, finishes the
 * check (the caller counts failures); a pattern shorter than 4 points only asks for a redraw.
 */
package com.vallalor.digitalcard.util;

import android.text.TextUtils;

import com.vallalor.common.util.MMKVUtil;

import java.util.List;

public class PatternHelper {

    /**
     * Fewest points a pattern may have.
     */
    public static final int MIN_SIZE = 4;
    private static final String GESTURE_KEY = "gesture_key";

    private String message;
    private boolean isOk;
    private boolean isFinish;
    /**
     * First drawing while setting, waiting for the confirming one.
     */
    private String tmpPwd;

    public void validateForSetting(List<Integer> hitIndexList) {
        isOk = false;
        isFinish = false;
        if (hitIndexList == null || hitIndexList.size() < MIN_SIZE) {
            tmpPwd = null;
            message = "至少连接" + MIN_SIZE + "个点，请重新绘制";
            return;
        }
        String pwd = convertToString(hitIndexList);
        if (TextUtils.isEmpty(tmpPwd)) {
            // First drawing: kept until it is confirmed.
            tmpPwd = pwd;
            message = "请再次绘制手势密码";
            isOk = true;
            return;
        }
        if (tmpPwd.equals(pwd)) {
            MMKVUtil.get().setString(GESTURE_KEY, pwd);
            message = "手势密码设置成功";
            isOk = true;
            isFinish = true;
        } else {
            tmpPwd = null;
            message = "与上次绘制不一致，请重新设置";
        }
    }

    public void validateForChecking(List<Integer> hitIndexList) {
        isOk = false;
        isFinish = false;
        if (hitIndexList == null || hitIndexList.size() < MIN_SIZE) {
            message = "至少连接" + MIN_SIZE + "个点，请重新绘制";
            return;
        }
        String storagePwd = MMKVUtil.get().getString(GESTURE_KEY);
        if (!TextUtils.isEmpty(storagePwd) && storagePwd.equals(convertToString(hitIndexList))) {
            message = "手势密码验证成功";
            isOk = true;
        } else {
            message = "手势密码错误";
        }
        isFinish = true;
    }

    public String getMessage() {
        return message;
    }

    public boolean isOk() {
        return isOk;
    }

    public boolean isFinish() {
        return isFinish;
    }

    private String convertToString(List<Integer> hitIndexList) {
        StringBuilder sb = new StringBuilder();
        for (Integer index : hitIndexList) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(index);
        }
        return sb.toString();
    }
}
