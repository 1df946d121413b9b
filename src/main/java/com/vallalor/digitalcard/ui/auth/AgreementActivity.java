/*
 * Shows an agreement page in a WebView with JavaScript, DOM storage and file access enabled, and
 * exposes a returnHome bridge that closes the screen. initData loads a url extra directly when one
 * is given. Otherwise it picks the privacy (type 1) or user (type 2) agreement for the sort and
 * app type in the info extra and asks the view model whether that file exists. The observer in
 * registerViewModel then loads that URL, or the shared Union/default document of the same type
 * when the check reports false. Without info, the Union/default document is loaded at once.
 */
package com.vallalor.digitalcard.ui.auth;

import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.vallalor.common.base.BaseMVVMActivity;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.response.AuthVersionRspBean;
import com.vallalor.digitalcard.databinding.DcActivityWebContainerBinding;
import com.vallalor.digitalcard.mvvm.auth.AgreementViewModel;

/**
 * 隐私协议
 */
public class AgreementActivity extends BaseMVVMActivity<DcActivityWebContainerBinding,AgreementViewModel> {

    /**
     * 1 selects the privacy policy and 2 the user agreement; any other value keeps the default
     * privacy policy URL.
     */
    private int type;
    private String url;
    private AuthVersionRspBean authVersionRspBean;
    @Override
    public void init() {
        initToolBar(R.color.c_BD1B2D,true,R.drawable.dc_icon_back,0, mBinding.title.view,mBinding.title.toolbar,null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");
        mBinding.webView.getSettings().setJavaScriptEnabled(true);
        //设置自适应屏幕，两者合用
        mBinding.webView.getSettings().setUseWideViewPort(true);
        mBinding.webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        mBinding.webView.getSettings().setDomStorageEnabled(true); //开启DOM
        mBinding.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mBinding.webView.getSettings().setDatabaseEnabled(true); //开启database storage API功能
        mBinding.webView.getSettings().setAllowFileAccess(true); //设置可以访问文件
        mBinding.webView.getSettings().setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        // Setting a WebViewClient keeps navigation inside this WebView instead of handing links to
        // a browser.
        mBinding.webView.setWebViewClient(new MyWebViewClient());
        // Pages call h5.returnHome() from JavaScript to finish this activity.
        mBinding.webView.addJavascriptInterface(new AgreementActivity.JavaScriptInterface(), "h5");
        // Pins text zoom at 100 percent so the system font size does not rescale the page.
        mBinding.webView.getSettings().setTextZoom(100);
    }

    @Override
    public void initData() {
        url = getIntent().getStringExtra("url");
        if(!TextUtils.isEmpty(url)){
            mBinding.webView.loadUrl(url);
        }else{
            authVersionRspBean = (AuthVersionRspBean) getIntent().getSerializableExtra("info");
            // A missing type extra defaults to 1, the privacy policy.
            type = getIntent().getIntExtra("type",1);
            url = "https://cards.example:36002/authorisation/Union/default/privacy_policy.html";
            if(authVersionRspBean!=null){
                if(type == 1){ //隐私协议
                    //获取隐私协议地址
                    url = "https://cards.example:36002/authorisation/"+authVersionRspBean.getSort()+"/"+authVersionRspBean.getAppType()+"/"+"privacy_policy.html";
                }else if(type == 2){
                    //用户协议
                    url = "https://cards.example:36002/authorisation/"+authVersionRspBean.getSort()+"/"+authVersionRspBean.getAppType()+"/"+"user_agreement.html";
                }
                // Nothing is loaded here; the observer registered in registerViewModel loads the
                // page once the existence result arrives.
                mViewModel.checkFileExist(this,url);
            }else{
                if(type == 1){ //隐私协议
                    //获取隐私协议地址
                    url = "https://cards.example:36002/authorisation/Union/default/privacy_policy.html";
                }else if(type == 2){
                    //用户协议
                    url = "https://cards.example:36002/authorisation/Union/default/user_agreement.html";
                }
                mBinding.webView.loadUrl(url);
            }
        }
    }


    @Override
    protected AgreementViewModel getViewModel() {
        return new ViewModelProvider(this).get(AgreementViewModel.class);
    }

    @Override
    protected void requestError(ErrorData errorData) {

    }

    @Override
    protected void registerViewModel() {
        mViewModel.getFileExist().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // A false result replaces the per-sort URL with the Union/default document for the
                // same type; for other type values the checked URL is loaded unchanged.
                if(!aBoolean){
                    if(type == 1){ //隐私协议
                        //获取隐私协议地址
                        url = "https://cards.example:36002/authorisation/Union/default/privacy_policy.html";
                    }else if(type == 2){
                        //用户协议
                        url = "https://cards.example:36002/authorisation/Union/default/user_agreement.html";
                    }
                }
                mBinding.webView.loadUrl(url);
            }
        });
    }

    class  MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final WebResourceRequest request) {
            // Returns the default decision, so every navigation stays in this WebView.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }

    class JavaScriptInterface {
        @android.webkit.JavascriptInterface
        public void returnHome(){
            finish();
        }
    }
}
