// Stand-in for Google Play services OSS Licenses (com.google.android.gms:play-services-oss-licenses),
// which no registry serves. It has only the members the app calls and shows a fixed list of the
// app's open-source libraries, built in code because it lives outside the app's resources.
package com.google.android.gms.oss.licenses;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lists the open-source libraries the app uses, each with its licence, under a title set with
 * setActivityTitle before the screen is started.
 */
public class OssLicensesMenuActivity extends AppCompatActivity {

    private static final String[][] LIBRARIES = {
            {"AndroidX (AppCompat, Core, Fragment, Lifecycle, RecyclerView, ViewPager, ConstraintLayout, MultiDex)", "Apache License 2.0"},
            {"Material Components for Android", "Apache License 2.0"},
            {"Glide", "Simplified BSD License; parts under Apache License 2.0"},
            {"Gson", "Apache License 2.0"},
            {"OkHttp", "Apache License 2.0"},
            {"Bolts Tasks", "BSD License"},
            {"ExoPlayer", "Apache License 2.0"},
            {"Facebook SDK for Android", "Facebook Platform License"},
            {"Firebase (Analytics, Crashlytics, Remote Config)", "Android Software Development Kit License"},
            {"Google Play services (Sign-In)", "Android Software Development Kit License"},
            {"android-youtube-player", "MIT License"},
            {"Android In-App Billing v3 Library", "Apache License 2.0"},
            {"ScrollingPagerIndicator", "Apache License 2.0"},
            {"org.apmem.tools layouts (FlowLayout)", "Apache License 2.0"},
    };

    private static String activityTitle = "Open source licenses";

    public static void setActivityTitle(String title) {
        activityTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(activityTitle);

        int padding = dp(16);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView titleView = new TextView(this);
        titleView.setText(activityTitle);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(padding, padding, padding, padding);
        root.addView(titleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(padding, 0, padding, padding);
        for (String[] library : LIBRARIES) {
            TextView nameView = new TextView(this);
            nameView.setText(library[0]);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            nameView.setTypeface(Typeface.DEFAULT_BOLD);
            nameView.setPadding(0, dp(12), 0, 0);
            list.addView(nameView);

            TextView licenceView = new TextView(this);
            licenceView.setText(library[1]);
            licenceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            list.addView(licenceView);
        }

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(list);
        root.addView(scrollView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        setContentView(root);
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
