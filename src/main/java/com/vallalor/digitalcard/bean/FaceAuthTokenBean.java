/*
 * The data of the face-verification token response. No caller reads a member of it.
 */
package com.vallalor.digitalcard.bean;

public class FaceAuthTokenBean {
}
