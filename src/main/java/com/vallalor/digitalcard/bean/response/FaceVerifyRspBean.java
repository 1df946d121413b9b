/*
 * The reply of a face verification. No caller reads a member of it.
 */
package com.vallalor.digitalcard.bean.response;

public class FaceVerifyRspBean {
}
