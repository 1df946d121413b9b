/*
 * The reply of a reverse authorization: the did of the requesting side and the uuid of the
 * request. It has the same shape as VerifierDidRspBean (did, uuid), whose accessors it takes over.
 */
package com.vallalor.digitalcard.bean.response;

public class ReverseAuthRspBean extends VerifierDidRspBean {
}
