/*
 * First-run screen of the card wallet. It shows three guide pictures in a ViewPager with a title,
 * a description and three indicator dots that follow the selected page. "立即体验" hides the guide and
 * shows the import and create options. Both options start their activity with this activity's own
 * intent extras, so data given to this screen reaches the next step.
 */
package com.vallalor.digitalcard.ui.card;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.vallalor.common.base.BaseActivity;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.adapter.GuideAdapter;
import com.vallalor.digitalcard.databinding.DcActivtiyImportOrCreateBinding;
import com.vallalor.digitalcard.ui.card.createcard.CreateCardActivity;
import com.vallalor.digitalcard.ui.card.importcard.ImportCardActivity;

import java.util.ArrayList;
import java.util.List;

public class ImportOrCreateActivity extends BaseActivity<DcActivtiyImportOrCreateBinding> {

    @Override
    public void init() {
        // A null menu callback is passed, so the back arrow here has no custom cancel handling
        // like the authorization screen's.
        initToolBar(R.color.c_BD1B2D, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");
        // 导入卡包
        mBinding.importCard.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Passing the incoming extras on keeps the caller's parameters for
                // ImportCardActivity; the create branch below does the same for
                // CreateCardActivity.
                Bundle bundle = getIntent().getExtras();
                startActivity(ImportCardActivity.class, bundle);
            }
        });
        // 创建卡包
        mBinding.createCard.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Bundle bundle = getIntent().getExtras();
                startActivity(CreateCardActivity.class, bundle);
            }
        });
        // 立即体验
        mBinding.startBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Switching visibility keeps the user on this screen; only the two option buttons
                // navigate away.
                mBinding.guideLl.setVisibility(View.GONE);
                mBinding.optionLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void initData() {
        // The three pictures map to positions 0 to 2, which are the only positions setShowData
        // handles.
        List<Integer> picList = new ArrayList<>();
        picList.add(R.drawable.dc_guide_pic1);
        picList.add(R.drawable.dc_guide_pic2);
        picList.add(R.drawable.dc_guide_pic3);
        GuideAdapter guideAdapter = new GuideAdapter(picList);
        mBinding.guideVp.setAdapter(guideAdapter);
        mBinding.guideVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // onPageSelected is not called for the page shown first, so page 0's texts and
                // dots are set only when the user swipes back to it. Until then, the first display
                // relies on what the layout holds.
                setShowData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Sets the texts for the given page. The dot for that page gets dc_bg_333_circle and the other
     * two get dc_bg_d2_circle; for example, position 1 marks dot2Iv only. Any other position
     * leaves the views unchanged.
     */
    private void setShowData(int position) {
        if (position == 0) {
            mBinding.guideTitleTv.setText("欢迎使用工会数字身份卡包");
            mBinding.guideInfoTv.setText("工会数字身份卡包由中华全国总工会提供，是一款可以让广大职工、会员畅享全国工会服务的安全卡包。");
            mBinding.dot1Iv.setImageResource(R.drawable.dc_bg_333_circle);
            mBinding.dot2Iv.setImageResource(R.drawable.dc_bg_d2_circle);
            mBinding.dot3Iv.setImageResource(R.drawable.dc_bg_d2_circle);
        } else if (position == 1) {
            mBinding.guideTitleTv.setText("管理您的工会数字身份卡包");
            mBinding.guideInfoTv.setText("存储和出示工会数字身份证明、工会服务权益凭证，如会员身份证明、工会福利兑换券等。");
            mBinding.dot1Iv.setImageResource(R.drawable.dc_bg_d2_circle);
            mBinding.dot2Iv.setImageResource(R.drawable.dc_bg_333_circle);
            mBinding.dot3Iv.setImageResource(R.drawable.dc_bg_d2_circle);
        } else if (position == 2) {
            mBinding.guideTitleTv.setText("您通往“工会系”互联网服务的门户");
            mBinding.guideInfoTv.setText("使用工会数字身份卡包登录并享受工会服务，如入会转会、普惠福利、帮扶救助、工会活动等。");
            mBinding.dot1Iv.setImageResource(R.drawable.dc_bg_d2_circle);
            mBinding.dot2Iv.setImageResource(R.drawable.dc_bg_d2_circle);
            mBinding.dot3Iv.setImageResource(R.drawable.dc_bg_333_circle);
        }
    }
}
