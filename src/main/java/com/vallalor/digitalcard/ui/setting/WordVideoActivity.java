/*
 * Intro screen that plays a remote video about the mnemonic before the user moves on to
 * SecretWordActivity. One button toggles play and pause and records where playback started, and
 * completion marks the watch as completed. On next, if the video was ever started, an analytics
 * event with the start position, status and watched time is sent through MobclickAgent. This
 * screen is then replaced by SecretWordActivity.
 */
package com.vallalor.digitalcard.ui.setting;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.vallalor.common.base.BaseActivity;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.databinding.DcActivityWordVideoBinding;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class WordVideoActivity extends BaseActivity<DcActivityWordVideoBinding> {
    @Override
    public void init() {
        initToolBar(R.color.dc_color_primary, true, R.drawable.dc_icon_back, 0,
                mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");

        mBinding.playIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mBinding.descVv.isPlaying()) {
                    mBinding.descVv.pause();
                    mBinding.playIv.setImageResource(R.drawable.dc_icon_video_play);
                } else {
                    isWatchVideo = true;
                    mBinding.descVv.start();
                    mBinding.playIv.setImageResource(R.drawable.dc_icon_video_stop);
                    mBinding.frameIv.setVisibility(View.GONE);
                    // Overwritten on every resume of play, so the reported start and duration
                    // refer to the latest start, not the first.
                    startPosition = mBinding.descVv.getCurrentPosition();
                }
            }
        });
        mBinding.descVv.setVideoPath("https://media.example:36002/credential/media/intro.mp4");
        mBinding.descVv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Stays "completed" once set; a later replay does not reset it to "partial".
                watchStatus = "completed";
                mBinding.playIv.setImageResource(R.drawable.dc_icon_video_play);
            }
        });
        mBinding.nextBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(isWatchVideo) {
                    int during = 0;
                    // When the player reports a positive position, watched time is that position
                    // minus the start, e.g. 45000 − 10000 = 35000 ms. Otherwise the full duration
                    // is used as the end, e.g. 60000 − 10000 = 50000 ms.
                    if (mBinding.descVv.getCurrentPosition() > 0) {
                        during = mBinding.descVv.getCurrentPosition() - startPosition;
                    } else {
                        during = mBinding.descVv.getDuration() - startPosition;
                    }
                    Map<String, Object> eventMap = new HashMap<>();
                    eventMap.put("playback_position", startPosition);
                    eventMap.put("watch_status", watchStatus);
                    eventMap.put("watch_duration", during);

                    MobclickAgent.onEventObject(WordVideoActivity.this, "event_video_view", eventMap);
                }
                startActivity(SecretWordActivity.class);
                // Finishing removes this screen, so back does not return to the video.
                finish();
            }
        });
    }

    @Override
    public void initData() {
        SpannableString s = new SpannableString("在信任的地点保存您的  助记词  ，以此来保护您的卡包。如果您被应用锁定或换新设备，这个是找回卡包的唯一途径。");
        // Colours characters 12 to 14 (the end index 15 is exclusive), which is the
        // three-character word set off by two spaces on each side.
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#024EFB")), 12, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBinding.infoTv.setText(s);
    }

    /**
     * Shared by the play and next handlers; isWatchVideo turns true on the first play and gates
     * the analytics event.
     */
    private int startPosition;
    private String watchStatus="partial";
    private boolean isWatchVideo;
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses a video that is still running as the screen is destroyed.
        if(mBinding.descVv.isPlaying()) {
            mBinding.descVv.pause();
        }
    }
}
