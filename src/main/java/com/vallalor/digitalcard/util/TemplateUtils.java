/*
 * Lays out the credential storage folders and fills them with downloaded template files. Every
 * folder hangs off `getCredentialDir`, which prefers the app's external files area and falls back
 * to internal storage. `init` creates the fixed folders, while `getSortDir` creates any other sort
 * folder on demand. `saveDownloadFile` streams a response body to a file. The three `is…` checks
 * match a local credential to a server template list by vcType and copy the matching sort onto it.
 */
package com.vallalor.digitalcard.util;

import android.content.Context;
import android.os.Environment;

import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.bean.response.TemplateVersionRspBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

public class TemplateUtils {

    /**
     * Each folder is created only when absent and the mkdirs result is ignored. An exception stops
     * the remaining steps and is only printed.
     */
    public static void init(Context context){
        try {
            File file = new File(getCertificateDir(context));
            if(!file.exists()){
                file.mkdirs();
            }
            File file1 = new File(getTransferDir(context));
            if(!file1.exists()){
                file1.mkdirs();
            }
            File file2 = new File(getWelfareDir(context));
            if(!file2.exists()){
                file2.mkdirs();
            }
            File file3 = new File(getHonorDir(context));
            if(!file3.exists()){
                file3.mkdirs();
            }
            File file4 = getAuthorisationDir(context);
            if(!file4.exists()){
                file4.mkdirs();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * External app storage is used when it is mounted or not removable, giving the app's external
     * files directory plus /credential. Otherwise it uses the internal files directory plus
     * /credential.
     */
    public static File getCredentialDir(Context context) {
        File path;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            path = context.getExternalFilesDir("credential");
        } else {
            path = new File(context.getFilesDir() + "/credential");
        }
        return path;
    }

    /**
     * Same storage choice as `getCredentialDir`, but for a sibling folder, not one nested under
     * credential.
     */
    public static File getAuthorisationDir(Context context) {
        File path;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            path = context.getExternalFilesDir("authorisation");
        } else {
            path = new File(context.getFilesDir() + "/authorisation");
        }
        return path;
    }

    /**
     * Returns a path string only; the folder exists once `init` has run.
     */
    public static String getCertificateDir(Context context) {
        return getCredentialDir(context) + "/certificate";
    }

    public static String getTransferDir(Context context) {
        return getCredentialDir(context) + "/transfer";
    }

    public static String getWelfareDir(Context context) {
        return getCredentialDir(context) + "/welfare";
    }

    public static String getHonorDir(Context context) {
        return getCredentialDir(context) + "/honor";
    }

    /**
     * Works like the fixed folders but for any sort name, creating the folder on first use. For
     * example, sort "transfer" yields the same path as `getTransferDir`.
     */
    public static String getSortDir(Context context, String sort) {
        String path = getCredentialDir(context) + "/" + sort;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 保存文件
     *
     * @param body
     * @param pathWithFileName
     * @throws IOException
     */
    public static void saveDownloadFile(ResponseBody body, File pathWithFileName) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // The body is copied in 4096-byte chunks until read returns -1.
            byte[] fileReader = new byte[4096];

            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;

            inputStream = body.byteStream();
            // FileOutputStream truncates an existing file, so a re-download replaces it. I/O
            // errors propagate to the caller after the finally block runs.
            outputStream = new FileOutputStream(pathWithFileName);

            while (true) {
                int read = inputStream.read(fileReader);

                if (read == -1) {
                    break;
                }

                outputStream.write(fileReader, 0, read);

                fileSizeDownloaded += read;
            }

            outputStream.flush();
        } finally {
            // The null checks cover a failure that happens before a stream was opened.
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    /**
     * Returns true at the first template whose vcType equals the credential's and copies that
     * template's sort onto `vc`. An empty list returns false and leaves `vc` unchanged. `vc` must
     * have a non-null vcType.
     */
    public static boolean isCertificate(LocalVcBean vc, List<TemplateVersionRspBean> certicates) {
        for (TemplateVersionRspBean bean : certicates){
            if (vc.getVcType().equals(bean.getVcType())){
                vc.setSort(bean.getSort());
                return true;
            }
        }
        return false;
    }

    /**
     * Applies the same match-and-copy rule as `isCertificate` to the welfare list.
     */
    public static boolean isWelfare(LocalVcBean vc, List<TemplateVersionRspBean> welfares) {
        for (TemplateVersionRspBean bean : welfares){
            if (vc.getVcType().equals(bean.getVcType())){
                vc.setSort(bean.getSort());
                return true;
            }
        }
        return false;
    }

    /**
     * Applies the same rule to the honor list.
     */
    public static boolean isHonor(LocalVcBean vc, List<TemplateVersionRspBean> honors) {
        for (TemplateVersionRspBean bean : honors){
            if (vc.getVcType().equals(bean.getVcType())){
                vc.setSort(bean.getSort());
                return true;
            }
        }
        return false;
    }

}
