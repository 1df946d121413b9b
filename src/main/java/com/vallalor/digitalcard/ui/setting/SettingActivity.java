/*
 * Settings hub that links to privacy, account, help, authorization and credential screens. It also
 * shows and clears the app cache and performs a full wallet reset. Cache clearing runs on an IO
 * thread and reports back on the main thread. Reset needs two dialogs in order: a tips dialog,
 * then a confirm dialog where the typed text must match exactly. reset() then wipes every stored
 * card, credential, unlock and counter value, notifies DigitalPocket, and after a short delay
 * closes all activities and opens the import-or-create screen.
 */
package com.vallalor.digitalcard.ui.setting;

import android.view.View;

import com.vallalor.common.base.BaseActivity;
import com.vallalor.common.util.ActivityManager;
import com.vallalor.common.util.CacheDataManager;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.databinding.DcActivitySettingBinding;
import com.vallalor.digitalcard.dialog.ConfirmResetDialog;
import com.vallalor.digitalcard.dialog.ResetTipsDialog;
import com.vallalor.digitalcard.openapi.CommonResponse;
import com.vallalor.digitalcard.openapi.DigitalPocket;
import com.vallalor.digitalcard.ui.card.ImportOrCreateActivity;
import com.vallalor.digitalcard.util.AutoSizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallalor.library.xpopup.XPopup;
import com.vallalor.library.xpopup.core.CenterPopupView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity<DcActivitySettingBinding> {
    @Override
    public void init() {
        initToolBar(R.color.c_BD1B2D, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");

        mBinding.privacyManager.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(PrivacyActivity.class);
            }
        });

        mBinding.personalLl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(AccountActivity.class);
            }
        });

        mBinding.helpLl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(HelpActivity.class);
            }
        });

        mBinding.chengduLl.setOnClickListener(new OnSingleClickListener() {
            // This row currently has no action.
            @Override
            public void onSingleClick(View v) {
            }
        });

        mBinding.clearCache.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The clearing work is subscribed on the IO scheduler, and its result is observed
                // on the main thread, because views may only be touched there. No error consumer
                // is passed to subscribe.
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Throwable {
                                CacheDataManager.clearAllCache(SettingActivity.this);
                                emitter.onNext(true);
                            }
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Throwable {
                                // The label is set to a fixed zero value rather than recomputed
                                // from the cache.
                                mBinding.size.setText("0.0Byte");
                                ToastUtils.showLong("缓存清理成功");
                            }
                        });
            }
        });

        mBinding.authManager.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(AuthManagerActivity.class);
            }
        });

        mBinding.resetManager.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The popup is the screen width minus 40dp; for example, a 1080px-wide screen at
                // density 3 gives 1080 - 120 = 960px.
                new XPopup.Builder(SettingActivity.this).popupWidth(ScreenUtils.getScreenWidth() - AutoSizeUtils.dp2px(SettingActivity.this, 40))
                        .asCustom(new ResetTipsDialog(SettingActivity.this, new ResetTipsDialog.OnDialogClickListener() {
                            @Override
                            public void onCancel(CenterPopupView dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onSubmit(CenterPopupView dialog) {
                                dialog.dismiss();
                                // The typed confirmation opens only after the first tips dialog is
                                // submitted.
                                showConfirmReset();
                            }
                        })).show();
            }
        });

        mBinding.manageLl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(CredentialManageActivity.class);
            }
        });
    }

    @Override
    public void initData() {
        try {
            // If the size lookup throws, the error is logged and the label keeps its layout text.
            mBinding.size.setText(CacheDataManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showConfirmReset() {
        new XPopup.Builder(this).popupWidth(ScreenUtils.getScreenWidth() - AutoSizeUtils.dp2px(this, 40)).asCustom(new ConfirmResetDialog(this, new ConfirmResetDialog.OnDialogClickListener() {
            @Override
            public void onCancel(CenterPopupView dialog) {
                dialog.dismiss();
            }

            @Override
            public void onSubmit(CenterPopupView dialog, String content) {
                // Only the exact word "重置" proceeds; anything else shows a toast and leaves the
                // dialog open for another try.
                if ("重置".equals(content)) {
                    dialog.dismiss();
                    reset();
                } else {
                    ToastUtils.showShort("输入错误");
                }

            }
        })).show();
    }

    //重置
    private void reset() {
        // Card info is cleared both in storage and in the in-memory App copy, so nothing still
        // holds the old card.
        MMKVUtil.get().setString("CARD_INFO", "");
        App.get().setCardInfo(null);

        // The card password, its encrypted form, private info and both unlock methods are wiped,
        // including the saved gesture key.
        MMKVUtil.get().setString("CARD_PWD", "");
        MMKVUtil.get().setString("CARD_ENCRYPT_PWD", "");
        MMKVUtil.get().setString("CARD_PRIVATE_INFO", "");
        MMKVUtil.get().setBoolean("IS_FINGER_PRINT", false);
        MMKVUtil.get().setBoolean("IS_GESTURE_PWD", false);
        MMKVUtil.get().setString("gesture_key", "");

        // Credential lists, the auth list, counters and login-failure tracking are all returned to
        // empty or zero.
        MMKVUtil.get().setString("CURRENT_VC_INFO", "");
        MMKVUtil.get().setString("VC_LIST", "");
        MMKVUtil.get().setString("AUTH_LIST", "");
        MMKVUtil.get().setInt("CARD_VC_COUNT", 0);
        MMKVUtil.get().setString("CARD_VC_DATE", "");
        MMKVUtil.get().setBoolean("CARD_TRUST", false);
        MMKVUtil.get().setInt("LOGIN_FAIL_COUNT", 0);
        MMKVUtil.get().setLong("LOGIN_FAIL_TIME", 0l);

        MMKVUtil.get().setLong("CARD_REFRESH_DATE", 0);
        MMKVUtil.get().setString("DEFAULT_PHONE_VC_ID", "");
        MMKVUtil.get().setString("DELETE_VC_LIST", "");
        MMKVUtil.get().setLong("LOGIN_SUCCESS_TIME", 0);
        // These two flags are set back to true, not false.
        MMKVUtil.get().setBoolean("IS_REMEMBER_PWD", true);
        MMKVUtil.get().setBoolean("IS_SHOW_RECOMMEND", true);

        // A response with errorCode 0 is sent through DigitalPocket before the screens are torn
        // down; the constructor argument 5 is passed as is.
        CommonResponse resp = new CommonResponse(5);
        resp.errorCode = 0;
        DigitalPocket.instance().sendResp(SettingActivity.this, resp, null);

        // The delay moves the teardown out of this click handler, after the dialog dismissal and
        // the response call have returned.
        mBinding.resetManager.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityManager.getInstance().finishAllActivity();
                // With every activity finished, the import-or-create screen becomes the only one
                // left.
                startActivity(ImportOrCreateActivity.class);
            }
        }, 50);
    }


}
