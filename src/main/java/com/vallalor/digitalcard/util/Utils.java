/*
 * Collects static helpers used across the card app: input checks (password, phone, Chinese name,
 * 18-digit ID number, dates), key recovery and SM2 signing, and evaluation of authorization codes
 * against locally held credentials. Key work reads the SM4-encrypted private info and card info
 * from MMKV, decrypts the mnemonic with a password-derived key and derives a child key through
 * KeyManager at a path taken from the card's key requests. Authorization flows parse a code with
 * parseAuthTypeCode, then either evaluate the expression tree with validateTypeList or flatten it
 * with parseTypeCode and check the flat list with canAuth or checkAuthData. Credentials count only
 * with status 1 or 2, and types are compared by the second comma-separated element of vcType.
 * Attribute labels come from template FieldInfo files found through the TEMPLATE_LIST entry in
 * MMKV.
 */
package com.vallalor.digitalcard.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.symmetric.SymmetricCrypto;

import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.Constants;
import com.vallalor.digitalcard.bean.AuthCodeTypeBean;
import com.vallalor.digitalcard.bean.AuthTypeVcDataBean;
import com.vallalor.digitalcard.bean.CardInfoBean;
import com.vallalor.digitalcard.bean.CardKeyBean;
import com.vallalor.digitalcard.bean.CardPrivacyInformationBean;
import com.vallalor.digitalcard.bean.CredentialFieldBean;
import com.vallalor.digitalcard.bean.EncryptCodeBean;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.bean.ValidationResultBean;
import com.vallalor.digitalcard.bean.response.TemplateVersionRspBean;
import com.vallalor.digitalcard.enums.LocalCredentialEnums;
import com.vallalor.digitalcard.ui.auth.AuthBridgeActivity;
import com.vallalor.digitalcard.util.daparse.BinaryExpression;
import com.vallalor.digitalcard.util.daparse.CredentialExpression;
import com.vallalor.digitalcard.util.daparse.Expression;
import com.vallalor.digitalcard.util.daparse.ExpressionParser;
import com.vallalor.digitalcard.util.key.KeyBean;
import com.vallalor.digitalcard.util.key.KeyManager;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.did.sdk.EncryptionContext;
import com.did.sdk.EncryptionStrategy;
import com.did.sdk.enums.EncryptionEnum;
import com.did.sdk.protocol.SecretKey;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class Utils {

    /**
     * Middle-dot separator allowed inside names; isNameValidBasic rejects it at either end or
     * doubled.
     */
    private static final String SEPARATOR = "·";

    /**
     * 密码校验
     *
     * @param mPass 用户输入的密码
     */
    public static String isPassRight(String mPass) {
        // Returns an error message, or an empty string when the password is acceptable, so callers
        // test the result for emptiness. Only length is checked: after trimming, any exactly 4
        // characters pass, digits or not.
        if (TextUtils.isEmpty(mPass)) {
            return "密码不能为空！";
        }
        if (mPass.trim().length() != 4) {
            return "密码必须是4位！";
        }

        return "";
    }

    /**
     * 获取电子卡日期
     *
     * @param data 日期差
     * @return 日期格式化
     */
    public static String getCardDate(String data) {
        // Takes the second "-"-separated segment and reads its first eight characters as yyyyMMdd,
        // returning yyyy-MM-dd. Throws if the input has no "-" or that segment is shorter than
        // eight characters.
        String dataSlip = data.split("-")[1];//时间错
        return dataSlip.substring(0, 4) + "-" + dataSlip.substring(4, 6) + "-" + dataSlip.substring(6, 8);
    }

    /**
     * 获取助记词
     *
     * @return 种子
     */
    public static String getSeed(String pwd) {
        // Returns null when any step fails, including a wrong password or missing data, since
        // every exception is caught and only printed.
        String seed = null;
        try {
            // 1、从本地文件获取数据
            SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(pwd));
            // The SM4 key comes from EncryptUtil.bySHA1 of the password, so only the password used
            // to encrypt the info can decrypt it.
            String enInfo = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "");
            // 2、获取传入种子
            String infoStr = StrUtil.utf8Str(sm4.decrypt(enInfo.getBytes(StandardCharsets.ISO_8859_1)));
            // The stored ciphertext is turned back into bytes with ISO-8859-1, which maps each
            // char 0 to 255 to exactly one byte, so decryption works only if the string holds one
            // char per cipher byte; the plaintext is UTF-8 JSON carrying the mnemonic.
            CardPrivacyInformationBean info = GsonUtils.fromJson(infoStr, CardPrivacyInformationBean.class);
            // The mnemonic becomes the seed string that getSonKey expects in encryptCode and
            // getSignKey.
            seed = KeyManager.getInstance().getSeedBin(info.getMnemonic());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return seed;
    }


    /**
     * Signs code with the SM2 private key of one of the first two key requests of the current DID,
     * chosen at random, and labels the result "SM2#keys-0" or "SM2#keys-1" so the receiver can
     * tell which key signed. Returns null when no CARD_INFO is stored; the DID needs at least two
     * key requests or get(index) throws.
     */
    public static EncryptCodeBean encryptCode(String code, String seed) {
        //生成随机数，用于获取秘钥
        int index = new Random().nextInt(2);
        String cardInfo = MMKVUtil.get().getString("CARD_INFO", "");
        if (!TextUtils.isEmpty(cardInfo)) {
            CardInfoBean cardInfoBean = GsonUtils.fromJson(cardInfo, CardInfoBean.class);
            CardKeyBean cardKeyBean = cardInfoBean.getCurrentDID().getCreateKeyRequests().get(index);
            // seed is expected in the form getSeed returns; the child key is derived at the chosen
            // key request's path.
            KeyBean keyBean = KeyManager.getInstance().getSonKey(seed, cardKeyBean.getPath());
            EncryptCodeBean encryptCodeBean = new EncryptCodeBean();
            //签名
            EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
            //RAY_SM2签名
            SecretKey secretKey = new SecretKey();
            secretKey.setPrivateKey(keyBean.getPrivateHex());
            secretKey.setJsonString(code);
            encryptCodeBean.setEncryptData(encryptionStrategy.applySignData(secretKey));
            encryptCodeBean.setType("SM2#keys-" + index);
            return encryptCodeBean;
        }
        return null;
    }

    /**
     * Repeats getSeed's decryption but with the password recovered through FingerPrintUtil from
     * CARD_ENCRYPT_PWD, and lets failures throw instead of returning null. Card info comes from
     * App rather than MMKV, and index must lie within its key request list.
     */
    public static KeyBean getSignKey(int index) {
        //1、从本地文件获取数据
        String pwd = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
        SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(pwd));
        String privateInfo = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "");

        //2、获取传入种子
        String infoStr = StrUtil.utf8Str(sm4.decrypt(privateInfo.getBytes(StandardCharsets.ISO_8859_1)));
        CardPrivacyInformationBean info = GsonUtils.fromJson(infoStr, CardPrivacyInformationBean.class);
        String seed = KeyManager.getInstance().getSeedBin(info.getMnemonic());

        CardInfoBean cardInfoBean = App.get().getCardInfo();
        CardKeyBean cardKeyBean = cardInfoBean.getCurrentDID().getCreateKeyRequests().get(index);
        KeyBean keyBean = KeyManager.getInstance().getSonKey(seed, cardKeyBean.getPath());

        return keyBean;
    }

    /**
     * The DID's image string is an index into Constants.HEAD_RESOURCE, and empty means index 0. A
     * non-numeric value throws NumberFormatException and an index past the array end throws as
     * well.
     */
    public static Bitmap getAvatarBitmap(Context context) {
        Bitmap bitmap = null;
        int imageIndex = 0;
        imageIndex = TextUtils.isEmpty(App.get().getCardInfo().getCurrentDID().getImage()) ? 0 : Integer.parseInt(App.get().getCardInfo().getCurrentDID().getImage());
        bitmap = BitmapFactory.decodeResource(context.getResources(), Constants.HEAD_RESOURCE[imageIndex]);
        return bitmap;
    }

    /**
     * Whole-string match of 11 digits: a 1, then one of 3 to 9, then nine more digits. For example
     * "13800000000" passes, while "12800000000" and "+8613800000000" fail.
     */
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        String regExp = "[1][3456789]\\d{9}";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }


    /**
     * @return 3->强  2->中  1->弱  0->没有
     */
    public static int checkPasswordStrength(String pwd) {
        //至少包含一个数字、字母和特殊字符
        String regExp = "^(?=.*\\d)(?=.*[a-zA-Z])(?=.*[^a-zA-Z0-9]).+$";
        // Checks run from strongest to weakest, so the first match wins. Examples: "abc1!" gives
        // 3, "abc1" gives 2, "1234" or "abcd" gives 1, "ab!" and "" give 0. Any character outside
        // ASCII letters and digits, a space included, counts as special.
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(pwd);
        if (m.matches()) {
            return 3;
        }
        //至少包含一个数字和字母
        regExp = "^(?=.*\\d)(?=.*[a-zA-Z]).+$";
        p = Pattern.compile(regExp);
        m = p.matcher(pwd);
        if (m.matches()) {
            return 2;
        }
        //只包含数字
        regExp = "^[0-9]+$";
        p = Pattern.compile(regExp);
        m = p.matcher(pwd);
        if (m.matches()) {
            return 1;
        }
        //只包含字母
        regExp = "^[a-zA-Z]+$";
        p = Pattern.compile(regExp);
        m = p.matcher(pwd);
        if (m.matches()) {
            return 1;
        }
        return 0;
    }

    /**
     * 验证是否是授权规则
     */
    public static boolean isAuth(String code) {
        // The Java literals reduce to a regex needing "DA" at the start, "did:" later and at least
        // one pair of literal backslashes. Splitting on that pair must then yield four or more
        // pieces, so a code needs at least three such separators, e.g. DA...did:...\\a\\b\\c;
        // trailing separators produce no pieces.
        if (TextUtils.isEmpty(code)) {
            return false;
        }

        String regExp = "^DA.*did:.*\\\\\\\\.*$";

        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(code);
        if (m.matches()) {
            String[] opts = code.split("\\\\\\\\");
            if (opts.length >= 4) {
                return true;
            }
        }
        return false;
    }

    /**
     * 验证姓名是否合法
     * 1. 长度2-25个字符（包含分隔符）
     * 2. 只允许中文字符和分隔符
     * <p>
     * 是否合法返回true，不合法返回false
     */
    public static boolean isNameValidBasic(String name) {
        // Null or blank fails at once. All whitespace, full-width spaces included, is then
        // removed, so the limits apply to the compacted name. The final regex accepts 2 to 25
        // characters from the basic CJK ideograph range or the middle dot, with no dot at either
        // end and no two dots in a row; any Latin letter or digit fails.
        if (StrUtil.isBlank(name)) {
            return false;
        }

        // 去除空格和全角空格
        String normalized = name
                .replaceAll("\\s+", "")
                .replaceAll("　+", ""); // 全角空格

        // 长度检查（2-25个字符，每个分隔符占1个长度）
        if (normalized.length() < 2) {
            return false;
        }

        // 正则表达式校验
        // 匹配规则：中文字符 {2,25}次，允许包含·符号（不在首尾）
        return normalized.matches("^[\\u4e00-\\u9fa5·]{2,25}$")
                && !normalized.startsWith(SEPARATOR)
                && !normalized.endsWith(SEPARATOR)
                && !normalized.contains(SEPARATOR + SEPARATOR);
    }

    /**
     * 身份证合法性验证
     *
     * @param id 输入的身份证
     */
    public static String isIdValidate(String id) {
        // Returns an empty string for a valid number, otherwise the message of the first failing
        // check. Order matters: length, digits in the first 17, birth date at positions 6 to 13,
        // then the check character; testing digits first keeps Integer.parseInt in lastNumber from
        // throwing. A null id throws.
        String errorMsg = "";

        // 身份证长度不为18则错误
        if (id.length() != 18) {
            errorMsg = "身份证号码应为18位";
            return errorMsg;
        }

        // 取出前17位
        String id17 = id.substring(0, 17);

        // 判断前17位是否都是数字
        if (!id17.matches("[0-9]+")) {
            errorMsg = "前17位号码必须是数字";
            return errorMsg;
        }

        // 判断身份证中的日期是否合法
        String dateStr = id.substring(6, 14); // 取出日期字符串
        if (!checkDate(dateStr)) {
            errorMsg = "身份证号中日期错误";
            return errorMsg;
        }

        // lastNumber returns 0 to 10; 10 must be written as X in either case, any other value must
        // equal the final digit.
        String last = id.substring(17);    // 最后一位

        // 判断最后一位的值
        if (lastNumber(id17) == -1) {
            errorMsg = "最后一位校验码错误";
            return errorMsg;
        } else if (lastNumber(id17) == 10) {
            // 校验码为10，则最后一位必须为X
            if (!last.equalsIgnoreCase("x")) {
                errorMsg = "最后一位校验码错误";
                return errorMsg;
            }
        } else {
            // 最后一位为X则错误
            if (last.equalsIgnoreCase("x")) {
                errorMsg = "最后一位校验码错误";
                return errorMsg;
            }
            // 如果不是数字，说明填错了，返回错误
            if (!last.matches("[0-9]") || lastNumber(id17) != Integer.parseInt(last)) {
                errorMsg = "最后一位校验码错误";
                return errorMsg;
            }
        }

        return errorMsg;
    }

    /**
     * 获取身份证最后一位
     */
    public static int lastNumber(String id17) {
        // Weights each of the 17 digits, sums them, takes the sum mod 11 and maps the remainder
        // through check. Returns -1 only when the string is not 17 long; non-digit characters
        // throw NumberFormatException.
        int sum = 0;
        if (id17.length() != 17) {
            return -1;
        }

        int[] array = new int[17];
        for (int i = 0; i < array.length; i++) {
            String s = String.valueOf(id17.toCharArray()[i]);
            array[i] = Integer.parseInt(s);
        }

        int[] v = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

        for (int i = 0; i < 17; i++) {
            sum = sum + array[i] * v[i];
        }

        // 求模
        int mod = sum % 11;
        // Remainder 0 gives 1, 1 gives 0, 2 gives 10 (written X). For seventeen 1s the weights add
        // to 100, 100 mod 11 is 1, so the check value is 0.
        int[] check = {1, 0, 10, 9, 8, 7, 6, 5, 4, 3, 2};

        return check[mod];
    }

    /**
     * 判断日期是否合法
     *
     * @param dateStr String 日期
     * @return boolean 日期合法返回true，不合法返回false
     */
    public static boolean checkDate(String dateStr) {
        // Non-lenient parsing rejects impossible values such as month 13 or day 32 instead of
        // rolling them over; any length other than 8 fails without parsing.
        boolean flag = true;
        if (dateStr.length() == 8) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            try {
                format.setLenient(false);
                format.parse(dateStr);
            } catch (ParseException e) {
                flag = false;
            }
        } else {
            flag = false;
        }
        return flag;
    }


    /**
     * 解析授权码
     */
    public static Expression parseAuthTypeCode(String typeStr) {
        // Any parse exception yields null; validateTypeList treats a null expression as satisfied
        // with empty lists, and parseTypeCode returns an empty list for it.
        try {
            ExpressionParser parser = new ExpressionParser(typeStr);
            Expression parsedExpression = parser.parse();
            return parsedExpression;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 验证类型返回的是缺失的类型和类型表达式里面所有的类型
     */
    public static ValidationResultBean validateTypeList(Expression parsedExpression, List<LocalVcBean> vcList) {
        // Evaluates the tree bottom-up, returning validity plus the missing and satisfied leaf
        // types with the VC data chosen for them. A null expression or null child counts as valid
        // with nothing recorded, and any node that is not a leaf is cast to BinaryExpression.
        ValidationResultBean result = new ValidationResultBean();

        if (parsedExpression == null) {
            result.isValid = true;
            return result;
        }

        if (parsedExpression instanceof CredentialExpression) {
            CredentialExpression node = (CredentialExpression) parsedExpression;

            // 叶子节点：检查类型是否存在
            List<LocalVcBean> vcBeans = new ArrayList<>();
            // The "*" option collects every active matching credential; any other option keeps a
            // single one.
            if (!TextUtils.isEmpty(node.getOpt()) && node.getOpt().equals("*")) {
                if (vcList != null && vcList.size() > 0) {
                    for (LocalVcBean bean : vcList) {
                        if (bean.getStatus() == 1 || bean.getStatus() == 2) {
                            String[] vcTypes = bean.getVcType().split(",");
                            String vcType = vcTypes.length > 1 ? vcTypes[1] : vcTypes[0];
                            if (vcType.equals(node.getType())) {
                                result.isValid = true;
                                vcBeans.add(bean);
                            }
                        }
                    }
                }
            } else {
                if (vcList != null && vcList.size() > 0) {
                    LocalVcBean validVc = null;
                    // For PhoneNumberCredential the loop keeps scanning until it reaches the
                    // credential whose id equals DEFAULT_PHONE_VC_ID. With no default stored it
                    // stops at the first match, and if the default is not among them the last
                    // matching credential is kept.
                    for (LocalVcBean bean : vcList) {
                        if (bean.getStatus() == 1 || bean.getStatus() == 2) {
                            String[] vcTypes = bean.getVcType().split(",");
                            String vcType = vcTypes.length > 1 ? vcTypes[1] : vcTypes[0];
                            if (vcType.equals(node.getType())) {
                                result.isValid = true;
                                validVc = bean;
                                // 手机号凭证优先选择默认的那张
                                if (!node.getType().equals("PhoneNumberCredential")) {
                                    break;
                                }
                                String defaultPhoneId = MMKVUtil.get().getString("DEFAULT_PHONE_VC_ID");
                                if (TextUtils.isEmpty(defaultPhoneId) || defaultPhoneId.equals(bean.getVcId())) {
                                    break;
                                }
                            }
                        }
                    }
                    if (validVc != null) {
                        vcBeans.add(validVc);
                    }
                }
            }

            // needOpt encodes the option marker: "!" is 2, "*" is 3, anything else including none
            // is 1. Values 2 and 3 are treated as satisfied below even without a matching
            // credential.
            AuthCodeTypeBean authCodeTypeBean = new AuthCodeTypeBean(node.getType(), true);
            //判断是否可选
            if (node.getOpt() != null && node.getOpt().equals("!")) {
                authCodeTypeBean.setNeedOpt(2);
            } else if (node.getOpt() != null && node.getOpt().equals("*")) {
                authCodeTypeBean.setNeedOpt(3);
            } else {
                authCodeTypeBean.setNeedOpt(1);
            }
            //**类型证书有属性
            if (node.getAttributes() != null) {
                // Each attribute gets a display name from the template's FieldInfo, falling back
                // to the raw attribute name when no translation exists.
                List<AuthCodeTypeBean.SubProperty> subPropertyList = new ArrayList<>();
                authCodeTypeBean.setChooseProperty(subPropertyList);
                //属性翻译
                Map<String, String> transName = getAttributesChineseName(node.getType());
                //属性获取
                for (String attr : node.getAttributes()) {
                    AuthCodeTypeBean.SubProperty subProperty = new AuthCodeTypeBean.SubProperty();
                    subProperty.setName(attr);
                    String cnName = transName.get(subProperty.getName());
                    if (TextUtils.isEmpty(cnName)) {
                        cnName = subProperty.getName();
                    }
                    subProperty.setCnName(cnName);
                    subPropertyList.add(subProperty);
                }
            }

            //可选可选放行
            if (authCodeTypeBean.getNeedOpt() == 2 || authCodeTypeBean.getNeedOpt() == 3) {
                result.isValid = true;
            }
            // 经过所有的校验之后,表达式还是无效的,则可以判定未满足并且关键授权的类型,需要登记到缺失的凭证类型中
            if (!result.isValid) {
                // Only an unsatisfied option-1 leaf lands in missingCredentials, with null VC
                // data. Satisfied leaves carry the vcData strings of the chosen credentials, which
                // may be an empty list for an optional leaf with no match.
                AuthTypeVcDataBean authTypeVcDataBean = new AuthTypeVcDataBean(null, authCodeTypeBean);
                result.missingCredentials.add(authTypeVcDataBean);
            } else {
                List<String> vcStrList = new ArrayList<>();
                if (vcBeans.size() > 0) {
                    for (LocalVcBean bean : vcBeans) {
                        vcStrList.add(bean.getVcData());
                    }
                }
                AuthTypeVcDataBean authTypeVcDataBean = new AuthTypeVcDataBean(vcStrList, authCodeTypeBean);
                result.satisfiedCredentials.add(authTypeVcDataBean);
            }
        } else {
            // 递归验证左子表达式和右子表达式
            ValidationResultBean leftResult = Utils.validateTypeList(((BinaryExpression) parsedExpression).getLeft(), vcList);
            ValidationResultBean rightResult = Utils.validateTypeList(((BinaryExpression) parsedExpression).getRight(), vcList);

            // 根据操作符类型和子表达式验证结果确定整体验证结果,并且收集缺失的凭证类型
            if (((BinaryExpression) parsedExpression).getOperator() == '&') {
                // For '&' both results are merged whole, so an AND reports every missing leaf even
                // when one side is satisfied.
                result.isValid = leftResult.isValid && rightResult.isValid;

                // 登记缺失的授权类型,需要寻找全部的缺失的类型数据
                result.missingCredentials.addAll(leftResult.missingCredentials);
                result.missingCredentials.addAll(rightResult.missingCredentials);
                //登记已满足的授权类型
                result.satisfiedCredentials.addAll(leftResult.satisfiedCredentials);
                result.satisfiedCredentials.addAll(rightResult.satisfiedCredentials);
            } else {
                // Any operator other than '&' is treated as OR; missing types are reported only
                // when neither side is valid.
                result.isValid = leftResult.isValid || rightResult.isValid;

                // 表达式没有满足,则登记缺失的授权类型
                if (!result.isValid) {
                    result.missingCredentials.addAll(leftResult.missingCredentials);
                    result.missingCredentials.addAll(rightResult.missingCredentials);
                }

                // 如果是有效的,则需要过滤掉缺失的授权类型并保存已满足的授权类型
                if (leftResult.isValid && rightResult.isValid) {
                    // 如果左右表达式同时有效的情况下,优先考虑左子表达式,即优先选择放在左边的校验规则
                    AuthTypeVcDataBean leftDataBean = null;
                    // Example: for A! | B while holding only B, A is valid through "!" but its VC
                    // data is empty, so B's satisfied entries are taken instead of A's.
                    Iterator<AuthTypeVcDataBean> iterator = leftResult.satisfiedCredentials.iterator();
                    if (iterator.hasNext()) {
                        leftDataBean = iterator.next();
                    }
                    // 左子表达式第一项带有VC数据时取左子表达式，否则取右子表达式
                    if (leftDataBean != null && leftDataBean.getVcData() != null && leftDataBean.getVcData().size() > 0) {
                        result.satisfiedCredentials.addAll(leftResult.satisfiedCredentials);
                    } else {
                        result.satisfiedCredentials.addAll(rightResult.satisfiedCredentials);
                    }
                } else if (leftResult.isValid) {
                    result.satisfiedCredentials.addAll(leftResult.satisfiedCredentials);
                } else if (rightResult.isValid) {
                    result.satisfiedCredentials.addAll(rightResult.satisfiedCredentials);
                } else {
                    // With neither side valid, satisfied entries from nested AND branches on both
                    // sides are still kept.
                    result.satisfiedCredentials.addAll(leftResult.satisfiedCredentials);
                    result.satisfiedCredentials.addAll(rightResult.satisfiedCredentials);
                }
            }
        }

        return result;
    }

    /**
     * 将解析好的授权码汇总解析
     */
    public static List<AuthCodeTypeBean> parseTypeCode(Expression parsedExpression) {
        //类型列表汇总
        Map<String, AuthCodeTypeBean> map = new HashMap<>();
        // Flattens the expression into one entry per distinct type, in first-seen order. Any
        // exception, such as the one a null expression raises, stops the walk and returns whatever
        // was collected so far.
        List<AuthCodeTypeBean> authList = new ArrayList<>();
        try {
            iterateExpression(map, authList, parsedExpression, true, true);
        } catch (Exception e) {
        }
        return authList;
    }

    /**
     * require stays true only while every enclosing operator is '&'; a leaf under any other
     * operator is marked not required. For A & (B | C), A is required while B and C are not. Only
     * required leaves get needOpt, 2 for "!" and 1 otherwise.
     */
    private static void iterateExpression(Map<String, AuthCodeTypeBean> map, List<AuthCodeTypeBean> authList,
                                          Expression expression, boolean parentRequire, boolean require) {
        // 遍历表达式的所有叶子节点
        if (expression instanceof CredentialExpression) {
            CredentialExpression credentialExpression = (CredentialExpression) expression;
            // 校验类型参数
            AuthCodeTypeBean authCodeTypeBean = map.get(credentialExpression.getType());
            // A type seen again keeps its first occurrence's require and needOpt; only its
            // attributes are appended to the existing bean's property list.
            if (authCodeTypeBean == null) {

                // 非重复节点，根据所在组合的操作符生成
                authCodeTypeBean = new AuthCodeTypeBean(credentialExpression.getType(), require);
                //判断是否可选
                if (require) {
                    if (credentialExpression.getOpt() != null && credentialExpression.getOpt().equals("!")) {
                        authCodeTypeBean.setNeedOpt(2);
                    } else {
                        authCodeTypeBean.setNeedOpt(1);
                    }
                }
                //**类型证书有属性
                if (credentialExpression.getAttributes() != null) {
                    List<AuthCodeTypeBean.SubProperty> subPropertyList = new ArrayList<>();
                    authCodeTypeBean.setChooseProperty(subPropertyList);
                    //属性翻译
                    Map<String, String> transName = getAttributesChineseName(credentialExpression.getType());
                    //属性获取
                    for (String attr : credentialExpression.getAttributes()) {
                        AuthCodeTypeBean.SubProperty subProperty = new AuthCodeTypeBean.SubProperty();
                        subProperty.setName(attr);
                        String cnName = transName.get(subProperty.getName());
                        if (TextUtils.isEmpty(cnName)) {
                            cnName = subProperty.getName();
                        }
                        subProperty.setCnName(cnName);
                        subPropertyList.add(subProperty);
                    }
                }
                authList.add(authCodeTypeBean);
                map.put(credentialExpression.getType(), authCodeTypeBean);
            } else {
                //**类型证书有属性
                if (credentialExpression.getAttributes() != null) {
                    //属性翻译
                    Map<String, String> transName = getAttributesChineseName(credentialExpression.getType());
                    //属性获取
                    for (String attr : credentialExpression.getAttributes()) {
                        AuthCodeTypeBean.SubProperty subProperty = new AuthCodeTypeBean.SubProperty();
                        subProperty.setName(attr);
                        String cnName = transName.get(subProperty.getName());
                        if (TextUtils.isEmpty(cnName)) {
                            cnName = subProperty.getName();
                        }
                        subProperty.setCnName(cnName);
                        authCodeTypeBean.getChooseProperty().add(subProperty);
                    }
                }
            }
        } else {
            // 非叶子节点继续递归组合
            BinaryExpression binaryExpression = (BinaryExpression) expression;
            // 遍历左侧节点
            if (binaryExpression.getLeft() != null) {
                iterateExpression(map, authList, binaryExpression.getLeft(), require, require && binaryExpression.getOperator() == '&');
            }
            // 遍历右侧节点
            if (binaryExpression.getRight() != null) {
                iterateExpression(map, authList, binaryExpression.getRight(), require, require && binaryExpression.getOperator() == '&');
            }
        }
    }

    /**
     * //属性翻译
     */
    private static Map<String, String> getAttributesChineseName(String credentialType) {
        // Finds the first template whose vcType is "VerifiableCredential," plus the type and reads
        // its FieldInfo JSON from that template's sort directory, mapping each field to its zh
        // label. The search stops at the first matching template even when the file is missing,
        // and an empty map is returned whenever nothing is found.
        Map<String, String> transName = new HashMap<>();
        //1 找到证书版本（sort）
        String templateListJson = MMKVUtil.get().getString("TEMPLATE_LIST");
        if (!TextUtils.isEmpty(templateListJson)) {
            List<TemplateVersionRspBean> sortList = GsonUtils.fromJson(templateListJson, new TypeToken<List<TemplateVersionRspBean>>() {
            }.getType());
            //2 获取模板filedInfo的path
            for (TemplateVersionRspBean template : sortList) {
                if (template.getVcType().equals("VerifiableCredential," + credentialType)) {
                    File fileInfo = new File(TemplateUtils.getSortDir(App.getContext(), template.getSort()) + "/" + credentialType + "/FieldInfo");
                    //3 属性翻译
                    if (fileInfo.exists()) {
                        String infoJson = cn.hutool.core.io.FileUtil.readUtf8String(fileInfo);
                        if (!TextUtils.isEmpty(infoJson)) {
                            List<CredentialFieldBean> credentialFieldBeanList = GsonUtils.fromJson(infoJson, new TypeToken<List<CredentialFieldBean>>() {
                            }.getType());
                            for (CredentialFieldBean field : credentialFieldBeanList) {
                                transName.put(field.getField(), field.getZh());
                            }
                        }
                    }
                    break;
                }
            }
        }

        return transName;
    }

    /**
     * 检查是否仅授权主体和员工主体
     */
    public static boolean isOnlyAuthMemberAndWorker(List<AuthCodeTypeBean> typeList) {
        // Returns true only if every entry is MembersCredential or WorkerMembersCredential; an
        // empty list returns true.
        String[] types = "MembersCredential|WorkerMembersCredential".split("\\|");
        for (AuthCodeTypeBean authCodeTypeBean : typeList) {
            if (authCodeTypeBean.getType().equals(types[0]) || authCodeTypeBean.getType().equals(types[1])) {
            } else {
                return false;
            }
        }
        return true;
    }


    /**
     * 检查是否仅授权主体和员工主体 和 手机
     */
    public static boolean isOnlyAuthMemberAndWorkerAndPhone(List<AuthCodeTypeBean> typeList) {
        // Same rule over the phone, members and worker types, each taken as the second
        // comma-separated element of its LocalCredentialEnums value; an empty list returns true.
        for (AuthCodeTypeBean authCodeTypeBean : typeList) {
            if (authCodeTypeBean.getType().equals(LocalCredentialEnums.VC_PHONE_NO_CREDENTIAL_TYPE.getValue().split(",")[1])
                    || authCodeTypeBean.getType().equals(LocalCredentialEnums.VC_MEMBERS_TYPE.getValue().split(",")[1])
                    || authCodeTypeBean.getType().equals(LocalCredentialEnums.VC_WORKERS_MEMBERS_TYPE.getValue().split(",")[1])

            ) {
            } else {
                return false;
            }
        }
        return true;
    }


    public static boolean isCredentialTypeEqual(List<String> vcTypes, List<AuthCodeTypeBean> authList) {
        //无序对比
        Set<String> authSet = new HashSet<>(vcTypes);
        Set<String> alreadSet = new HashSet<>();
        for (AuthCodeTypeBean authCodeTypeBean : authList) {
            alreadSet.add(authCodeTypeBean.getType());
        }
        return authSet.equals(alreadSet);
    }

    /**
     * 检查是否满足加下授权
     */
    public static boolean canAuth(List<AuthCodeTypeBean> authList, List<LocalVcBean> localVcBeans) {
        // isOrAuth records that some non-required type exists, canOrAuth that at least one of them
        // has a held credential.
        boolean isOrAuth = false;
        boolean canOrAuth = false;

        //本地VC的类型列表
        Map<String, List<LocalVcBean>> typeMap = new HashMap<>();
        // Groups active (status 1 or 2) credentials by type, extracting the type as
        // validateTypeList does.
        for (LocalVcBean localVcBean : localVcBeans) {
            if (localVcBean.getStatus() == 1 || localVcBean.getStatus() == 2) {
                String[] vcTypes = localVcBean.getVcType().split(",");
                String vcType = vcTypes.length > 1 ? vcTypes[1] : vcTypes[0];
                List<LocalVcBean> tempVcList = typeMap.get(vcType);
                if (tempVcList == null) {
                    tempVcList = new ArrayList<>();
                    typeMap.put(vcType, tempVcList);
                }
                tempVcList.add(localVcBean);
            }
        }

        // A required type without a credential fails unless needOpt is 2. All non-required types
        // form one group that needs at least one held credential. Example: required A with
        // optional B and C passes holding A and C, and fails holding only A.
        for (AuthCodeTypeBean codeTypeBean : authList) {
            List<LocalVcBean> vcBeans = typeMap.get(codeTypeBean.getType());
            if (codeTypeBean.isRequire()) {
                if (vcBeans == null && codeTypeBean.getNeedOpt() != 2) {
                    return false;
                }
            } else {
                isOrAuth = true;
                if (vcBeans != null && !canOrAuth) {
                    canOrAuth = true;
                }
            }
        }
        if (isOrAuth && !canOrAuth) {
            return false;
        }
        return true;
    }

    /**
     * 检查VC是否满足授权
     */
    public static List<AuthCodeTypeBean> checkAuthData(List<AuthCodeTypeBean> authList, List<LocalVcBean> localVcBeans) {
        // Applies canAuth's rules but returns what is lacking rather than a boolean, so an empty
        // result matches canAuth returning true.
        List<AuthCodeTypeBean> lackList = new ArrayList<>();
        List<AuthCodeTypeBean> orAddedList = new ArrayList<>();
        boolean isOrAuth = false;
        boolean canOrAuth = false;

        //本地VC的类型列表
        Map<String, List<LocalVcBean>> typeMap = new HashMap<>();
        for (LocalVcBean localVcBean : localVcBeans) {
            if (localVcBean.getStatus() == 1 || localVcBean.getStatus() == 2) {
                String[] vcTypes = localVcBean.getVcType().split(",");
                String vcType = vcTypes.length > 1 ? vcTypes[1] : vcTypes[0];
                List<LocalVcBean> tempVcList = typeMap.get(vcType);
                if (tempVcList == null) {
                    tempVcList = new ArrayList<>();
                    typeMap.put(vcType, tempVcList);
                }
                tempVcList.add(localVcBean);
            }
        }

        for (AuthCodeTypeBean codeTypeBean : authList) {
            List<LocalVcBean> vcBeans = typeMap.get(codeTypeBean.getType());
            if (codeTypeBean.isRequire()) {
                if (vcBeans == null && codeTypeBean.getNeedOpt() != 2) {
                    lackList.add(codeTypeBean);
                }
            } else {
                isOrAuth = true;
                // orAddedList keeps every non-required type so all of them can be reported when
                // none is held.
                orAddedList.add(codeTypeBean);
                if (vcBeans != null && !canOrAuth) {
                    canOrAuth = true;
                }
            }
        }
        if (isOrAuth && !canOrAuth) {  //可选类型均无VC时全部登记为缺失
            lackList.addAll(orAddedList);
        }

        return lackList;
    }


    /**
     * 扫描导航到的授权页面
     */
    public static void vcAuthWithCallback(Activity activity, String code, String callback) {
        // Delegates with a null include id.
        Utils.vcAuthWithCallback(activity, code, callback, null);
    }
    public static void vcAuthWithCallback(Activity activity, String code, String callback, String actIncludeId) {
        // Codes failing isAuth get a toast and start nothing; otherwise the raw code, callback and
        // include id, possibly null, go to AuthBridgeActivity with from set to "local".
        if (!Utils.isAuth(code)) {
            ToastUtils.showShort("授权规则格式错误！");
            return;
        }
        Intent intent = new Intent(activity, AuthBridgeActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("from", "local");
        intent.putExtra("callback", callback);
        intent.putExtra("includeId", actIncludeId);
        activity.startActivity(intent);
    }

    /**
     * 是否需要密码
     */
    public static boolean needInputPwd() {
        // The login stays valid 7 days after LOGIN_SUCCESS_TIME, or 30 when IS_REMEMBER_PWD is
        // set.
        boolean isRemember = MMKVUtil.get().getBooleanTrue("IS_REMEMBER_PWD");
        int day = 7;
        if (isRemember) {
            day = 30;
        }
        long loginTime = MMKVUtil.get().getLong("LOGIN_SUCCESS_TIME");
        // The 1000L makes the product long: 30 * 86400 is 2,592,000, and times 1000 that is
        // 2,592,000,000, above the int maximum of 2,147,483,647.
        if (System.currentTimeMillis() - loginTime > day * 24 * 60 * 60 * 1000L) {

            return true;
        }
        return false;
    }

    /**
     * 是否在成员校验时间段内
     */
    public static boolean isMemberCheckEnable() {
        // Uses the device's default time zone; the window of 480 to 1020 minutes is inclusive at
        // both ends, so 17:00 passes and 17:01 does not.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        int currentMinutes = hour * 60 + minute;

        int startMinutes = 8 * 60;    // 8:00 AM
        int endMinutes = 17 * 60;     // 5:00 PM

        return currentMinutes >= startMinutes && currentMinutes <= endMinutes;
    }
}
