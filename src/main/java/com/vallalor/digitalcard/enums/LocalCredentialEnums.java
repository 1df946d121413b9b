/*
 * The credential types the app handles itself. Each value is the full vcType string
 * "VerifiableCredential,<Type>" as stored in LocalVcBean and MemberCardBean; the part after the
 * comma is the bare type an authorization code names.
 */
package com.vallalor.digitalcard.enums;

public enum LocalCredentialEnums {
    VC_PHONE_NO_CREDENTIAL_TYPE("VerifiableCredential,PhoneNumberCredential"),
    VC_MEMBERS_TYPE("VerifiableCredential,MembersCredential"),
    VC_WORKERS_MEMBERS_TYPE("VerifiableCredential,WorkerMembersCredential"),
    VC_UNION_TYPE("VerifiableCredential,UnionCredential"),
    VC_UNIT_CREDENTIAL_TYPE("VerifiableCredential,UnitCredential"),
    VC_NEW_FORMS_WORKERS_CREDENTIAL_TYPE("VerifiableCredential,NewFormsWorkersCredential"),
    VC_ORG_MEMBER_CREDENTIAL_TYPE("VerifiableCredential,OrgMemberCredential"),
    VC_DONATION_CERTIFICATE_TYPE("VerifiableCredential,DonationCertificate");

    private final String value;

    LocalCredentialEnums(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
