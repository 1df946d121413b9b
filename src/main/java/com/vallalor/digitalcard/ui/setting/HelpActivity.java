/*
 * Help page opened from the settings screen: the common toolbar and a fixed help text.
 */
package com.vallalor.digitalcard.ui.setting;

import com.vallalor.common.base.BaseActivity;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.databinding.DcActivityHelpBinding;

/**
 * 帮助
 */
public class HelpActivity extends BaseActivity<DcActivityHelpBinding> {
    @Override
    public void init() {
        // The same red toolbar, back icon and card-package title are set up here as on the
        // application screens.
        initToolBar(R.color.c_BD1B2D, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");
    }

    @Override
    public void initData() {
        // The help text is built in code rather than taken from a string resource, so changing it
        // means editing this string. Blank lines separate its six numbered questions.
        mBinding.tipsTv.setText("1. 什么是工会数字身份卡包？\n"
                + "工会数字身份卡包用于保存您的会员、工会组织、单位及手机号等数字身份证明，可在需要时出示或授权给第三方使用。\n\n"
                + "2. 如何申领数字身份证明？\n"
                + "在首页点击对应的申领入口，按提示填写信息并完成实人认证后即可申领。\n\n"
                + "3. 如何更新数字身份证明？\n"
                + "在首页点击证明卡片上的更新按钮，按提示重新提交信息即可。\n\n"
                + "4. 忘记卡包密码怎么办？\n"
                + "可在登录页点击“忘记密码”，通过手机号验证后重新设置密码；也可在“安全与隐私”中修改密码。\n\n"
                + "5. 如何备份卡包？\n"
                + "请在“安全与隐私”中查看并妥善保管助记词，更换手机时可通过助记词导入卡包。助记词丢失将无法找回卡包。\n\n"
                + "6. 授权记录在哪里查看？\n"
                + "在设置中的“授权管理”里可查看每一次授权的时间和内容。");
    }
}
