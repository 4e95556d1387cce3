/*
 * Plays a preview of one alarm character, found by the "characterId" extra among the current
 * user's alarms. It starts background music through MusicManager in preview mode, then sets up one
 * of two screens by alarm type. "videoCall" shows an incoming-call screen with the character photo
 * and a prepared, looping ExoPlayer video; any other type shows the voice image. mAlarmStep drives
 * onTalk: the first tap on the call screen answers, which stops the music and plays the video, and
 * a second tap ends the preview. onAlarmStop tears down music and player and finishes, and it also
 * runs on every onPause.
 */
package me.landarex.alarm.preview;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

import me.landarex.GlideApp;
import me.landarex.R;
import me.landarex.base.BaseActivity;
import me.landarex.common.api.model.AlarmModel;
import me.landarex.common.api.model.UserModel;
import me.landarex.databinding.AlarmPreviewActivityBinding;
import me.landarex.manager.MusicManager;
import me.landarex.manager.ResourceManager;

public class AlarmPreviewActivity extends BaseActivity {

    private AlarmPreviewActivityBinding mViewBinding;
    private AlarmModel mAlarmModel;
    private MusicManager mMusicManager;
    private SimpleExoPlayer mSimpleExoPlayer;

    /** Preview steps **/
    private static final int TYPE_VIDEO_INTRO = 0;
    private static final int TYPE_VIDEO_TALK = 1;
    private static final int TYPE_VOICE_INTRO = 10;
    /**
     * Initial step; onTalk ignores it, as it does TYPE_VOICE_INTRO.
     */
    private static final int TYPE_ERROR = 99;

    /**
     * Stays TYPE_ERROR until one of the init methods sets the real step.
     */
    private int mAlarmStep = TYPE_ERROR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewBinding = AlarmPreviewActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        final String characterId = getIntent().getStringExtra("characterId");
        final UserModel userModel = getCurrentUser(this);
        // The rest of onCreate reads from this model.
        mAlarmModel = userModel.getAlarm(characterId);

        mMusicManager = new MusicManager(this);
        mMusicManager.setPlayType(MusicManager.TYPE_PREVIEW_PLAY);
        // Music starts before either screen is set up and serves as the ringtone until the call is
        // answered.
        mMusicManager.playBackgroundMusic(mAlarmModel.getId(), true);

        // Both type views are hidden first, so only the one chosen below becomes visible.
        mViewBinding.videoLayout.setVisibility(View.GONE);
        mViewBinding.voicePhotoImageview.setVisibility(View.GONE);
        if(mAlarmModel.getType().equals("videoCall"))
            initVideoTypeView(ResourceManager.getCharacterVideoMP4(this, mAlarmModel.getId()));
        else
            initVoiceTypeView(ResourceManager.getCharacterVoicePNG(this, mAlarmModel.getId()));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen ends the preview completely; coming back does not resume it.
        onAlarmStop(null);
    }

    /** Shows the incoming call screen and prepares the video without starting it **/
    private void initVideoTypeView(File videoFile) {
        mAlarmStep = TYPE_VIDEO_INTRO;

        mViewBinding.videoLayout.setVisibility(View.VISIBLE);
        mViewBinding.videoPlayerview.setVisibility(View.GONE);
        mViewBinding.videoPhotoImageview.setVisibility(View.VISIBLE);
        mViewBinding.videoTalkImageview.setBackgroundResource(R.drawable.btn_alarm_call_on_80);
        GlideApp.with(this).asDrawable().clone().circleCrop()
                .load(ResourceManager.getCharacterPNG(this, mAlarmModel.getId()))
                .into(mViewBinding.videoPhotoImageview);

        // The player is created only once and reused if this method runs again; REPEAT_MODE_ALL
        // loops the video during the talk step.
        if(mSimpleExoPlayer == null) {
            mSimpleExoPlayer = new SimpleExoPlayer.Builder(this).build();
            mSimpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
            mViewBinding.videoPlayerview.setPlayer(mSimpleExoPlayer);
            mViewBinding.videoPlayerview.setKeepScreenOn(true);
            mViewBinding.videoPlayerview.setUseController(false);
            mViewBinding.videoPlayerview.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        }

        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, this.getPackageName()));
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.fromFile(videoFile));
        // In ExoPlayer, prepare(source, resetPosition, resetState) starts from the beginning here;
        // playback waits because playWhenReady has not been set to true yet.
        mSimpleExoPlayer.prepare(mediaSource, true, false);
    }

    /** Call answered: stops the ringtone and plays the video **/
    private void nextVideoTypeView() {
        mAlarmStep = TYPE_VIDEO_TALK;
        mViewBinding.videoPlayerview.setVisibility(View.VISIBLE);
        mViewBinding.videoPhotoImageview.setVisibility(View.GONE);
        mViewBinding.videoTalkImageview.setBackgroundResource(R.drawable.btn_alarm_call_off_80);
        // Hiding bottomLayout leaves the talk button as the way to end the call.
        mViewBinding.bottomLayout.setVisibility(View.GONE);

        mMusicManager.stopBackgroundMusic();
        mSimpleExoPlayer.setPlayWhenReady(true);
    }

    /**
     * The voice type has no talk step, so onTalk does nothing for it.
     */
    private void initVoiceTypeView(File imageFile) {
        mAlarmStep = TYPE_VOICE_INTRO;

        mViewBinding.voicePhotoImageview.setVisibility(View.VISIBLE);
        GlideApp.with(this).asDrawable().clone().centerCrop()
                .load(imageFile)
                .into(mViewBinding.voicePhotoImageview);
    }

    public void onTalk(View view) {
        if(mAlarmStep == TYPE_VIDEO_INTRO) {
            nextVideoTypeView();
        }
        else if(mAlarmStep == TYPE_VIDEO_TALK) {
            onAlarmStop(null);
        }
    }

    /**
     * Can run twice, once from a tap or onTalk and again from onPause after finish; nulling the
     * player after release makes sure it is released only once.
     */
    public void onAlarmStop(View view) {
        if(mMusicManager != null) {
            mMusicManager.stopBackgroundMusic();
            mMusicManager.end();
        }

        if(mViewBinding.videoPlayerview != null) {
            // The view is detached from the player before the player is released.
            mViewBinding.videoPlayerview.setPlayer(null);
        }

        if(mSimpleExoPlayer != null) {
            mSimpleExoPlayer.release();
            mSimpleExoPlayer = null;
        }

        finish();
    }
}
