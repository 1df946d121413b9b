/*
 * Mirrors a verifiable credential as a tree of plain beans: a top-level id, validity strings, a
 * type list and an issuer, plus nested objects for the subject, the proof, the credential status
 * and the refresh service. The subject holds a Content object with the claim values and a
 * MerkleCertificate. Every leaf is a String or a List of String with no parsing, defaults or
 * checks. Any part never set stays null, so code walking from VcInfoBean down to Content must
 * null-check each level. All nested classes are inner, not static, so each instance belongs to an
 * instance of the class that encloses it.
 */
package com.vallalor.digitalcard.bean;

import java.util.List;

/**
 * VC 信息
 */
public class VcInfoBean {
    /**
     * Credential identifier as given, null until set; it is separate from CredentialSubject.id and
     * CredentialStatus.id, and setting one never changes the others.
     */
    private String id;
    /**
     * Start and end of validity are raw strings that this class never parses or compares, so
     * checks such as not yet valid or expired must parse both first; each is null when not set.
     */
    private String validFrom;
    private String validUntil;
    /**
     * Entry point to the claim data: content holds the values and merkleCertificate holds the
     * root, signature, seed and sign method; both are null when not set.
     */
    private CredentialSubject credentialSubject;
    /**
     * Stored as a list of type names; getType returns that same list object, and it is null, not
     * empty, when never set.
     */
    private List<String> type;
    /**
     * Issuer as one plain string, separate from Content.issuer; setting one never changes the
     * other.
     */
    private String issuer;
    /**
     * Signature block, held as strings only; nothing in this class checks the signature.
     */
    private Proof proof;
    /**
     * Status and refresh service each carry just an id and a type, but they are separate classes,
     * so one cannot be assigned where the other is expected.
     */
    private CredentialStatus credentialStatus;
    private RefreshService refreshService;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public CredentialStatus getCredentialStatus() {
        return credentialStatus;
    }

    public void setCredentialStatus(CredentialStatus credentialStatus) {
        this.credentialStatus = credentialStatus;
    }

    public RefreshService getRefreshService() {
        return refreshService;
    }

    public void setRefreshService(RefreshService refreshService) {
        this.refreshService = refreshService;
    }

    public CredentialSubject getCredentialSubject() {
        return credentialSubject;
    }

