package com.vallalor.digitalcard.view.fingerprint;

/**
 * Outcomes of a fingerprint check.
 */
public interface FingerprintCallback {

    /**
     * 指纹硬件不可用
     */
    void onHwUnavailable();

    /**
     * 未录入指纹
     */
    void onNoneEnrolled();

    /**
     * 验证成功
     */
    void onSucceeded();

    /**
     * 验证失败
     */
    void onFailed();

    /**
     * 改用密码
     */
    void onUsepwd();

    /**
     * 取消验证
     */
    void onCancel();
}
