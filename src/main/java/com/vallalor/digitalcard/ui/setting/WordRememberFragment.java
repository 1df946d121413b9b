/*
 * Shows the mnemonic words held in the shared SecretWordViewModel in two ways: as a numbered
 * two-column list, and as a QR code of the words joined by commas. Two tab labels switch which
 * panel is visible. A long press on the QR image writes it as a JPEG into the device image store,
 * and the finish button closes the host activity.
 */
package com.vallalor.digitalcard.ui.setting;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.vallalor.common.base.BaseFragment;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.databinding.DcFragmentWordRememberBinding;
import com.vallalor.digitalcard.mvvm.setting.SecretWordViewModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallalor.library.kingzxing.util.CodeUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WordRememberFragment extends BaseFragment<DcFragmentWordRememberBinding> {

    /**
     * Obtained from the hosting context in init, so it is the same instance that another fragment
     * of that activity fills; initData reads its mnemonic list.
     */
    private SecretWordViewModel activityViewModel;
    private ChooseWordAdapter keyAdapter;
    /**
     * The adapter holds this list by reference; initData refills this same object and notifies, so
     * it must not be replaced with a new list.
     */
    private ArrayList<String> words = new ArrayList<>();
    private String wordStr;
    /**
     * Kept after initData so a long press saves the very image shown; it is null until then, which
     * saveQrCodeImage checks.
     */
    private Bitmap qrCodeBitmap;

    @Override
    public void init() {
        activityViewModel = new ViewModelProvider(context).get(SecretWordViewModel.class);
        // With two columns, words fill row by row: 1 and 2 on the first row, 3 and 4 on the next.
        mBinding.word.setLayoutManager(new GridLayoutManager(context, 2));
        keyAdapter = new ChooseWordAdapter(R.layout.dc_item_choose_word2, words);
        mBinding.word.setAdapter(keyAdapter);

        mBinding.finishBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getActivity().finish();
            }
        });
        // Returning true consumes the long press, so no click handling follows it.
        mBinding.qrCodeIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveQrCodeImage();
                return true;
            }
        });
        // The two tab handlers mirror each other: the tapped label gets the filled background and
        // white text, the other label is reset, and only the matching panel stays visible.
        mBinding.qrCodeTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mBinding.qrCodeTv.setBackgroundResource(R.drawable.dc_bg_bd1b2d_20cir);
                mBinding.qrCodeTv.setTextColor(context.getResources().getColor(R.color.dc_white));
                mBinding.textTv.setBackground(null);
                mBinding.textTv.setTextColor(context.getResources().getColor(R.color.c_333333));
                mBinding.codeRl.setVisibility(View.VISIBLE);
                mBinding.wordRl.setVisibility(View.GONE);
            }
        });
        mBinding.textTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mBinding.qrCodeTv.setBackground(null);
                mBinding.qrCodeTv.setTextColor(context.getResources().getColor(R.color.c_333333));
                mBinding.textTv.setBackgroundResource(R.drawable.dc_bg_bd1b2d_20cir);
                mBinding.textTv.setTextColor(context.getResources().getColor(R.color.dc_white));
                mBinding.codeRl.setVisibility(View.GONE);
                mBinding.wordRl.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void initData() {
       // Assumes the mnemonic LiveData already holds a list: ["a","b","c"] becomes "a,b,c", and
       // that string is encoded into a 600-pixel QR bitmap.
       wordStr = TextUtils.join(",",activityViewModel.getMnemonicWords().getValue());
       qrCodeBitmap = CodeUtils.createQRCode(wordStr, 600);
       mBinding.qrCodeIv.setImageBitmap(qrCodeBitmap);
       // Clearing before addAll means a repeated initData replaces the words instead of appending
       // them.
       words.clear();
       words.addAll(activityViewModel.getMnemonicWords().getValue());
       keyAdapter.notifyDataSetChanged();
    }

    private void saveQrCodeImage(){
        if(qrCodeBitmap==null){
            return;
        }
        if(context==null){
            return;
        }
        // Builds a new row in the external image collection; the file name is the current
        // millisecond time, e.g. 1700000000000.jpg, while date_added and date_modified take that
        // time in seconds, 1700000000.
        Uri localUri = MediaStore.Images.Media.getContentUri("external");
        long dateTaken = System.currentTimeMillis();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("datetaken", dateTaken);
        localContentValues.put("mime_type", "image/jpg");
        String imgName = dateTaken + ".jpg";
        localContentValues.put("_display_name", imgName);
        localContentValues.put("date_added", Long.valueOf(dateTaken / 1000L));
        localContentValues.put("date_modified", Long.valueOf(dateTaken / 1000L));

        Uri insert = context.getContentResolver().insert(localUri, localContentValues);
        try {
            OutputStream stream = context.getContentResolver().openOutputStream(insert);
            // Quality 100 is the highest JPEG setting; the stream is closed before the check, and
            // the toast appears only when compress reports true.
            boolean saved = qrCodeBitmap.compress(Bitmap.CompressFormat.JPEG,100,stream);
            stream.close();
            if (saved) {
                ToastUtils.showLong("保存成功！");
            }

        } catch (Exception e) {
            // An exception from opening the stream or compressing is printed and dropped, so no
            // toast appears in that case.
            e.printStackTrace();
        }

    }

    class ChooseWordAdapter extends BaseQuickAdapter<String, BaseViewHolder>{

        public ChooseWordAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, String s) {
            // Adapter positions start at 0, so adding 1 numbers the list from 1: the word at
            // position 0 shows as "1. word".
            baseViewHolder.setText(R.id.word, baseViewHolder.getBindingAdapterPosition()+1+". "+s);
        }
    }
}
