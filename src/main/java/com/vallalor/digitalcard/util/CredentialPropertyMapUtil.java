/*
 * Turns credential field names into Chinese display labels through one lazily created shared
 * instance that holds a map keyed by "Type-field". The constructor leaves the map empty, so init
 * must run once before getChinese can return any label. Until then, and for any unknown pair,
 * getChinese returns the raw field name. Calling init again only rewrites the same entries, so
 * repeat calls do no harm.
 */
package com.vallalor.digitalcard.util;

import cn.hutool.core.util.StrUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 凭证字段映射工具类
 * 凭证类型-凭证字段名称
 */
public class CredentialPropertyMapUtil {
    private static CredentialPropertyMapUtil util;
    /**
     * Keys join the credential type and the field name with a hyphen, and lookups are
     * case-sensitive, so "MembersCredential-name" and "ChengduErifier-Name" follow different
     * casing that callers must match exactly.
     */
    private Map<String, String> map;

    /**
     * The map starts empty here, unlike the type mapper, whose constructor fills its own map.
     */
    private CredentialPropertyMapUtil() {
        map = new HashMap<>();
    }

    /**
     * The first call creates the instance, and every later call returns that same object, so the
     * map filled by one init call is shared by all callers.
     */
    public static CredentialPropertyMapUtil getInstance() {
        if (util == null) {
            util = new CredentialPropertyMapUtil();
        }
        return util;
    }

