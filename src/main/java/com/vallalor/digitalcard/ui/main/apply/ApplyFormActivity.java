/*
 * What the union and company application forms share: the ID-card front (0), the ID-card back (1)
 * and the third document (2) are picked through ChooseFileDialog (camera, gallery or file), copied
 * into the cache when they come as content, and shown in the form's three views; once the
 * credential is issued, the credentials are synced and the card page is refreshed.
 */
package com.vallalor.digitalcard.ui.main.apply;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.vallalor.common.base.BaseMVVMActivity;
import com.vallalor.common.mvvm.BaseViewModel;
import com.vallalor.digitalcard.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.vallalor.digitalcard.bean.MemberCardBean;
import com.vallalor.digitalcard.dialog.ChooseFileDialog;
import com.vallalor.digitalcard.openapi.OnTypesCallbackListener;
import com.vallalor.digitalcard.task.SyncCredentialTask;
import com.vallalor.library.xpopup.XPopup;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import device.PhotoCamera;

abstract class ApplyFormActivity<B extends ViewBinding, VM extends BaseViewModel> extends BaseMVVMActivity<B, VM> {
    /**
     * Paths of the chosen ID-card front, ID-card back and third document.
     */
    protected String facePath = "", emblemPath = "", legalPath = "";
    /**
     * Which file the open chooser is for.
     */
    private int chooseIndex;

    /**
     * The views of a file: its image, its PDF mark (null where a PDF shows as the image), and the
     * placeholders hidden once a file is chosen.
     */
    protected abstract View[] fileViews(int index);

    protected void chooseFile(int index) {
        chooseIndex = index;
        KeyboardUtils.hideSoftInput(activity);
        new XPopup.Builder(this).asCustom(new ChooseFileDialog(this, new ChooseFileDialog.OnChooseDialogClickListener() {
            @Override
            public void onItemClick(View view) {
                if (view.getId() == R.id.camera_ll) {
                    File picture = PhotoCamera.takePicture();
                    if (picture != null) {
                        showFile(picture.getAbsolutePath(), false);
                    }
                } else if (view.getId() == R.id.gallery_ll) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1000);
                } else if (view.getId() == R.id.file_ll) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "application/pdf"});
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, 1001);
                }
            }
        })).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 1000 || requestCode == 1001) && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The view model sends files by path, so the picked content is copied into the cache.
            Uri uri = data.getData();
            boolean pdf = "application/pdf".equals(getContentResolver().getType(uri));
            File file = new File(getCacheDir(), getClass().getSimpleName() + "_" + chooseIndex + "_" + System.currentTimeMillis() + (pdf ? ".pdf" : ".jpg"));
            try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
                if (inputStream != null && FileIOUtils.writeFileFromIS(file, inputStream)) {
                    showFile(file.getAbsolutePath(), pdf);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ToastUtils.showLong("文件读取失败");
        }
    }

    private void showFile(String path, boolean pdf) {
        if (chooseIndex == 0) {
            facePath = path;
        } else if (chooseIndex == 1) {
            emblemPath = path;
        } else {
            legalPath = path;
        }
        View[] views = fileViews(chooseIndex);
        ImageView imageView = (ImageView) views[0];
        View pdfView = views[1];
        for (int i = 2; i < views.length; i++) {
            views[i].setVisibility(View.GONE);
        }
        if (pdf) {
            if (pdfView != null) {
                imageView.setImageDrawable(null);
                pdfView.setVisibility(View.VISIBLE);
            } else {
                imageView.setImageResource(R.drawable.dc_icon_pdf);
            }
        } else {
            if (pdfView != null) {
                pdfView.setVisibility(View.GONE);
            }
            Glide.with(this).load(new File(path)).into(imageView);
        }
    }

    /**
     * After the credential is issued: syncs the credentials, then refreshes the card page and closes.
     */
    protected void syncAndFinish() {
        showLoadingView(true);
        new SyncCredentialTask(new OnTypesCallbackListener() {
            @Override
            public void onResult(ArrayList<String> types, List<MemberCardBean> typeBeenList) {
                showLoadingView(false);
                ToastUtils.showLong("提交成功");
                LiveEventBus.get("REFRESH_CA_EVENT").post("1");
                finish();
            }
        }).execute();
    }
}
