/*
 * Maps an app volume scale of 0 to 7 onto the device's music and alarm streams. It also saves and
 * restores the device's own stream volumes and interruption filter around the app's changes. Saved
 * values are kept in CommonUtil properties, so a restore still works after the process restarts;
 * restore does nothing unless a matching save stored something first. The level on the app scale
 * is held only in memory and starts at 0 in every new process, whatever the device volume is.
 */
package me.landarex.manager;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import me.landarex.common.utils.CommonUtil;

public class VolumeManager
{
    private static final String TAG = "VolumeManager";

    /**
     * The level on the app scale, 0 to 7, not a device volume index.
     */
    private static int mCurrentVolume;
    /**
     * Raw device stream indexes as read or restored, not values on the app scale.
     */
    private static int mSaveMusicVolume;
    private static int mSaveAlarmVolume;

    /**
     * Captures the device volumes only when nothing is stored yet. A second call before
     * restoreVolume, even in a new process, keeps the first values instead of the levels the app
     * has set since.
     */
    public static void saveVolume(Context context)
    {
        try
        {
            String sMusicVolume = CommonUtil.getProperty(context, "key_current_music_volume", "");

            if (TextUtils.isEmpty(sMusicVolume))
            {
                mSaveMusicVolume = getStreamMusicVolume(context);
                CommonUtil.setProperty(context, "key_current_music_volume", String.valueOf(mSaveMusicVolume));
            }
            else
            {
                // A stored value that is not numeric makes Integer.valueOf throw; the catch below
                // then skips the alarm step entirely.
                mSaveMusicVolume = Integer.valueOf(sMusicVolume);
            }

            String sAlarmVolume = CommonUtil.getProperty(context, "key_current_alarm_volume", "");

            if (TextUtils.isEmpty(sAlarmVolume))
            {
                mSaveAlarmVolume = getStreamAlarmVolume(context);
                CommonUtil.setProperty(context, "key_current_alarm_volume", String.valueOf(mSaveAlarmVolume));
            }
            else
            {
                mSaveAlarmVolume = Integer.valueOf(sAlarmVolume);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Applies the stored values, which outlive the process, when saveVolume stored any. Both keys
     * are then cleared so the next saveVolume captures fresh values.
     */
    public static void restoreVolume(Context context)
    {
        try
        {
            String sMusicVolume = CommonUtil.getProperty(context, "key_current_music_volume", "");

            if (!TextUtils.isEmpty(sMusicVolume))
            {
                AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

                mSaveMusicVolume = Integer.valueOf(sMusicVolume);
                // The alarm key is read as soon as the music key is present; if it is empty,
                // Integer.valueOf throws and neither stream is set nor any key cleared.
                mSaveAlarmVolume = Integer.valueOf(CommonUtil.getProperty(context, "key_current_alarm_volume", ""));

                // Stored device indexes are written back unscaled; flag 0 asks for no volume UI.
                am.setStreamVolume(AudioManager.STREAM_MUSIC, mSaveMusicVolume, 0);
                am.setStreamVolume(AudioManager.STREAM_ALARM, mSaveAlarmVolume, 0);

                CommonUtil.setProperty(context, "key_current_music_volume", null);
                CommonUtil.setProperty(context, "key_current_alarm_volume", null);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Level 3 of the 0 to 7 scale.
     */
    public static void volumeOn(Context context)
    {
        setVolumeLevel(context, 3);
    }

    public static void volumeOff(Context context)
    {
        setVolumeLevel(context, 0);
    }

    public static void volumeUp(Context context)
    {
        // The level is clamped at 7, and both streams are still rewritten when it is already at
        // the top; volumeDown below does the same at 0.
        if (mCurrentVolume < 7)
        {
            mCurrentVolume++;
        }
        else
        {
            mCurrentVolume = 7;
        }

        setStreamMusicVolume(context, mCurrentVolume);
        setStreamAlarmVolume(context, mCurrentVolume);
    }

    public static void volumeDown(Context context)
    {
        if (mCurrentVolume > 0)
        {
            mCurrentVolume--;
        }
        else
        {
            mCurrentVolume = 0;
        }

        setStreamMusicVolume(context, mCurrentVolume);
        setStreamAlarmVolume(context, mCurrentVolume);
    }

    public static void setVolumeLevel(Context context, int level)
    {
        // A level outside 0 to 7 is ignored, and the current level and streams are left unchanged.
        if (level >= 0 && level <= 7)
        {
            mCurrentVolume = level;

            setStreamMusicVolume(context, mCurrentVolume);
            setStreamAlarmVolume(context, mCurrentVolume);
        }
    }

    public static int getVolumeLevel()
    {
        return mCurrentVolume;
    }

    /**
     * Only on API 23 and later, and only with notification policy access granted; otherwise
     * nothing happens. The first filter other than ALL is kept, so repeated calls before a restore
     * do not overwrite it, and the filter is then forced to ALL.
     */
    public static void saveInterruptionFilter(Context context)
    {
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

                if (notificationManager.isNotificationPolicyAccessGranted())
                {
                    int interruptionFilter = notificationManager.getCurrentInterruptionFilter();

                    // When the filter is already ALL nothing is stored, so a later restore leaves
                    // the filter as it is.
                    if (interruptionFilter != NotificationManager.INTERRUPTION_FILTER_ALL)
                    {
                        String sInterruptionFilter = CommonUtil.getProperty(context, "PlatformEngine.InterruptionFilter", "");

                        if (sInterruptionFilter.isEmpty())
                        {
                            CommonUtil.setProperty(context, "PlatformEngine.InterruptionFilter", String.valueOf(interruptionFilter));
                        }

                        notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Applies the stored filter, then empties the key so a second restore does nothing.
     */
    public static void restoreInterruptionFilter(Context context)
    {
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

                if (notificationManager.isNotificationPolicyAccessGranted())
                {
                    String sInterruptionFilter = CommonUtil.getProperty(context, "PlatformEngine.InterruptionFilter", "");

                    if (!sInterruptionFilter.isEmpty())
                    {
                        int interruptionFilter = Integer.valueOf(sInterruptionFilter);
                        notificationManager.setInterruptionFilter(interruptionFilter);

                        CommonUtil.setProperty(context, "PlatformEngine.InterruptionFilter", "");
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private static int getStreamMusicVolume(Context context)
    {
        // 4 is returned only if reading the stream volume throws.
        int currentVolume = 4;

        try
        {
            AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return currentVolume;
    }

    private static int getStreamAlarmVolume(Context context)
    {
        int currentVolume = 4;

        try
        {
            AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            currentVolume = am.getStreamVolume(AudioManager.STREAM_ALARM);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return currentVolume;
    }

    private static void setStreamMusicVolume(Context context, int level)
    {
        try
        {
            AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

            int maxMusicVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The level is scaled to the stream maximum and rounded up: with a maximum of 15,
            // level 3 gives 15 × 3/7 ≈ 6.43, so 7; level 0 gives 0 and level 7 gives 15, and any
            // nonzero level gives at least 1.
            float musicValue = level / 7.0f;
            int setMusicVolume = (int)Math.ceil((maxMusicVolume * musicValue));

            am.setStreamVolume(AudioManager.STREAM_MUSIC, setMusicVolume, 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private static void setStreamAlarmVolume(Context context, int level)
    {
        try
        {
            AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

            // Same mapping as the music stream, using the alarm stream's own maximum; with a
            // maximum of 7 the device index equals the level.
            int maxAlarmVolume = am.getStreamMaxVolume(AudioManager.STREAM_ALARM);
            float alarmValue = level / 7.0f;
            int setAlarmVolume = (int)Math.ceil((maxAlarmVolume * alarmValue));

            am.setStreamVolume(AudioManager.STREAM_ALARM, setAlarmVolume, 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
