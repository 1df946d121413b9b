/*
 * The reply of an identity verification. No caller reads a member of it.
 */
package com.vallalor.digitalcard.bean.response;

public class IdentityVerifyRspBean {
}