    /**
     * Several types reuse the same label, such as 姓名 for both MembersCredential and
     * WorkerMembersCredential. Each label is still stored under its own type-prefixed key, so the
     * entries never collide.
     */
    public void init() {
        map.put("MembersCredential-name", "姓名");
        map.put("MembersCredential-idNumber", "身份证号");
        map.put("MembersCredential-politicalLandscape", "政治面貌");
        map.put("MembersCredential-registrationArea", "注册区域");
        map.put("MembersCredential-joinUnionDate", "入会时间");
        map.put("MembersCredential-unionName", "所属工会");
        map.put("MembersCredential-unitName", "所在单位");
        map.put("WorkerMembersCredential-name", "姓名");
        map.put("WorkerMembersCredential-idNumber", "身份证号");
        map.put("OrgMemberCredential-orgPosition", "工会职务");
        map.put("OrgMemberCredential-orgName", "组织名称");
        map.put("OrgMemberCredential-orgUscc", "组织统一社会信息代码");
        map.put("OrgMemberCredential-orgLegalName", "组织代表法人姓名");
        map.put("OrgMemberCredential-expirationDate", "有效期");
        map.put("OrgMemberCredential-issueUnitName", "签发单位");
        map.put("OrgMemberCredential-issueDate", "签发日期");
        map.put("OrgMemberCredential-issuer", "签发人");
        map.put("UnitCredential-unitName", "机构名称");
        map.put("UnitCredential-unitAddress", "注册地址");
        map.put("UnitCredential-unitCode", "单位统一信用代码");
        map.put("UnitCredential-leader", "法定代表人");
        map.put("UnitCredential-mechanismType", "机构类型");
        map.put("UnitCredential-economicIndustry", "机构行业");
        map.put("UnitCredential-establishmentDate", "成立时间");
        map.put("UnitCredential-operatingTermStart", "经营开始时间");
        map.put("UnitCredential-operatingTermEnd", "经营结束时间");
        map.put("UnionCredential-unionName", "工会名称");
        map.put("UnionCredential-unionCode", "统一社会信用代码");
        map.put("UnionCredential-leader", "法定代表人");
        map.put("UnionCredential-unionAddress", "住所");
        map.put("UnionCredential-issuingAuthority", "发证机关");
        map.put("UnionCredential-basicUnionType", "工会类型");
        map.put("UnionCredential-certDateStart", "有效期开始");
        map.put("UnionCredential-certDateEnd", "有效期结束");
        map.put("PhoneNumberCredential-mobileNumber", "手机号码");
        map.put("PhoneNumberCredential-issueTime", "签发时间");
        map.put("PhoneNumberCredential-effectiveStartTime", "有效期开始");
        map.put("PhoneNumberCredential-effectiveEndTime", "有效期结束");
//        地图采集员凭证
        map.put("MapcollectorsCredential-name", "姓名");
        map.put("MapcollectorsCredential-mobile", "手机号码");
        map.put("MapcollectorsCredential-tradeUnionName", "所属工会");
        map.put("MapcollectorsCredential-orgUscc", "工会统一社会信用代码");
        map.put("MapcollectorsCredential-issueTime", "签发日期");
        map.put("MapcollectorsCredential-issueActivationTime", "激活日期");

//        成都工会驿站凭证
        map.put("ChengduErifier-Name", "核销员姓名");
        map.put("ChengduErifier-SiteDid", "工会驿站DID");
        map.put("ChengduErifier-SiteName", "工会驿站名称");
        map.put("ChengduErifier-Phone", "核销员手机号");

        map.put("ChengduBenefit01-BenefitId", "券码编码");
        map.put("ChengduBenefit01-BenefitType", "券码种类");
        map.put("ChengduBenefit01-SiteDid", "核销点DID");
        map.put("ChengduBenefit01-SiteName", "核销站点名称");
        map.put("ChengduBenefit01-ActivityId", "活动ID");
        map.put("ChengduBenefit01-ActivityName", "活动名称");
        map.put("ChengduBenefit01-BenefitNo", "权益编号");
        map.put("ChengduBenefit01-BenefitName", "权益名称");
        map.put("ChengduBenefit01-BenefitDesc", "权益说明");
        map.put("ChengduBenefit01-BenefitNum", "权益数量");

        // ChengduBenefit02 repeats the field set of ChengduBenefit01. Because the type is part of
        // the key, both sets live side by side.
        map.put("ChengduBenefit02-BenefitId", "券码编码");
        map.put("ChengduBenefit02-BenefitType", "券码种类");
        map.put("ChengduBenefit02-SiteDid", "核销点DID");
        map.put("ChengduBenefit02-SiteName", "核销站点名称");
        map.put("ChengduBenefit02-ActivityId", "活动ID");
        map.put("ChengduBenefit02-ActivityName", "活动名称");
        map.put("ChengduBenefit02-BenefitNo", "权益编号");
        map.put("ChengduBenefit02-BenefitName", "权益名称");
        map.put("ChengduBenefit02-BenefitDesc", "权益说明");
        map.put("ChengduBenefit02-BenefitNum", "权益数量");

//        捐赠证书
        map.put("DonationCertificate-Name", "捐赠名称");
        map.put("DonationCertificate-Amount", "捐赠金额");
        map.put("DonationCertificate-Date", "捐赠日期");

//        上海送清凉礼包核销凭证
        map.put("ShanghaiErifier-Name", "核销员姓名");
        map.put("ShanghaiErifier-SiteDid", "工会驿站DID");
        map.put("ShanghaiErifier-SiteName", "工会驿站名称");
        map.put("ShanghaiErifier-Phone", "核销员手机号");

        map.put("ShanghaiBenefit-BenefitId", "券码编码");
        map.put("ShanghaiBenefit-BenefitType", "券码种类");
        map.put("ShanghaiBenefit-SiteDid", "核销点DID");
        map.put("ShanghaiBenefit-SiteName", "核销站点名称");
        map.put("ShanghaiBenefit-ActivityId", "活动ID");
        map.put("ShanghaiBenefit-ActivityName", "活动名称");
        map.put("ShanghaiBenefit-BenefitNo", "权益编号");
        map.put("ShanghaiBenefit-BenefitName", "权益名称");
        map.put("ShanghaiBenefit-BenefitDesc", "权益说明");
        map.put("ShanghaiBenefit-BenefitNum", "权益数量");
    }

    /**
     * The key is built from both arguments. For example, getChinese("UnionCredential", "leader")
     * looks up "UnionCredential-leader" and returns 法定代表人. getChinese("UnionCredential", "foo")
     * finds nothing and returns "foo". A null type produces a key that starts with "null-", which
     * also finds nothing.
     */
    public String getChinese(String type, String name) {
        String chinese = map.get(type + "-" + name);
        // isEmpty treats a missing entry (null) and an empty label the same way, and both fall
        // back to the field name.
        return StrUtil.isEmpty(chinese) ? name : chinese;
    }
}