    public void setCredentialSubject(CredentialSubject credentialSubject) {
        this.credentialSubject = credentialSubject;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public String getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(String validUntil) {
        this.validUntil = validUntil;
    }

    public List<String> getType() {
        return type;
    }

    public void setType(List<String> type) {
        this.type = type;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public Proof getProof() {
        return proof;
    }

    public void setProof(Proof proof) {
        this.proof = proof;
    }

    /**
     * Inner class, so code outside VcInfoBean needs an existing outer instance to create one, as
     * in info.new CredentialStatus(), and each instance keeps a reference to that outer object.
     */
    public class CredentialStatus {
        private String id;
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
    /**
     * Same shape as CredentialStatus, with id and type both null until set, but it is a distinct
     * type.
     */
    public class RefreshService {
        private String id;
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Inner class that itself contains two inner classes, so building a Content by hand needs a
     * CredentialSubject, which in turn needs a VcInfoBean: first info.new CredentialSubject(),
     * then subject.new Content().
     */
    public class CredentialSubject {


        private Content content;
        /**
         * Subject identifier, a plain string separate from the credential id above.
         */
        private String id;
        private MerkleCertificate merkleCertificate;

        public Content getContent() {
            return content;
        }

        public void setContent(Content content) {
            this.content = content;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public MerkleCertificate getMerkleCertificate() {
            return merkleCertificate;
        }

        public void setMerkleCertificate(MerkleCertificate merkleCertificate) {
            this.merkleCertificate = merkleCertificate;
        }

        /**
         * Flat holder for claim values: every field is an optional String, and a credential fills
         * only the ones its data supplies, leaving the rest null. Callers reading any field must
         * allow for null.
         */
        public class Content {
            private String name;
            private String idNumber;
            private String politicalLandscape;
            private String joinUnionDate;
            private String registrationArea;
            private String unitName;

            /**
             * Date and time values here, such as effectiveStartTime, effectiveEndTime and
             * transferTime, are unparsed strings, and start and end are not checked against each
             * other.
             */
            private String unionName;
            private String welfareDescription;
            private String effectiveStartTime;
            private String effectiveEndTime;
            private String fullName;
            private String transferTime;

            /**
             * code, unionPerson and unionCode are independent strings; no link between them is
             * enforced.
             */
            private String code;
            private String unionPerson;
            private String unionCode;

            private String leader;
            private String unionAddress;
            private String basicUnionType;
            private String createUnionDate;
            /**
             * certDateStart and certDateEnd are a pair only by name; nothing keeps start before
             * end or requires both to be set.
             */
            private String certDateStart;
            private String certDateEnd;
            private String issuingAuthority;

            private String issueUnitName;

            /**
             * The org-prefixed fields are read and written one by one; orgUscc is stored exactly
             * as received, with no length or character check.
             */
            private String orgPosition;
            private String orgName;
            private String orgUscc;
            private String orgLegalName;


            /**
             * These are separate from VcInfoBean.validFrom and validUntil; setting the validity in
             * one place gives no value in the other.
             */
            private String expirationDate;
            private String issueDate;
            /**
             * A second issuer field, inside the claims, independent of VcInfoBean.issuer.
             */
            private String issuer;
            private String unitCode;
            private String unitAddress;
            private String mechanismType;
            private String economicIndustry;
            private String establishmentDate;
            /**
             * Like the other ranges, operatingTermStart and operatingTermEnd are unchecked
             * strings.
             */
            private String operatingTermStart;
            private String operatingTermEnd;
            /**
             * mobile and mobileNumber are two distinct fields: a value stored through setMobile is
             * not returned by getMobileNumber, and the same holds the other way.
             */
            private String mobile;
            private String claimPurpose;
            private String tradeUnionName;
            /**
             * issueTime and issueActivationTime are kept apart, and each is null until its own
             * setter is called.
             */
            private String issueTime;
            private String issueActivationTime;

            private String mobileNumber;

            /**
             * The getters and setters follow a different order from the field list, but each pair
             * reads and writes only the field of the same name.
             */
            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIdNumber() {
                return idNumber;
            }

            public void setIdNumber(String idNumber) {
                this.idNumber = idNumber;
            }

            public String getPoliticalLandscape() {
                return politicalLandscape;
            }

            public void setPoliticalLandscape(String politicalLandscape) {
                this.politicalLandscape = politicalLandscape;
            }

            public String getJoinUnionDate() {
                return joinUnionDate;
            }

            public void setJoinUnionDate(String joinUnionDate) {
                this.joinUnionDate = joinUnionDate;
            }

            public String getRegistrationArea() {
                return registrationArea;
            }

            public void setRegistrationArea(String registrationArea) {
                this.registrationArea = registrationArea;
            }

            public String getUnitName() {
                return unitName;
            }

            public void setUnitName(String unitName) {
                this.unitName = unitName;
            }

            public String getUnionName() {
                return unionName;
            }

            public void setUnionName(String unionName) {
                this.unionName = unionName;
            }

            public String getWelfareDescription() {
                return welfareDescription;
            }

            public void setWelfareDescription(String welfareDescription) {
                this.welfareDescription = welfareDescription;
            }

            public String getEffectiveStartTime() {
                return effectiveStartTime;
            }

            public void setEffectiveStartTime(String effectiveStartTime) {
                this.effectiveStartTime = effectiveStartTime;
            }

            public String getEffectiveEndTime() {
                return effectiveEndTime;
            }

            public void setEffectiveEndTime(String effectiveEndTime) {
                this.effectiveEndTime = effectiveEndTime;
            }

            public String getFullName() {
                return fullName;
            }

            public void setFullName(String fullName) {
                this.fullName = fullName;
            }

            public String getTransferTime() {
                return transferTime;
            }

            public void setTransferTime(String transferTime) {
                this.transferTime = transferTime;
            }

            public String getIssueUnitName() {
                return issueUnitName;
            }

            public void setIssueUnitName(String issueUnitName) {
                this.issueUnitName = issueUnitName;
            }

            public String getOrgPosition() {
                return orgPosition;
            }

            public void setOrgPosition(String orgPosition) {
                this.orgPosition = orgPosition;
            }

            public String getOrgName() {
                return orgName;
            }

            public void setOrgName(String orgName) {
                this.orgName = orgName;
            }

            public String getOrgUscc() {
                return orgUscc;
            }

            public void setOrgUscc(String orgUscc) {
                this.orgUscc = orgUscc;
            }

            public String getOrgLegalName() {
                return orgLegalName;
            }

            public void setOrgLegalName(String orgLegalName) {
                this.orgLegalName = orgLegalName;
            }

            public String getExpirationDate() {
                return expirationDate;
            }

            public void setExpirationDate(String expirationDate) {
                this.expirationDate = expirationDate;
            }

            public String getIssueDate() {
                return issueDate;
            }

            public void setIssueDate(String issueDate) {
                this.issueDate = issueDate;
            }

            public String getIssuer() {
                return issuer;
            }

            public void setIssuer(String issuer) {
                this.issuer = issuer;
            }

            public String getUnitCode() {
                return unitCode;
            }

            public void setUnitCode(String unitCode) {
                this.unitCode = unitCode;
            }

            public String getLeader() {
                return leader;
            }

            public void setLeader(String leader) {
                this.leader = leader;
            }

            public String getMechanismType() {
                return mechanismType;
            }

            public void setMechanismType(String mechanismType) {
                this.mechanismType = mechanismType;
            }

            public String getEconomicIndustry() {
                return economicIndustry;
            }

            public void setEconomicIndustry(String economicIndustry) {
                this.economicIndustry = economicIndustry;
            }

            public String getEstablishmentDate() {
                return establishmentDate;
            }

            public void setEstablishmentDate(String establishmentDate) {
                this.establishmentDate = establishmentDate;
            }

            public String getOperatingTermStart() {
                return operatingTermStart;
            }

            public void setOperatingTermStart(String operatingTermStart) {
                this.operatingTermStart = operatingTermStart;
            }

            public String getOperatingTermEnd() {
                return operatingTermEnd;
            }

            public void setOperatingTermEnd(String operatingTermEnd) {
                this.operatingTermEnd = operatingTermEnd;
            }

            public String getUnitAddress() {
                return unitAddress;
            }

            public void setUnitAddress(String unitAddress) {
                this.unitAddress = unitAddress;
            }

            public String getUnionCode() {
                return unionCode;
            }

            public void setUnionCode(String unionCode) {
                this.unionCode = unionCode;
            }

            public String getUnionAddress() {
                return unionAddress;
            }

            public void setUnionAddress(String unionAddress) {
                this.unionAddress = unionAddress;
            }

            public String getBasicUnionType() {
                return basicUnionType;
            }

            public void setBasicUnionType(String basicUnionType) {
                this.basicUnionType = basicUnionType;
            }

            public String getCreateUnionDate() {
                return createUnionDate;
            }

            public void setCreateUnionDate(String createUnionDate) {
                this.createUnionDate = createUnionDate;
            }

            public String getCertDateStart() {
                return certDateStart;
            }

            public void setCertDateStart(String certDateStart) {
                this.certDateStart = certDateStart;
            }

            public String getCertDateEnd() {
                return certDateEnd;
            }

            public void setCertDateEnd(String certDateEnd) {
                this.certDateEnd = certDateEnd;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getUnionPerson() {
                return unionPerson;
            }

            public void setUnionPerson(String unionPerson) {
                this.unionPerson = unionPerson;
            }

            public String getIssuingAuthority() {
                return issuingAuthority;
            }

            public void setIssuingAuthority(String issuingAuthority) {
                this.issuingAuthority = issuingAuthority;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getClaimPurpose() {
                return claimPurpose;
            }

            public void setClaimPurpose(String claimPurpose) {
                this.claimPurpose = claimPurpose;
            }

            public String getTradeUnionName() {
                return tradeUnionName;
            }

            public void setTradeUnionName(String tradeUnionName) {
                this.tradeUnionName = tradeUnionName;
            }

            public String getIssueTime() {
                return issueTime;
            }

            public void setIssueTime(String issueTime) {
                this.issueTime = issueTime;
            }

            public String getIssueActivationTime() {
                return issueActivationTime;
            }

            public void setIssueActivationTime(String issueActivationTime) {
                this.issueActivationTime = issueActivationTime;
            }

            public String getMobileNumber() {
                return mobileNumber;
            }

            public void setMobileNumber(String mobileNumber) {
                this.mobileNumber = mobileNumber;
            }
        }

        /**
         * Holds the Merkle root, its signature, a seed and the sign method as strings; no hashing
         * or signature check is done here, so these values are only carried.
         */
        public class MerkleCertificate {
            private String merkleRoot;
            private String rootSignature;
            /**
             * Stored and returned as given, with no encoding or decoding applied.
             */
            private String seed;
            private String signMethod;

            public String getMerkleRoot() {
                return merkleRoot;
            }

            public void setMerkleRoot(String merkleRoot) {
                this.merkleRoot = merkleRoot;
            }

            public String getRootSignature() {
                return rootSignature;
            }

            public void setRootSignature(String rootSignature) {
                this.rootSignature = rootSignature;
            }

            public String getSeed() {
                return seed;
            }

            public void setSeed(String seed) {
                this.seed = seed;
            }

            public String getSignMethod() {
                return signMethod;
            }

            public void setSignMethod(String signMethod) {
                this.signMethod = signMethod;
            }
        }
    }

    /**
     * Proof data for the credential: creation time, purpose, signature value, proof type and
     * verification method, all plain strings with no validation.
     */
    public class Proof {
        private String created;
        private String proofPurpose;
        private String signatureValue;
        /**
         * A single String, while VcInfoBean.type is a List, so copying between the two needs a
         * conversion.
         */
        private String type;
        /**
         * Unrelated to TemplateConfigBean.verificationMethod despite the shared name; they are
         * separate fields in separate classes.
         */
        private String verificationMethod;

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public String getProofPurpose() {
            return proofPurpose;
        }

        public void setProofPurpose(String proofPurpose) {
            this.proofPurpose = proofPurpose;
        }

        /**
         * Returns the signature exactly as stored; nothing is decoded or verified on the way out.
         */
        public String getSignatureValue() {
            return signatureValue;
        }

        public void setSignatureValue(String signatureValue) {
            this.signatureValue = signatureValue;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getVerificationMethod() {
            return verificationMethod;
        }

        public void setVerificationMethod(String verificationMethod) {
            this.verificationMethod = verificationMethod;
        }
    }
}
