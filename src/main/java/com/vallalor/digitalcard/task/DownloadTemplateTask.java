/*
 * Downloads zipped credential templates, unpacks each one into its own directory, and then chains
 * another round for the sub-templates that the unpacked configs name. doInBackground records
 * total, shows the popup through publishProgress and enqueues one request per bean. It then polls
 * every second until all callbacks have reported; each callback increments number on success or
 * failure. Each successful callback calls readConfig, which collects verifyWelfare names.
 * downLoadSub then turns the outdated ones into subTemplateList. onPostExecute dismisses the
 * popup, posts DOWNLOAD_TEMPLATE_FINISH_EVENT and starts a new task for any sub-templates, so
 * rounds repeat until one finds nothing to fetch.
 */
package com.vallalor.digitalcard.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.hutool.core.io.FileUtil;

import com.alibaba.fastjson.JSON;
import com.vallalor.common.net.Api;
import com.vallalor.common.net.base.BaseObserver;
import com.vallalor.common.util.CacheDataManager;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.bean.DownloadTemplateBean;
import com.vallalor.digitalcard.bean.TemplateConfigBean;
import com.vallalor.digitalcard.bean.response.TemplateVersionRspBean;
import com.vallalor.digitalcard.net.ApiService;
import com.vallalor.digitalcard.util.TemplateUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.vallalor.library.xpopup.XPopup;
import com.vallalor.library.xpopup.impl.LoadingPopupView;
import net.lingala.zip4j.ZipFile;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class DownloadTemplateTask extends AsyncTask<List<DownloadTemplateBean>,Integer,Integer> {
    private Context mContext;
    private LoadingPopupView mLoadingDialog;
    private List<DownloadTemplateBean> downloadTemplateList;
    /**
     * number counts finished requests of either outcome; total is the size of the input list.
     */
    private int total,number;
    /**
     * Set in onPreExecute and cleared by the polling loop once number reaches total.
     */
    private boolean isStart;
    /**
     * Created lazily and filled by readConfig across every template of this round; duplicate names
     * are kept.
     */
    private List<String> verifyTemplateList;
    private List<DownloadTemplateBean> subTemplateList;
    public DownloadTemplateTask(Context context){
        mContext = context;
    }

    @Override
    protected void onPreExecute(){
        number = 0;
        isStart = true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // The title shows completed requests out of total, for example "(2/5)" after two of five
        // callbacks.
        String title = "正在下载模板("+values[0]+"/"+total+")...";
        // publishProgress(0) in doInBackground makes the first call create the popup; later calls
        // only change its title.
        if(mLoadingDialog == null){
            mLoadingDialog = new XPopup.Builder(mContext)
                    .hasShadowBg(false)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asLoading(title);
            mLoadingDialog.show();
        }else{
            if(mLoadingDialog!=null){
                mLoadingDialog.setTitle(title);
            }
        }
    }

    @Override
    protected Integer doInBackground(List<DownloadTemplateBean>... lists) {
        downloadTemplateList = lists[0];
        total = downloadTemplateList.size();
        publishProgress(0);
        for (DownloadTemplateBean downloadTemplateBean : downloadTemplateList) {
            downloadTemplate(downloadTemplateBean);
        }
        // With an empty input list total is 0, so the loop sleeps one second and then exits
        // because 0 >= 0.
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

        // Runs after the wait so that every readConfig call of this round has had its chance to
        // add names.
        if(verifyTemplateList!=null && verifyTemplateList.size()>0){
            //循环判断子模块
            downLoadSub();
        }

        return 1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if(mLoadingDialog!=null){
            mLoadingDialog.dismiss();
        }
        LiveEventBus.get("DOWNLOAD_TEMPLATE_FINISH_EVENT",String.class).post("finish");
        if(subTemplateList!=null && subTemplateList.size()>0){
            // The chained task is a new instance, so its counters and lists start empty.
            new DownloadTemplateTask(mContext).execute(subTemplateList);
        }
    }

    private void downloadTemplate(final DownloadTemplateBean downloadTemplateBean){
        String sort = downloadTemplateBean.getSort();
        String type = downloadTemplateBean.getType();
        // A type such as "VerifiableCredential,Foo" yields "Foo"; a type without a comma is used
        // whole.
        String[] types = type.split(",");
        if(types.length>1){
            type = types[1];
        }else{
            type = types[0];
        }

        // For sort "S" and type "Foo" the archive is S/Foo/dist.zip, both on the server and under
        // the credential directory.
        String path = "/"+sort+"/"+type+"/dist.zip";
        String url = "https://cards.example:36002/credential"+path;
        Api.getService(ApiService.class).downloadTemplate(url).compose(Api.applySchedulersWithout(new BaseObserver<ResponseBody>(){
                @Override
                public void onSuccess(ResponseBody responseBody) {
                    String filePath = path;
                    String destPath = TemplateUtils.getCredentialDir(mContext) + filePath;
                    try {
                        File destFile = new File(destPath);
                        File destFileParent = destFile.getParentFile();
                        // The parent directory must lie strictly inside the credential directory,
                        // because it is about to be deleted and recreated.
                        if(destFileParent == null || !isInsideDir(String.valueOf(TemplateUtils.getCredentialDir(mContext)), destFileParent)){
                            throw new IOException("Invalid template path: " + filePath);
                        }
                        if(!destFileParent.exists()){
                            destFileParent.mkdirs();
                        }else{
                            //删除旧版本模板文件
                            CacheDataManager.deleteDir(destFileParent);
                            destFileParent.mkdirs();
                        }
                        //保存到本地目录
                        TemplateUtils.saveDownloadFile(responseBody,destFile);
                        // The archive is extracted beside itself and then deleted, leaving only
                        // the unpacked files in sort/type.
                        if(destFile.exists()){
                            ZipFile zipFile = new ZipFile(destFile);
                            zipFile.extractAll(destFileParent.getPath());
                            destFile.delete();
                        }
                    } catch (Exception e) {
                        // A failure while saving or extracting is logged and reported like a failed
                        // request, so the version is not stored.
                        e.printStackTrace();
                        number++;
                        downloadTemplateBean.setSuccess(0);
                        publishProgress(number);
                        return;
                    }

                    //readConfig
                    try {
                        readConfig(downloadTemplateBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The key uses the full type string, for example
                    // "template_VerifiableCredential,Foo_version", which is the same form that
                    // downLoadSub reads back.
                    MMKVUtil.get().setString("template_"+ downloadTemplateBean.getType() +"_version",downloadTemplateBean.getVersion());

                    number++;
                    // Records the outcome on the caller's bean: 1 here, 0 in onFailure.
                    downloadTemplateBean.setSuccess(1);
                    publishProgress(number);
                }

                @Override
                public void onFailure(Throwable e) {
                    number++;
                    downloadTemplateBean.setSuccess(0);
                    publishProgress(number);
                }
        }));
    }

    private static boolean isInsideDir(String baseDir, File file) {
        try {
            String basePath = new File(baseDir).getCanonicalPath();
            return file.getCanonicalPath().startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads config/config.txt under the template's sort directory; a missing or empty file adds
     * nothing.
     */
    private void readConfig(DownloadTemplateBean downloadTemplateBean) {

        String type = downloadTemplateBean.getType();
        String[] types = type.split(",");
        if(types.length>1){
            type = types[1];
        }else{
            type = types[0];
        }

        String path = TemplateUtils.getSortDir(mContext,downloadTemplateBean.getSort()) + "/"+type+"/config/config.txt";
        File configFile = new File(path);
        if(configFile.exists()){
            String content = FileUtil.readUtf8String(configFile);
            if (!TextUtils.isEmpty(content)){
                // The file holds JSON members without braces. A comma that is the very last
                // character is removed, so a file containing "k":1, is parsed as {"k":1}.
                if(content.lastIndexOf(",") == content.length()-1){
                    content = content.substring(0,content.length()-1);
                }
                String jsonString = "{" + content + "}";

                // 使用alibaba的fastjson将json格式的字符串转为Java对象
                TemplateConfigBean templateConfigBean = JSON.parseObject(jsonString, TemplateConfigBean.class);

                if(templateConfigBean.getVerifyWelfare()!=null && templateConfigBean.getVerifyWelfare().size()>0){
                    if(verifyTemplateList == null){
                        verifyTemplateList = new ArrayList<>();
                    }
                    verifyTemplateList.addAll(templateConfigBean.getVerifyWelfare());
                }

            }
        }
    }

    /**
     * Looks up each collected name in the cached TEMPLATE_LIST JSON, matching entries whose vcType
     * is "VerifiableCredential," followed by that name. The break stops at the first match.
     */
    private void downLoadSub(){
        if(verifyTemplateList!=null && verifyTemplateList.size()>0){
            String cachesJson = MMKVUtil.get().getString("TEMPLATE_LIST");
            if(!TextUtils.isEmpty(cachesJson)){
                List<TemplateVersionRspBean> cacheList = GsonUtils.fromJson(cachesJson,
                        new TypeToken<List<TemplateVersionRspBean>>(){}.getType());
                for (String verifyTemplate : verifyTemplateList) {
                    for (TemplateVersionRspBean templateVersionRspBean : cacheList) {
                        if(templateVersionRspBean.getVcType().equals("VerifiableCredential,"+verifyTemplate)){
                            //判断是否需要下载
                            String versionLocal = MMKVUtil.get().getString("template_"+templateVersionRspBean.getVcType()+"_version");
                            String type = templateVersionRspBean.getVcType();
                            String[] types = type.split(",");
                            if(types.length>1){
                                type = types[1];
                            }else{
                                type = types[0];
                            }

                            String overviewPath = TemplateUtils.getSortDir(mContext,templateVersionRspBean.getSort())
                                    + "/"+type+"/overview.html";

                            File configFile = new File(overviewPath);
                            // A template is skipped only when the stored version equals the cached
                            // one and overview.html exists. Otherwise it is queued, so a missing
                            // overview forces a download even at the same version.
                            if (versionLocal.equals(templateVersionRspBean.getVersion()) && configFile.exists()){
                            }else{
                                LogUtils.i("download template --------------> " + templateVersionRspBean.getVcType()+ "   " + templateVersionRspBean.getVersion());
                                if(subTemplateList == null){
                                    subTemplateList = new ArrayList<>();
                                }
                                // The bean keeps the full vcType, so the next round's type parsing
                                // and version key match this lookup.
                                subTemplateList.add(new DownloadTemplateBean(templateVersionRspBean.getSort(),templateVersionRspBean.getVcType(),templateVersionRspBean.getVersion()));
                            }
                            break;
                        }
                    }
                }
            }
        }
    }
}
