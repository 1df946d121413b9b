/*
 * Credential type and date that getCertificateInfo returns for "member".
 */
package com.vallalor.digitalcard.openapi;

import java.io.Serializable;

public class VcInfo implements Serializable {
    public String vcType;
    public String vcDate;
}
