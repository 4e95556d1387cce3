/*
 * Lists notices taken from a JSON string read by getFirebaseRemoteConfig("notice"), not from a
 * network request of its own. A tapped notice opens either in the in-app WebDetailActivity or in
 * an external viewer. onCreate sets up a NoticeAdapter over mItemArray, then fills that list
 * synchronously from noticeInfo and refreshes the adapter. noticeInfo keeps only featured Android
 * notices whose start-to-end window contains the current moment.
 */
package me.landarex.home.setting.notice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;

import me.landarex.R;
import me.landarex.base.BaseActivity;
import me.landarex.common.api.model.NoticeModel;
import me.landarex.databinding.NoticeActivityBinding;
import me.landarex.home.common.WebDetailActivity;
import me.landarex.home.setting.notice.adapter.NoticeAdapter;

public class NoticeActivity extends BaseActivity {

    private ArrayList<NoticeModel> mItemArray = new ArrayList<>();
    private NoticeActivityBinding mViewBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewBinding = NoticeActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        mViewBinding.noticeRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mViewBinding.noticeRecyclerview.setAdapter(new NoticeAdapter(this, mItemArray, model -> {
            try {
                // A CTA type of "in" opens the URL inside the app under the notifications title,
                // and any other value goes to ACTION_VIEW; a null CTA type throws here and is
                // caught below.
                if (model.getCtaType().equals("in")) {
                    Intent intent = new Intent(this, WebDetailActivity.class);
                    intent.putExtra("title", getString(R.string.nav_notification));
                    intent.putExtra("url", model.getCTA());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getCTA()));
                    startActivity(intent);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }));

        // Clearing first makes the list match exactly what noticeInfo returns.
        mItemArray.clear();
        mItemArray.addAll(noticeInfo());
        mViewBinding.noticeRecyclerview.getAdapter().notifyDataSetChanged();
    }

    public void onTopLeftAction(View view) {
        onBackPressed();
    }

    /**
     * Returns a new list, empty when the config value is missing or empty, is not valid JSON, or
     * has no "notices" key. An exception part-way through the loop stops it but keeps the notices
     * already added.
     */
    public ArrayList<NoticeModel> noticeInfo() {
        ArrayList<NoticeModel> items = new ArrayList<>();
        try {
            String noticeInfoJson = getFirebaseRemoteConfig("notice");
            if (!TextUtils.isEmpty(noticeInfoJson)) {
                JsonObject noticeInfo = new Gson().fromJson(noticeInfoJson, JsonObject.class);
                if (noticeInfo.has("notices")) {
                    JsonArray notices = noticeInfo.get("notices").getAsJsonArray();
                    for (int i = 0; i < notices.size(); i++) {
                        NoticeModel noticeModel = new NoticeModel(notices.get(i).getAsJsonObject());
                        // The current time is taken again for each notice, so every bound is
                        // compared with the moment that notice is checked.
                        Calendar today = Calendar.getInstance();

                        Calendar startCalendar = Calendar.getInstance();
                        startCalendar.setTime(noticeModel.getStartDate());

                        Calendar endCalendar = Calendar.getInstance();
                        endCalendar.setTime(noticeModel.getEndDate());

                        // Featured가 체크되어 있지 않으면 표시하지 않음
                        // 시작일자가 오늘일자 보다 큰 경우
                        // 종료일자가 오늘일자 보다 작은 경우
                        if (noticeModel.isFeatured() && noticeModel.getOS().contains("android")
                                && !startCalendar.after(today) && !endCalendar.before(today)) {
                            items.add(noticeModel);
                        }
                    }
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        return items;
    }
}
