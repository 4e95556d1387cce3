package me.landarex.home.stamp;

import static me.landarex.TestSupport.click;
import static me.landarex.TestSupport.context;
import static me.landarex.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import me.landarex.R;
import me.landarex.TestSupport;
import me.landarex.alarm.add.AlarmAddActivity;
import me.landarex.common.database.data.StampData;
import me.landarex.home.HomeActivity;
import me.landarex.manager.StampDataManager;

/** The stamp tab: the history of alarms turned off, and its empty view. */
@RunWith(RobolectricTestRunner.class)
public class StampTest {

    @Test
    public void stampHistory() {
        // Without alarms the empty view sends the user to the shop.
        TestSupport.signUp();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.stamp_tab_layout));
        View tab = stampFragment(home).getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(context().getString(R.string.alarmhistory_null_no_download), text(tab, R.id.empty_title_textview));
        click(tab.findViewById(R.id.empty_btn_textview));
        assertEquals(2, ((ViewPager) home.findViewById(R.id.fragment_viewpager)).getCurrentItem());

        // With alarms (a bought package, downloaded) it offers to set one.
        TestSupport.buyPackage("p1", true);
        click(home.findViewById(R.id.stamp_tab_layout));
        assertEquals(context().getString(R.string.alarmhistory_null_no_setting), text(tab, R.id.empty_title_textview));
        click(tab.findViewById(R.id.empty_btn_textview));
        assertEquals(AlarmAddActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Stamps recorded as AlarmAlertActivity does when an alarm is turned off, in any order;
        // al5 is not the user's (no photo of its own).
        stamp("al2", 6, 16, 7, 30, "+00:42");
        for (int day = 18; day <= 29; day++) {
            stamp("al1", 5, day, 6, 0, "+00:05");
        }
        stamp("al5", 6, 8, 6, 0, "+02:00");
        stamp("al1", 6, 16, 19, 5, "+01:10");
        assertEquals(View.GONE, tab.findViewById(R.id.empty_layout).getVisibility());
        RecyclerView list = tab.findViewById(R.id.stamp_recyclerview);
        assertEquals(15, list.getAdapter().getItemCount());

        // Newest first, under week headers (one per week), the day shown once per day.
        assertEquals("Week 3|16 Tue|PM 07:05 +01:10", row(list, 0));
        assertEquals("| |AM 07:30 +00:42", row(list, 1));
        assertEquals("Week 2|08 Mon|AM 06:00 +02:00", row(list, 2));
        assertEquals("Week 4|29 Fri|AM 06:00 +00:05", row(list, 3));
        for (int i = 0; i < 3; i++) {
            ImageView photo = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.photo_imageview);
            waitUntil(() -> photo.getDrawable() != null);
        }

        // The month title follows the scroll; "today" goes back to the top.
        TextView month = tab.findViewById(R.id.date_title_textview);
        assertEquals("2020.06", month.getText().toString());
        list.scrollBy(0, 100000);
        assertEquals("2020.05", month.getText().toString());
        click(tab.findViewById(R.id.today_textview));
        assertNotNull(list.findViewHolderForAdapterPosition(0));
        assertEquals("2020.06", month.getText().toString());

        // While no row is fully shown (a list lower than a row), the title keeps its month.
        list.getLayoutParams().height = 1;
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollBy(0, 1);
        assertEquals("2020.06", month.getText().toString());

        // The history's cursor stays readable once the database is closed again.
        Cursor cursor = StampDataManager.getStampCursor(context());
        assertTrue(cursor.requery());
        assertEquals(15, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        assertEquals("+01:10", cursor.getString(cursor.getColumnIndex("second")));
    }

    private static void stamp(String characterId, int month, int day, int hour, int minute, String took) {
        Calendar time = Calendar.getInstance();
        time.set(2020, month - 1, day, hour, minute, 0);
        StampDataManager.addStampItem(context(), new StampData(0, characterId, took, time.getTimeInMillis(), "memo"));
    }

    /** "week header|day weekday|AM/PM time took", hidden parts blank. */
    private static String row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return shown(row, R.id.week_title_layout, R.id.week_title_textview) + "|" + shown(row, R.id.day_textview, R.id.day_textview)
                + " " + shown(row, R.id.week_textview, R.id.week_textview) + "|" + text(row, R.id.ampm_textview)
                + " " + text(row, R.id.time_textview) + " " + text(row, R.id.raptime_textview);
    }

    private static String shown(View row, int container, int id) {
        return row.findViewById(container).getVisibility() == View.VISIBLE ? text(row, id) : "";
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Fragment stampFragment(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof StampFragment) {
                return f;
            }
        }
        throw new AssertionError("no StampFragment");
    }
}
