/*
 * Runs the wallet-creation screen. It checks a password pair, then on an RxJava io thread it
 * generates a mnemonic, a seed and three keys, builds a DID and its document, and animates a
 * progress bar from the values it emits. The results go into the activity-scoped
 * CreateCardViewModel, and later steps read them back with getValue, so they depend on a finished
 * createKey run. On completion uploadDid registers the DID through PasswordViewModel. Its getCard
 * result triggers saveData, which persists the card info and an SM4-encrypted mnemonic, and then
 * routes onward by authType, from and the fingerprint switch.
 */
package com.vallalor.digitalcard.ui.card.createcard;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import cn.hutool.core.util.RandomUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.symmetric.SymmetricCrypto;

import com.vallalor.common.base.BaseMvvmFragment;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.common.util.ActivityManager;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.AuthCodeTypeBean;
import com.vallalor.digitalcard.bean.CardInfoBean;
import com.vallalor.digitalcard.bean.CardKeyBean;
import com.vallalor.digitalcard.bean.CardPrivacyInformationBean;
import com.vallalor.digitalcard.bean.MemberCardBean;
import com.vallalor.digitalcard.bean.request.RegisterDidReqBean;
import com.vallalor.digitalcard.databinding.DcFragmentCreateCardPasswordBinding;
import com.vallalor.digitalcard.enums.LocalCredentialEnums;
import com.vallalor.digitalcard.mvvm.card.createcard.CreateCardViewModel;
import com.vallalor.digitalcard.mvvm.card.createcard.PasswordViewModel;
import com.vallalor.digitalcard.openapi.DigitalPocket;
import com.vallalor.digitalcard.openapi.OnTypesCallbackListener;
import com.vallalor.digitalcard.task.SyncCredentialTask;
import com.vallalor.digitalcard.ui.main.CardMainActivity;
import com.vallalor.digitalcard.ui.main.apply.InputIdActivity;
import com.vallalor.digitalcard.ui.main.apply.LoginByPhoneActivity;
import com.vallalor.digitalcard.util.CredentialTypeMapUtil;
import com.vallalor.digitalcard.util.DidUtil;
import com.vallalor.digitalcard.util.EncryptUtil;
import com.vallalor.digitalcard.util.FingerPrintUtil;
import com.vallalor.digitalcard.util.Utils;
import com.vallalor.digitalcard.util.key.KeyBean;
import com.vallalor.digitalcard.util.key.KeyManager;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.did.sdk.build.ServiceBuilder;
import com.did.sdk.enums.ChainEnum;
import com.did.sdk.enums.ServiceEnum;
import com.did.sdk.impl.DidServer;
import com.did.sdk.protocol.Authentication;
import com.did.sdk.protocol.DidDocument;
import com.did.sdk.protocol.Service;
import com.did.sdk.utils.DidUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PasswordFragment extends BaseMvvmFragment<DcFragmentCreateCardPasswordBinding, PasswordViewModel> {

    /**
     * Scoped to the hosting CreateCardActivity, so values posted here are shared with anything
     * else scoped to that activity: password, fingerprint flag, step, mnemonic, keys, DID and
     * document.
     */
    private CreateCardViewModel activityViewModel;

    /**
     * Starts false. Each tap on showPwdTv flips it and applies text style 0 when true or 1 when
     * false to both password fields.
     */
    private boolean isShowPwd = false;

    /**
     * One animator is reused for every progress emission. It is created on the first onNext, and
     * each later emission cancels it and retargets it.
     */
    private ValueAnimator animator;

    /**
     * did comes from the intent for authType 1 or 3; otherwise createDid generates it. Once set it
     * is kept across createKey reruns, because createDid only generates when it is empty.
     */
    private String did, didDoc;
    /**
     * Read from the "authType" extra, default 0. Values 1 and 3 take the phone-apply path after
     * upload; any other value routes by from and the fingerprint switch.
     */
    private int authType;
    /**
     * Used unchanged as the vcAuthWithCallback code for authType 1, and split on double
     * backslashes for authType 3.
     */
    private String authCode;
    private String callback;
    private String phoneCode, phone;
    /**
     * The value "AUTH_TO_MAIN" sends the user straight to InputIdActivity after the card is saved.
     */
    private String from;

    @Override
    public void init() {
        // The cast assumes the host is CreateCardActivity; any other host throws
        // ClassCastException here.
        activityViewModel = new ViewModelProvider((CreateCardActivity) context).get(CreateCardViewModel.class);

        mBinding.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        mBinding.next.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Utils.isPassRight returns an empty string for an accepted password and a message
                // otherwise. Both fields are checked in order, so only the first failure is shown.
                String tip = Utils.isPassRight(mBinding.pass.getText().toString().trim());
                if (!TextUtils.isEmpty(tip)) {
                    ToastUtils.showLong(tip);
                    return;
                }
                tip = Utils.isPassRight(mBinding.confirmPass.getText().toString().trim());
                if (!TextUtils.isEmpty(tip)) {
                    ToastUtils.showLong(tip);
                    return;
                }
                // Both sides are trimmed, so differences only in leading or trailing spaces do not
                // count as a mismatch.
                if (!mBinding.pass.getText().toString().trim().equals(mBinding.confirmPass.getText().toString().trim())) {
                    ToastUtils.showLong("两次输入的密码不一样！");
                    return;
                }

                // Stores the trimmed password and sets the fingerprint flag to true in the shared
                // model; protectBtn later persists that flag.
                activityViewModel.password.postValue(mBinding.pass.getText().toString().trim());
                activityViewModel.isFingerPrint.postValue(true);

                // Hides the form and starts a new generation run. Keys and mnemonic are
                // regenerated, but an already set did is reused.
                mBinding.passwordLayout.setVisibility(View.GONE);

                createKey();
            }
        });

        mBinding.showPwdTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Besides the style, the label switches between the 隐藏 and 显示 texts to match the
                // flag.
                isShowPwd = !isShowPwd;
                if (isShowPwd) {
                    mBinding.pass.setTextStyle(0);
                    mBinding.confirmPass.setTextStyle(0);

                    mBinding.showPwdTv.setText("隐藏");
                } else {
                    mBinding.pass.setTextStyle(1);
                    mBinding.confirmPass.setTextStyle(1);

                    mBinding.showPwdTv.setText("显示");
                }
            }
        });
        mBinding.recreateBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Retry after a failure: hides the error layout and reruns the whole key and DID
                // generation, which shows the progress layout again.
                mBinding.createKeyError.setVisibility(View.GONE);
                createKey();
            }
        });

        mBinding.protectBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Writes the shared fingerprint flag under IS_FINGER_PRINT, then moves the shared
                // step to 1.
                MMKVUtil.get().setBoolean("IS_FINGER_PRINT", activityViewModel.isFingerPrint.getValue());
                activityViewModel.step.postValue(1);
            }
        });

        mBinding.laterTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
            }
        });

        mBinding.playIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Toggles the description video and swaps the icon, so the icon always reflects
                // the state after the tap.
                if (mBinding.descVv.isPlaying()) {
                    mBinding.descVv.pause();
                    mBinding.playIv.setImageResource(R.drawable.dc_icon_video_play);
                } else {
                    mBinding.descVv.start();
                    mBinding.playIv.setImageResource(R.drawable.dc_icon_video_stop);
                }
            }
        });
    }

    @Override
    public void initData() {

        // A null bundle leaves the defaults: authType 0 and every string null.
        Bundle bundle = ((CreateCardActivity) context).getIntentExtras();
        if (null != bundle) {
            authType = bundle.getInt("authType", 0);
            from = bundle.getString("from");
            // Only authType 1 and 3 carry prior apply data. Their applyDid fills did, which
            // createDid then reuses instead of generating a new one.
            if (authType == 1 || authType == 3) {
                phoneCode = bundle.getString("applyCode");
                did = bundle.getString("applyDid");
                phone = bundle.getString("applyPhone");
                authCode = bundle.getString("code");
                callback = bundle.getString("callback");
            }
        }

        SpannableString spannableString = new SpannableString("在信任的地点保存您的  助记词  ，以此来保护您 的卡包。如果您被应用锁定或换新设备，这个是 找回卡包的唯一途径。");
        // Colours characters 12 to 14 (the end index 15 is exclusive), which is the
        // three-character mnemonic term between the padding spaces.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#024EFB")), 12, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBinding.protectInfoTv.setText(spannableString);

        // Generation starts as soon as the data loads. The next and retry buttons each start
        // another run.
        createKey();
    }

    private void checkPwd(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            mBinding.strengthTextTv.setVisibility(View.GONE);
            mBinding.strengthTv.setVisibility(View.GONE);
        } else {
            mBinding.strengthTextTv.setVisibility(View.VISIBLE);
            mBinding.strengthTv.setVisibility(View.VISIBLE);
        }
        // Strength 3, 2 and 1 map to the three labels and colours. Any other value leaves the
        // previous label and colour in place.
        int strength = Utils.checkPasswordStrength(pwd);
        if (strength == 3) {
            mBinding.strengthTv.setText("强");
            mBinding.strengthTv.setTextColor(ContextCompat.getColor(getContext(), R.color.c_06B76A));
        } else if (strength == 2) {
            mBinding.strengthTv.setText("一般");
            mBinding.strengthTv.setTextColor(ContextCompat.getColor(getContext(), R.color.c_024EFB));
        } else if (strength == 1) {
            mBinding.strengthTv.setText("弱");
            mBinding.strengthTv.setTextColor(ContextCompat.getColor(getContext(), R.color.c_BD1B2D));
        }
    }

    @SuppressLint("AutoDispose")
    private void createKey() {
        // Resets the bar to 0 so the first animation of this run starts from zero.
        mBinding.progress.setProgress(0);
        mBinding.creatingLayout.setVisibility(View.VISIBLE);
        Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Throwable {
                        // Emits three targets: a random 0–19, then 20–49, then 100. The sleeps
                        // only pace the progress; the real work is getMnemonic, getSeedBin and the
                        // key derivations between them.
                        emitter.onNext(new Random(System.currentTimeMillis()).nextInt(20));
                        Thread.sleep(600 + new Random(System.currentTimeMillis()).nextInt(600));
                        ArrayList<String> mnemonic = KeyManager.getInstance().getMnemonic();
                        emitter.onNext(20 + new Random(System.currentTimeMillis()).nextInt(30));
                        final String seed = KeyManager.getInstance().getSeedBin(mnemonic);
                        Thread.sleep(600 + new Random(System.currentTimeMillis()).nextInt(600));
                        KeyBean keyBean = KeyManager.getInstance().getMainKey(seed);
                        // The two child keys, at paths m/0/0/0 and m/0/1/0, supply the public keys
                        // of the DID's two authentication entries, in that order.
                        KeyBean m0KeyBean = KeyManager.getInstance().getSonKey(seed, "m/0/0/0");
                        KeyBean m1KeyBean = KeyManager.getInstance().getSonKey(seed, "m/0/1/0");
                        emitter.onNext(100);

                        // postValue from the io thread hands these to the main thread later.
                        // saveData reads them back with getValue only after the upload response
                        // arrives.
                        activityViewModel.mnemonicWords.postValue(mnemonic);
                        activityViewModel.rootKeyBean.postValue(keyBean);
                        activityViewModel.m0KeyBean.postValue(m0KeyBean);
                        activityViewModel.m1KeyBean.postValue(m1KeyBean);

                        // Runs inside the subscription, so an exception from createDid reaches
                        // onError and shows the retry layout, just like a key failure.
                        createDid(m0KeyBean, m1KeyBean);

                        // The pause before onComplete leaves time for the animation towards 100 to
                        // play before the upload starts.
                        Thread.sleep(800 + new Random(System.currentTimeMillis()).nextInt(800));

                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Integer integer) {
                        // Each target animates from the bar's current value. For example, if the
                        // bar is at 12 when 35 arrives, it animates 12→35 instead of jumping.
                        if (null != animator) {
                            animator.cancel();
                        } else {
                            animator = ValueAnimator.ofFloat(mBinding.progress.getProgress(), integer);
                            animator.setInterpolator(new AccelerateDecelerateInterpolator());
                        }
                        animator.setFloatValues(mBinding.progress.getProgress(), integer);
                        // nextInt(800) gives a duration between 600 and 1399 ms.
                        animator.setDuration(600 + new Random(System.currentTimeMillis()).nextInt(800));
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                // The bar takes the float value, while the label shows it
                                // truncated to a whole percent, for example 34.8 shows "34%".
                                mBinding.progress.setProgress((Float) valueAnimator.getAnimatedValue());
                                mBinding.pNum.setText(((Float) valueAnimator.getAnimatedValue()).intValue() + "%");
                            }
                        });
                        animator.start();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The retry button is the way out of this state, and it restarts createKey
                        // from zero.
                        LogUtils.e(e);
                        mBinding.creatingLayout.setVisibility(View.GONE);
                        mBinding.createKeyError.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                        // Runs only after every step above has succeeded, so did and didDoc are
                        // set for the request.
                        uploadDid();
                    }
                });
    }

    private void createDid(KeyBean m0KeyBean, KeyBean m1KeyBean) {
        DidServer didService = new DidServer();
        // On API 26 and above the DID comes from DidServer; below that it comes from DidUtil. Both
        // use RAY_UNION_CHAIN.
        if (TextUtils.isEmpty(did)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                did = didService.generateDid(ChainEnum.RAY_UNION_CHAIN);
            } else {
                did = DidUtil.createDID(ChainEnum.RAY_UNION_CHAIN);
            }
        }

        // Both entries use the DID itself as id and type SM2. The first entry's id is also used as
        // the service id in the document below.
        Authentication a1 = new Authentication();
        a1.setId(did);
        a1.setPublicKey(m0KeyBean.getPublicHex());
        a1.setType("SM2");

        Authentication a2 = new Authentication();
        a2.setId(did);
        a2.setPublicKey(m1KeyBean.getPublicHex());
        a2.setType("SM2");

        ArrayList<Authentication> authenticationArrayList = new ArrayList<>();
        authenticationArrayList.add(a1);
        authenticationArrayList.add(a2);
        // The list passes through DidUtils.updateAuthentication before it is put into the
        // document.
        DidUtils.updateAuthentication(authenticationArrayList);

        // Create DidDocument
        DidDocument document = new ServiceBuilder().buildId(did).buildAuthentication(authenticationArrayList)
                .buildService(new Service(authenticationArrayList.get(0).getId(), ServiceEnum.getValueByKey("0"), "")).build();
        // Kept in the field for uploadDid and posted to the shared model for saveData.
        didDoc = didService.generateDidDocument(document);

        activityViewModel.did.postValue(did);
        activityViewModel.didDoc.postValue(didDoc);
    }

    private void uploadDid() {
        RegisterDidReqBean requestBody = new RegisterDidReqBean();
        requestBody.setDid(did);
        requestBody.setDidDocument(didDoc);
        // The timestamp is in whole seconds, for example 12345678 ms becomes "12345". The getCard
        // and getPhoneStatus observers pick up the result, and failures arrive in requestError.
        requestBody.setTimestamp((System.currentTimeMillis() / 1000) + "");

        // 上传DID
        mViewModel.insertDid(this, requestBody);
    }

    @Override
    protected PasswordViewModel getViewModel() {
        // Scoped to this fragment, unlike activityViewModel.
        return new ViewModelProvider(this).get(PasswordViewModel.class);
    }

    @Override
    protected void requestError(ErrorData error) {
        // A failed request shows the same retry layout as a key failure, and retrying regenerates
        // keys before uploading again.
        mBinding.creatingLayout.setVisibility(View.GONE);
        mBinding.createKeyError.setVisibility(View.VISIBLE);
    }

    @Override
    protected void registerViewModel() {
        // A getCard value is taken as the successful upload: it marks step one done, saves the
        // card, then chooses the next screen.
        mViewModel.getCard().observe(this, new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(String s) {
                mBinding.creatingTv.setText("创建卡包完成");
                mBinding.creatingSubTv.setVisibility(View.GONE);
                mBinding.stepOneTv.setBackgroundResource(R.drawable.dc_bg_white_circle);
                mBinding.stepOneTv.setTextColor(getResources().getColor(R.color.c_BD1B2D));

                // Must run before any navigation below, because it builds CARD_INFO and the
                // encrypted mnemonic from the shared model's values.
                saveData();

                // authType 1 and 3 bind the phone to the DID using the apply code; the outcome
                // arrives through getPhoneStatus.
                if (authType == 1 || authType == 3) {
                    mViewModel.applyPhone(PasswordFragment.this, phone, did, phoneCode);
                } else {
                    if (!TextUtils.isEmpty(from) && from.equals("AUTH_TO_MAIN")) {

                        // Reuses the incoming extras, or a new Bundle, and adds did and type 1.
                        // The host finishes 500 ms after InputIdActivity is started.
                        Bundle bundle = ((CreateCardActivity) context).getIntentExtras();
                        if (null == bundle) {
                            bundle = new Bundle();
                        }
                        bundle.putString("did", activityViewModel.did.getValue());
                        bundle.putInt("type", 1);
                        startActivity(InputIdActivity.class, bundle);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                context.finish();
                            }
                        }, 500);
                    } else {
                        // After 500 ms the fingerprint switch decides. Checked opens
                        // InputIdActivity with the extras plus did, from "create" and type 1.
                        // Unchecked opens LoginByPhoneActivity with only authType 4. Either way
                        // the host finishes 500 ms later.
                        mBinding.creatingTv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mBinding.fingerprintSwitch.isChecked()) {
                                    Bundle bundle = ((CreateCardActivity) context).getIntentExtras();

                                    if (null == bundle) {
                                        bundle = new Bundle();
                                    }
                                    bundle.putString("did", activityViewModel.did.getValue());
                                    bundle.putString("from", "create");
                                    bundle.putInt("type", 1);

                                    startActivity(InputIdActivity.class, bundle);

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            context.finish();
                                        }
                                    }, 500);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("authType", 4);
                                    startActivity(LoginByPhoneActivity.class, bundle);

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            context.finish();
                                        }
                                    }, 500);
                                }
                            }
                        }, 500);
                    }
                }
            }
        });

        mViewModel.getPhoneStatus().observe(this, new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Only status 1 continues: it pushes the DID and phone to DigitalPocket, shows
                // loading after 100 ms, and syncs credentials.
                if (integer == 1) {
                    DigitalPocket.instance().pushPhone(did, phone);

                    mBinding.creatingLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showLoadingView(true);
                        }
                    }, 100);

                    new SyncCredentialTask(new OnTypesCallbackListener() {
                        @Override
                        public void onResult(ArrayList<String> types, List<MemberCardBean> originalList) {
                            showLoadingView(false);

                            // authType 1 passes the code and callback to Utils.vcAuthWithCallback
                            // and closes the host.
                            if (authType == 1) {
                                Utils.vcAuthWithCallback(context, authCode, callback);
                                context.finish();
                            } else if (authType == 3) {

                                // The regex matches two backslashes in a row, and the third
                                // segment is the type code. For example "a\\b\\c" gives "c"; fewer
                                // than three segments leave it empty.
                                String[] codes = authCode.split("\\\\\\\\");
                                String code = "";
                                if (null != codes && codes.length > 2) {
                                    code = codes[2];
                                }
                                List<AuthCodeTypeBean> credentialTypeList = Utils.parseTypeCode(Utils.parseAuthTypeCode(code));
                                // When Utils.isOnlyAuthMemberAndWorkerAndPhone accepts the types,
                                // InputIdActivity opens with did, from, code and type 1. Otherwise
                                // a toast lists the types, every activity is finished, and
                                // CardMainActivity opens with the original extras.
                                if (Utils.isOnlyAuthMemberAndWorkerAndPhone(credentialTypeList)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("did", did);
                                    bundle.putString("from", from);
                                    bundle.putString("code", authCode);
                                    bundle.putInt("type", 1);
                                    startActivity(InputIdActivity.class, bundle);
                                    context.finish();
                                } else {
                                    showTips();
                                    ActivityManager.getInstance().finishAllActivity();
                                    startActivity(CardMainActivity.class, ((CreateCardActivity) context).getIntentExtras());
                                }
                            }
                        }
                    }).execute();
                }
            }
        });
    }

    private void saveData() {
        CardInfoBean cardInfoBean = new CardInfoBean();
        // The id is the prefix followed by a random int, which can be negative, for example -42
        // gives "111111111-42".
        cardInfoBean.setCardId("111111111" + new Random(System.currentTimeMillis()).nextInt());
        // The shared model's rootKeyBean, did, didDoc, m0KeyBean and m1KeyBean must already hold
        // values from createKey, because they are dereferenced directly.
        cardInfoBean.setRootPublicKey(activityViewModel.rootKeyBean.getValue().getPublicHex());

        CardInfoBean.DIDAccountBean didAccountBean = new CardInfoBean.DIDAccountBean();
        didAccountBean.setDid(activityViewModel.did.getValue());
        didAccountBean.setDidDoc(activityViewModel.didDoc.getValue());
        didAccountBean.setName("我的账户");
        didAccountBean.setImage("0");

        ArrayList<CardKeyBean> createKeyRequests = new ArrayList<>();

        CardKeyBean m0CardKeyBean = new CardKeyBean();
        m0CardKeyBean.setPath(activityViewModel.m0KeyBean.getValue().getPath());
        m0CardKeyBean.setPublicKey(activityViewModel.m0KeyBean.getValue().getPublicHex());
        // Type 0 marks the m0 key and type 1 the m1 key, the same order as the DID's
        // authentication entries.
        m0CardKeyBean.setType(0);

        CardKeyBean m1CardKeyBean = new CardKeyBean();
        m1CardKeyBean.setPath(activityViewModel.m1KeyBean.getValue().getPath());
        m1CardKeyBean.setPublicKey(activityViewModel.m1KeyBean.getValue().getPublicHex());
        m1CardKeyBean.setType(1);

        createKeyRequests.add(m0CardKeyBean);
        createKeyRequests.add(m1CardKeyBean);
        didAccountBean.setCreateKeyRequests(createKeyRequests);

        ArrayList<CardInfoBean.DIDAccountBean> didAccountVoList = new ArrayList<>();
        didAccountVoList.add(didAccountBean);
        cardInfoBean.setDidAccounts(didAccountVoList);

        // The single account becomes the current DID. CARD_INFO holds only public keys, paths and
        // the DID data.
        cardInfoBean.setCurrentDID(didAccountVoList.get(0));
        String cardInfo = GsonUtils.toJson(cardInfoBean);
        MMKVUtil.get().setString("CARD_INFO", cardInfo);

        CardPrivacyInformationBean cardPrivacyInformationBean = new CardPrivacyInformationBean();
        // The mnemonic is stored only inside the encrypted blob below, never in CARD_INFO.
        cardPrivacyInformationBean.setMnemonic(activityViewModel.mnemonicWords.getValue());
        String privacyStr = GsonUtils.toJson(cardPrivacyInformationBean);

        // 随机密码经SM4加密隐私信息，密码本身由指纹工具加密保存
        String pwd = randomDigits(32);
        // The SM4 key comes from EncryptUtil.bySHA1 of a 32-digit random string. That string is
        // stored only after FingerPrintUtil.encrypt, so it is needed again to decrypt the blob.
        SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(pwd));
        byte[] encrypt = sm4.encrypt(privacyStr);
        MMKVUtil.get().setString("CARD_ENCRYPT_PWD", FingerPrintUtil.getInstance().encrypt(pwd));
        // ISO-8859-1 maps each byte 0–255 to one char, so reading the string back with the same
        // charset restores the exact ciphertext bytes.
        MMKVUtil.get().setString("CARD_PRIVATE_INFO", new String(encrypt, StandardCharsets.ISO_8859_1));

        // Saving resets IS_FINGER_PRINT to false and sets IS_REMEMBER_PWD. protectBtn can later
        // overwrite the fingerprint flag.
        MMKVUtil.get().setBoolean("IS_FINGER_PRINT", false);
        MMKVUtil.get().setBoolean("IS_REMEMBER_PWD", true);
        // Keeps an in-memory copy alongside the persisted JSON.
        App.get().setCardInfo(cardInfoBean);
    }

    private static String randomDigits(int length) {
        // Each position is a digit 0–9 from SecureRandom, so length 32 gives 32 characters and
        // length 0 gives an empty string.
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(random.nextInt(10));
        }
        return builder.toString();
    }

    private void showTips() {
        // Same split as the authType 3 path: the third double-backslash segment is the type code.
        String[] codes = authCode.split("\\\\\\\\");
        String code = "";
        if (null != codes && codes.length > 2) {
            code = codes[2];
        }
        List<AuthCodeTypeBean> credentialTypeList = Utils.parseTypeCode(Utils.parseAuthTypeCode(code));

        StringBuilder tipBuilder = new StringBuilder();
        tipBuilder.append("请激活");
        for (int i = 0; i < credentialTypeList.size(); i++) {
            // Skips the phone type, which is the second comma-separated part of
            // VC_PHONE_NO_CREDENTIAL_TYPE's value. Every other type is named in Chinese and
            // followed by 、.
            if (credentialTypeList.get(i).getType().equals(LocalCredentialEnums.VC_PHONE_NO_CREDENTIAL_TYPE.getValue().split(",")[1])) {
                continue;
            }
            tipBuilder.append(CredentialTypeMapUtil.getInstance().getChinese(credentialTypeList.get(i).getType()));

            tipBuilder.append("、");
        }
        // Removes the trailing separator. For types A and B the result reads 请激活 A、B 后授权.
        tipBuilder.deleteCharAt(tipBuilder.length() - 1);
        tipBuilder.append("后授权");

        ToastUtils.showLong(tipBuilder.toString());
    }
}
