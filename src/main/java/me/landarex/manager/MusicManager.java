/*
 * Plays one character's background track through a single MediaPlayer, choosing the sound, audio
 * stream and volume at the moment each player is built. playBackgroundMusic creates or reuses the
 * player keyed by character id. stopBackgroundMusic releases the player and prepares a fresh one
 * for the same id. end releases everything, drops the call listener and resets the fields through
 * initData. createMediaPlayer reads the call state and registers the phone listener on every
 * build, so a call starting or ending restarts playback with either the in-call sound or the
 * character track.
 */
package me.landarex.manager;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.UserManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;

import me.landarex.R;
import me.landarex.common.utils.CommonUtil;

public class MusicManager {

    private static final String TAG = MusicManager.class.getSimpleName();

    private final Context mContext;

    private boolean mIsLoop = false;
    private float mLeftVolume;
    private float mRightVolume;
    private TelephonyManager mTelephonyManager;
    /**
     * Last call state seen. createMediaPlayer sets it from the telephony service, and the listener
     * sets it after each callback, so the listener restarts playback only when the state really
     * changes.
     */
    private int mInitialCallState;
    private MediaPlayer mBackgroundMediaPlayer;
    private boolean mPaused;
    public static final int TYPE_PREVIEW_PLAY = 2;
    public static final int TYPE_ALARM_PLAY = 3;
    /**
     * Chooses the stream in getAudioStreamType. initData puts it back to alarm play, so preview
     * play must be set again after construction or after end.
     */
    private int mPlayType = TYPE_ALARM_PLAY;

