/*
 * Maps credential type codes to Chinese display names. It first checks the template list cached in
 * MMKV under TEMPLATE_LIST, then a built-in map, and finally returns the code itself. The cached
 * JSON is parsed again on each getChinese call. The constructor fills the built-in map, so the
 * shared instance is ready as soon as getInstance returns it.
 */
package com.vallalor.digitalcard.util;

import android.text.TextUtils;

import cn.hutool.core.util.StrUtil;

import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.bean.response.TemplateVersionRspBean;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 凭证类型映射工具类
 */
public class CredentialTypeMapUtil {
    private static CredentialTypeMapUtil util;
    private Map<String, String> map;

    private CredentialTypeMapUtil() {
        map = new HashMap<>();
        // Filling the map here means callers never need to call init themselves before getChinese.
        init();
    }

    public static CredentialTypeMapUtil getInstance() {
        if (util == null) {
            util = new CredentialTypeMapUtil();
        }
        return util;
    }

    public void init() {
        map.put("UnionCredential", "工会组织");
        map.put("ServiceCredential", "服务商");
        map.put("MembersCredential", "会员");
        map.put("WorkerMembersCredential", "注册用户");
        map.put("WelfareCredential", "福利凭证");
        map.put("TransferCredential", "转会凭证");
        map.put("OrgMemberCredential", "组织员");
        map.put("MapcollectorsCredential", "地图采集员");
        map.put("PhoneNumberCredential", "手机号凭证");
        map.put("UnitCredential", "单位");

//      成都市工会驿站凭证
        map.put("ChengduErifier", "成都市工会驿站工作员");
        map.put("ChengduBenefit01", "成都工会清凉礼包");
        map.put("ChengduBenefit02", "成都工会互保权益");

//      捐赠证书
        map.put("DonationCertificate", "捐赠证书");

//      上海送清凉礼包核销工作者凭证
        map.put("ShanghaiErifier", "全总送清凉礼包核销工作者");

//      疗休养福利券核销工作者
        map.put("RecuperationVerifier", "疗休养福利券核销工作者");

//      新就业形态劳动者
        map.put("NewFormsWorkersCredential", "新就业形态劳动者");

//        暖新礼包券
        map.put("HeartwarmingBenefit", "暖新礼包券");
    }

    /**
     * @param name 凭证英文类型
     * @return 凭证中文类型
     */
    public String getChinese(String name) {
        String chinese = null;
        String templateStr = MMKVUtil.get().getString("TEMPLATE_LIST");
        if (!TextUtils.isEmpty(templateStr)) {
            // Parsing on every call means that changes to the cached template list take effect on
            // the next lookup.
            List<TemplateVersionRspBean> sortList = GsonUtils.fromJson(templateStr, new TypeToken<List<TemplateVersionRspBean>>() {
            }.getType());
            if (sortList != null && sortList.size() > 0) {
                for (TemplateVersionRspBean versionRspBean : sortList) {
                    String vcType = versionRspBean.getVcType();
                    // vcType may hold comma-separated parts, and the second part is the local type
                    // code when it exists. For example, "x,UnionCredential" matches
                    // UnionCredential, and "UnionCredential" matches itself. The first matching
                    // template in the list wins.
                    String[] typeArr = vcType.split(",");
                    String localType;
                    if (typeArr.length > 1) {
                        localType = typeArr[1];
                    } else {
                        localType = typeArr[0];
                    }

                    if (localType.equals(name)) {
                        chinese = versionRspBean.getVcTypeName();
                        break;
                    }
                }
            }
        }

        // A matching template whose name is empty also falls through to the built-in map.
        if(TextUtils.isEmpty(chinese)){
            chinese = map.get(name);
        }

        // If both sources come up empty, the English type code itself is shown.
        return StrUtil.isEmpty(chinese) ? name : chinese;
    }

}
