/*
 * Lets the user pick one of the current user's alarm characters from a two-column grid and hands
 * the pick back to the caller. A tap reaches downloadAlarmData through the adapter's click
 * listener. That method stores the pick in mAlarmModel and, if its resources are not on the device
 * yet, unpacks them through ResourceManager while a DownloadDialog shows progress. bottomLayout
 * stays disabled until the current pick is downloaded. Preview opens AlarmPreviewActivity with the
 * pick's id, and select returns that id with RESULT_OK.
 */
package me.landarex.alarm.character;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import me.landarex.GlideApp;
import me.landarex.R;
import me.landarex.alarm.character.adapter.AlarmCharacterAdapter;
import me.landarex.alarm.preview.AlarmPreviewActivity;
import me.landarex.base.BaseActivity;
import me.landarex.common.api.model.AlarmModel;
import me.landarex.common.api.model.UserModel;
import me.landarex.databinding.AlarmCharacterActivityBinding;
import me.landarex.dialog.DownloadDialog;
import me.landarex.manager.ResourceManager;

public class AlarmCharacterActivity extends BaseActivity {

    private AlarmCharacterActivityBinding mViewBinding;
    /**
     * The character last tapped in the grid; it stays null until the first tap, and both preview
     * and select do nothing while it is null.
     */
    private AlarmModel mAlarmModel;
    /**
     * Id the caller sent as the already chosen character; the adapter shows it as activated,
     * separately from the tapped row.
     */
    private String mCheckedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewBinding = AlarmCharacterActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        // If the caller sent no "characterId" this is null and no row matches it.
        mCheckedId = getIntent().getStringExtra("characterId");

        final UserModel userModel = getCurrentUser(this);
        mViewBinding.characterRecyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        mViewBinding.characterRecyclerview.setAdapter(new AlarmCharacterAdapter(this,
                userModel.getAlarms(), mCheckedId,
                (item) -> { downloadAlarmData(item); },
                GlideApp.with(this)));

        // Enabled once a downloaded character has been picked
        mViewBinding.bottomLayout.setEnabled(false);
    }

    /**
     * Leaves without calling setResult, so no character id goes back to the caller.
     */
    public void onTopLeftAction(View view) {
        onBackPressed();
    }

    public void onTopRightAction(View view) {

    }

    /**
     * Only the id is passed; the preview screen looks the alarm up again in the current user's
     * alarms.
     */
    public void onAlarmPreview(View view) {
        if(mAlarmModel != null) {
            Intent intent = new Intent(this, AlarmPreviewActivity.class);
            intent.putExtra("characterId", mAlarmModel.getId());

            startActivity(intent);
        }
    }

    public void onAlarmSelected(View view) {
        if(mAlarmModel != null) {
            Intent intent = new Intent();
            intent.putExtra("characterId", mAlarmModel.getId());

            setResult(Activity.RESULT_OK, intent);

            finish();
        }
    }

    /** Selects the alarm and unpacks its resources first if they are not on the device yet **/
    private void downloadAlarmData(AlarmModel alarmModel) {
        // Stored before the download check, so a later tap replaces the pick even while an earlier
        // unpack is still running; the callbacks below read mAlarmModel, not the alarmModel
        // argument.
        mAlarmModel = alarmModel;

        if(alarmModel.isDownloaded(this)) {
            mViewBinding.bottomLayout.setEnabled(true);
        }
        else {
            mViewBinding.bottomLayout.setEnabled(false);

            final DownloadDialog downloadDialog = new DownloadDialog(this);
            downloadDialog.show();

            // The listener hops to the UI thread with runOnUiThread before touching the dialog or
            // views, since it may be called from another thread.
            ResourceManager.unzip(this, alarmModel.getId(), alarmModel.getAlarmFile(),
                    new ResourceManager.OnUnzipListener() {
                @Override
                public void onProgress(int progress, boolean isDone, boolean isFailed) {
                    try {
                        runOnUiThread(() -> {
                            if(isDone || isFailed) {
                                downloadDialog.dismiss();
                                // Checked again rather than assumed true, and for the current pick,
                                // so an unpack that ended with isFailed, or a later pick still
                                // unpacking, leaves the bottom actions disabled.
                                mViewBinding.bottomLayout.setEnabled(mAlarmModel.isDownloaded(AlarmCharacterActivity.this));
                                // Rebinds every row so each re-reads isDownloaded and hides its
                                // download badge.
                                mViewBinding.characterRecyclerview.getAdapter().notifyDataSetChanged();
                            }
                            else {
                                downloadDialog.setProgressBar(progress);
                            }
                        });
                    } catch (Exception e) {
                        // Failures while posting to the UI thread are recorded in Crashlytics and
                        // printed instead of thrown back into ResourceManager.
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {
                    try {
                        runOnUiThread(() -> {
                            downloadDialog.dismiss();
                            Toast.makeText(AlarmCharacterActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                        });
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