    /**
     * Any move into or out of a call restarts the playing track. stopBackgroundMusic builds a new
     * player, and createMediaPlayer then reads the new call state to choose the in-call sound or
     * the normal music.
     */
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    //***Handle calls here***
                    if (state != mInitialCallState) {
                        if (isBackgroundMusicPlaying()) {
                            stopBackgroundMusic();
                            playBackgroundMusic(mPlayCharacterId, mIsLoop);
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    //***Handle end call here
                    if (state == TelephonyManager.CALL_STATE_IDLE) {
                        if (state != mInitialCallState) {
                            if (isBackgroundMusicPlaying()) {
                                stopBackgroundMusic();
                                playBackgroundMusic(mPlayCharacterId, mIsLoop);
                            }
                        }
                    }
                    break;
            }
            // Recorded after any restart, which has already reloaded this field inside
            // createMediaPlayer; both writes hold the same new state.
            mInitialCallState = state;
        }
    };

    /**
     * Id of the track the current player was built for; null means no player has been made since
     * the last reset.
     */
    private String mPlayCharacterId = null;
    /**
     * Written only when a non-call player is built: the downloaded track, or null when the default
     * track was used. An in-call build leaves it unchanged.
     */
    private File mPlayCharacterBGM = null;




    /**
     * initData runs after the telephony lookup; the call listener is not registered until the
     * first player is built.
     */
    public MusicManager(Context context) {
        mContext = context;

        mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        initData();
    }

    /**
     * Three cases: with no id yet, a player is built and retried once if it fails; with a
     * different id, the old player is released and a new one built; with the same id, the existing
     * player is reused. Example: calling with "a" and then with "a" again while it plays rewinds
     * to 0 instead of building a new player.
     */
    public void playBackgroundMusic(String characterId, boolean isLoopMode) {

        if (TextUtils.isEmpty(mPlayCharacterId)) {
            mPlayCharacterId = characterId;
            mBackgroundMediaPlayer = createMediaPlayer(characterId);

            // try init once again
            if (mBackgroundMediaPlayer == null) {
                mBackgroundMediaPlayer = createMediaPlayer(characterId);
            }
        } else if (!mPlayCharacterId.equals(characterId)) {
            if (mBackgroundMediaPlayer != null) {
                mBackgroundMediaPlayer.release();
            }

            mPlayCharacterId = characterId;
            mBackgroundMediaPlayer = createMediaPlayer(characterId);
        }

        if (mBackgroundMediaPlayer == null) {
            Log.e(TAG, "playBackgroundMusic: background media player is null");
            return;
        } else {
            try {
                if (mPaused) {
                    mBackgroundMediaPlayer.seekTo(0);
                    mBackgroundMediaPlayer.start();
                } else {
                    // A player that is already playing is rewound rather than started again; a
                    // stopped or prepared one is started.
                    if (mBackgroundMediaPlayer.isPlaying()) {
                        mBackgroundMediaPlayer.seekTo(0);
                    } else {
                        mBackgroundMediaPlayer.start();
                    }
                }
                // Looping is applied after start. mIsLoop keeps the mode so the call listener can
                // restart the track with the same setting.
                mBackgroundMediaPlayer.setLooping(isLoopMode);
                mPaused = false;
                mIsLoop = isLoopMode;
            } catch (Exception e) {
                // A player in an error state is only logged, and mPaused and mIsLoop keep their
                // old values.
                Log.e(TAG, "playBackgroundMusic: error state");
            }
        }
    }

    /**
     * Leaves a fresh player that is prepared but not started for the same id, so the next
     * playBackgroundMusic with that id starts from the beginning. Does nothing when no player
     * exists.
     */
    public void stopBackgroundMusic() {
        Log.e(TAG, "stopBackgroundMusic");

        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.release();
            mBackgroundMediaPlayer = createMediaPlayer(mPlayCharacterId);

            if (mBackgroundMediaPlayer == null) {
                Log.e(TAG, "playBackgroundMusic: background media player is null");
            }
            mPaused = false;
        }
    }

    /**
     * Reports false when no player exists or when isPlaying throws because the player is in a bad
     * state.
     */
    public boolean isBackgroundMusicPlaying() {
        boolean isPlaying = false;
        try {
            if (mBackgroundMediaPlayer != null) {
                isPlaying = mBackgroundMediaPlayer.isPlaying();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPlaying;
    }

    /**
     * Each half has its own catch, so a failure giving up focus or removing the listener still
     * lets the player be released and the fields reset.
     */
    public void end() {

        try {
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            audioManager.abandonAudioFocus(null);

            if (mTelephonyManager != null) {
                mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (mBackgroundMediaPlayer != null) {
                mBackgroundMediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        initData();
    }

    public File getPlayFile() {
        return mPlayCharacterBGM;
    }

    public int getPlayType() {
        return mPlayType;
    }

    public void setPlayType(int playType) {
        this.mPlayType = playType;
    }

    /**
     * Checks run in order: a headset with the earphone_mode property set to "Y" wins, then preview
     * play; otherwise the alarm stream is used. Any exception falls back to the alarm stream.
     */
    public int getAudioStreamType() {

        int audioStreamType = AudioManager.STREAM_ALARM;

        try {
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

            if (CommonUtil.isHeadsetOn(mContext)
                    && CommonUtil.getProperty(mContext, "earphone_mode", "N").equals("Y")) {
                audioStreamType = AudioManager.STREAM_MUSIC;
            } else if (this.mPlayType == TYPE_PREVIEW_PLAY) {
                // 미리듣기 모드에서는 미디어 스트림으로 재생합니다.
                audioStreamType = AudioManager.STREAM_MUSIC;
            } else {

                // Only this manufacturer value switches to the media stream in silent ringer mode;
                // on other devices the alarm stream is kept.
                if ("LGE".equals(Build.MANUFACTURER)) {
                    int ringerMode = audioManager.getRingerMode();

                    if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
                        // LGE 기기의 무음 모드에서는 미디어 스트림으로 재생합니다.
                        audioStreamType = AudioManager.STREAM_MUSIC;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            audioStreamType = AudioManager.STREAM_ALARM;
        }

        return audioStreamType;
    }

    /**
     * Both volumes start at 1.0 for the character track; the in-call sound uses its own fixed
     * volume.
     */
    private void initData() {
        mLeftVolume = 1;
        mRightVolume = 1;
        mBackgroundMediaPlayer = null;
        mPaused = false;
        mPlayCharacterId = null;
        mPlayCharacterBGM = null;
        mPlayType = TYPE_ALARM_PLAY;
    }

    /**
     * Returns a prepared player or null. On any failure the half-built player is released, so no
     * player is left holding native resources.
     */
    private MediaPlayer createMediaPlayer(String characterId) {

        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        MediaPlayer mediaPlayer = new MediaPlayer();

        try {
            boolean isInCall = false;

            try {
                if (mTelephonyManager != null) {
                    // The call state is read again and the same listener registered again on every
                    // build, which is how the listener sees the state the current player was built
                    // for.
                    mInitialCallState = mTelephonyManager.getCallState();
                    mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                    if (mInitialCallState != TelephonyManager.CALL_STATE_IDLE) {
                        isInCall = true;
                    } else {
                        isInCall = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The stream type has to be set before prepare, or the player does not use it.
            mediaPlayer.setAudioStreamType(getAudioStreamType());

            if (isInCall) {
                try (AssetFileDescriptor descriptor = mContext.getResources().openRawResourceFd(R.raw.in_call_alarm)) {
                    mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                }
                // The in-call sound plays at a fixed 0.125 on each side instead of full volume.
                mediaPlayer.setVolume(0.125f, 0.125f);
            } else {

                mPlayCharacterBGM = ResourceManager.getCharacterBGM(mContext, characterId);
                // On API 24 and up, files under getFilesDir sit in credential-protected storage
                // that cannot be read until the user unlocks the device, so the default track is
                // used instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    UserManager um = (UserManager) mContext.getSystemService(Context.USER_SERVICE);
                    if (!um.isUserUnlocked()) {
                        mPlayCharacterBGM = null;
                    }
                }
                if (mPlayCharacterBGM != null) {

                    // The stream can be closed once setDataSource returns, because the player does
                    // not rely on the caller's descriptor after that.
                    try (FileInputStream fis = new FileInputStream(mPlayCharacterBGM)) {
                        mediaPlayer.setDataSource(fis.getFD());
                    }
                } else {
                    // The offset and length pick out the raw resource's bytes inside the packaged
                    // file.
                    try (AssetFileDescriptor descriptor = mContext.getResources().openRawResourceFd(R.raw.default_bgm)) {
                        mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                    }
                }

                mediaPlayer.setVolume(mLeftVolume, mRightVolume);
            }

            mediaPlayer.prepare();
            // Focus is requested as transient gain on the same stream the player uses; end gives
            // it back.
            audioManager.requestAudioFocus(null, getAudioStreamType(), AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } catch (Exception e) {
            Log.e(TAG, "error: " + e.getMessage(), e);
            mediaPlayer.release();
            mediaPlayer = null;
        }

        return mediaPlayer;
    }


}
