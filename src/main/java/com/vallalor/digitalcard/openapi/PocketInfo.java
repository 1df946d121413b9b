/*
 * Summary of the current DID, name, avatar and credential count that hasPocket returns.
 */
package com.vallalor.digitalcard.openapi;

import android.graphics.Bitmap;

import java.io.Serializable;

public class PocketInfo implements Serializable {

    public String did;

    public Bitmap avatarBitmap;

    public String name;

    public int vcCount;

}
