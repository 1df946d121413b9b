/*
 * Downloads four authorisation assets (a logo, a property file and two HTML pages) for one sort
 * and app type into a fresh local directory, behind a loading popup. onPreExecute fixes total and
 * shows the popup. doInBackground checks and resets the target directory, then fires one
 * asynchronous request per file; each request's callbacks increment number once, on success or
 * failure. When every file was saved, onPostExecute stores the bean's version under a key built
 * from sort and app type; it then dismisses the popup and notifies the listener.
 */
package com.vallalor.digitalcard.task;

import android.content.Context;
import android.os.AsyncTask;

import com.vallalor.common.net.Api;
import com.vallalor.common.net.base.BaseObserver;
import com.vallalor.common.util.CacheDataManager;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.bean.response.AuthVersionRspBean;
import com.vallalor.digitalcard.net.ApiService;
import com.vallalor.digitalcard.util.TemplateUtils;
import com.vallalor.library.xpopup.XPopup;
import com.vallalor.library.xpopup.impl.LoadingPopupView;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

public class DownloadAuthInfoTask extends AsyncTask<AuthVersionRspBean,Integer,Integer> {

    private Context mContext;
    private LoadingPopupView mLoadingDialog;
    private AuthVersionRspBean authVersionRspBean;
    /**
     * total is the number of requests expected to finish; number counts the callbacks that have
     * completed, whether they saved a file or failed.
     */
    private int total,number;
    private boolean isStart;
    private volatile boolean failed;
    private OnResultListener onResultListener;
    public DownloadAuthInfoTask(Context context,OnResultListener onResultListener){
        mContext = context;
        this.onResultListener = onResultListener;
    }

    @Override
    protected void onPreExecute() {
        // Must equal the count of downloadTemplate calls in doInBackground, because number is
        // compared against it.
        total = 4;
        if(mLoadingDialog == null){
            mLoadingDialog = new XPopup.Builder(mContext)
                    .hasShadowBg(false)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asLoading();
            mLoadingDialog.show();
        }
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(AuthVersionRspBean... authVersionRspBeans) {
        authVersionRspBean = authVersionRspBeans[0];
        // The directory is built from the sort and app type in the response bean, so it is checked
        // before anything is deleted or created.
        File dir = new File(TemplateUtils.getAuthorisationDir(mContext) + "/" + authVersionRspBean.getSort() + "/" + authVersionRspBean.getAppType());
        // Example: a sort of "../x" makes the canonical path leave the authorisation directory, so
        // the task returns without touching the disk.
        if(!isInsideDir(String.valueOf(TemplateUtils.getAuthorisationDir(mContext)), dir)){
            return 0;
        }
        if(!dir.exists()){
            dir.mkdirs();
        }else{
            CacheDataManager.deleteDir(dir);
            dir.mkdirs();
        }

        isStart = true;
        downloadTemplate("logo.png");
        downloadTemplate("property.txt");
        downloadTemplate("privacystatement.html");
        downloadTemplate("useragreement.html");
        // Polls once a second while isStart is set, and clears it once number reaches total.
        while(isStart){
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if(number >= total){
                isStart = false;
            }
        }

        return failed ? 0 : 1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // For sort "Union" and app type "default" the key is "template_Union_default_version".
        if(result == 1){
            MMKVUtil.get().setString("template_"+authVersionRspBean.getSort()+"_"+authVersionRspBean.getAppType()+"_version",authVersionRspBean.getVersion());
        }
        if(mLoadingDialog != null){
            mLoadingDialog.dismiss();
        }
        if(onResultListener!=null){
            onResultListener.onSuccess();
        }
    }

    /**
     * The file uses the same relative path, sort/appType/file, on the server and on the device. An
     * exception while saving is logged and marks the run as failed, and number is still incremented.
     */
    private void downloadTemplate(final String file){
        String path = "/"+authVersionRspBean.getSort()+"/"+authVersionRspBean.getAppType()+"/"+file;
        String url = "https://cards.example:36002/authorisation" + path;
        Api.getService(ApiService.class).downloadTemplate(url).compose(Api.applySchedulersWithout(new BaseObserver<ResponseBody>(){
            @Override
            public void onSuccess(ResponseBody responseBody) {
                String path = TemplateUtils.getAuthorisationDir(mContext) + "/" + authVersionRspBean.getSort() + "/" + authVersionRspBean.getAppType()+"/"+file;
                try {
                    File fileRes = new File(path);
                    TemplateUtils.saveDownloadFile(responseBody,fileRes);
                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                }
                number++;
            }

            @Override
            public void onFailure(Throwable e) {
                failed = true;
                number++;
            }
        }));
    }


    /**
     * Compares canonical paths, so "." and ".." segments and symbolic links are resolved first.
     * Because of the separator suffix, the base directory itself is rejected, and "/data/auth2"
     * does not pass for a base of "/data/auth".
     */
    private static boolean isInsideDir(String baseDir, File file) {
        try {
            String basePath = new File(baseDir).getCanonicalPath();
            return file.getCanonicalPath().startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public interface OnResultListener {
        void onSuccess();
    }
}
