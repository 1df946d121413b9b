/*
 * The reply of a verification confirmation. No caller reads a member of it.
 */
package com.vallalor.digitalcard.bean.response;

public class ChengduRspBean {
}
