/*
 * The result of checking an authorization type expression against the local credentials: whether
 * it is met, the credential types still missing and the ones already met with their data. The
 * fields are public and read and written directly, like CardInfoBean's; both lists start empty so
 * results can be added at once.
 */
package com.vallalor.digitalcard.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 授权类型校验结果
 */
public class ValidationResultBean {
    public boolean isValid;  //是否满足
    public List<AuthTypeVcDataBean> missingCredentials = new ArrayList<>();  //缺失的凭证类型
    public List<AuthTypeVcDataBean> satisfiedCredentials = new ArrayList<>();  //已满足的凭证类型
}
