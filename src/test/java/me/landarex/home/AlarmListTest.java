/*
 * Checks the alarm page of HomeActivity against alarms written straight into AlarmDataManager, the
 * way the add screen would write them. newAlarm builds an alarm with the next free id and one
 * fixed character, and store inserts it at the head of the stored list and saves that list. page()
 * finds the page's fragment by its pager tag and idles the main looper, so rows and views are
 * current before they are read. The tear-down removes the page's listener, because
 * AlarmDataManager's listeners outlive a single test.
 */
package me.landarex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import me.landarex.R;
import me.landarex.TestSupport;
import me.landarex.alarm.add.AlarmAddActivity;
import me.landarex.common.database.data.AlarmData;
import me.landarex.databinding.AlarmItemLayoutBinding;
import me.landarex.manager.AlarmDataManager;

/** The alarm-list page: rows for the stored alarms, a tap to edit, and the empty view. */
@RunWith(RobolectricTestRunner.class)
public class AlarmListTest {

    @After
    public void forgetPage() {
        // The alarm page listens while resumed; tests end with it resumed, the JVM goes on.
        AlarmDataManager.removeOnAlarmDataChangedListener("AlarmFragment");
    }

    /** A new alarm with the next id and a character, as AlarmAddActivity builds it. */
    private static AlarmData newAlarm(String time) {
        // getNextAlarmID keeps the id apart from the ids of alarms already stored, so taps and
        // extras can tell the alarms apart.
        AlarmData alarm = new AlarmData(AlarmDataManager.getNextAlarmID(TestSupport.context()));
        alarm.setTime(time);
        alarm.setCharacterId("al1");
        // The row's name is the character's "en" name, "Luna Good Morning", as asserted below.
        alarm.setCharacterData("{\"alarmId\":\"al1\",\"artistId\":\"a1\",\"type\":\"voice\",\"name\":{\"en\":\"Luna Good Morning\"}}");
        alarm.setArtistData("{\"artistId\":\"a1\",\"name\":{\"en\":\"Luna\"}}");
        return alarm;
    }

    /** Stores it as AlarmAddActivity does: added to the stored list, saved. */
    private static void store(AlarmData alarm) {
        List<AlarmData> list = AlarmDataManager.getAlarmList(TestSupport.context(), true);
        // Inserting at index 0 puts the newest alarm first in the stored list.
        list.add(0, alarm);
        AlarmDataManager.saveAlarmList(TestSupport.context(), list);
    }

    private static View page(HomeActivity home) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", and
        // position 0 is the alarm page.
        Fragment page = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.fragment_viewpager + ":0");
        // Idling lets the pending adapter binding and layout run before the view is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return page.getView();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void rowsShowStoredAlarmsAndOpenTheEditScreen() {
        TestSupport.signUp();
        AlarmData weekly = newAlarm("0730");
        weekly.setOn(true);
        weekly.setMonday(true);
        weekly.setFriday(true);
        weekly.setMemo("Gym");
        weekly.setLoudness(5);
        weekly.setVibration(false);
        store(weekly);
        AlarmData oneDay = newAlarm("1905");
        oneDay.setDate("2030/01/02");
        // oneDay now sits ahead of weekly in the stored list, yet the rows below show weekly
        // first.
        store(oneDay);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = page(home).findViewById(R.id.alarm_recyclerview);
        assertEquals(2, list.getChildCount());
        assertFalse(page(home).findViewById(R.id.empty_layout).isShown());

        AlarmItemLayoutBinding first = AlarmItemLayoutBinding.bind(list.getChildAt(0));
        assertEquals("Luna Good Morning", text(first.nameTextview));
        // "0730" is shown as 07:30 AM, followed by the two weekdays that were set and the memo.
        assertEquals("07:30 AM Mon Fri Gym", text(first.timeTextview) + " " + text(first.ampmTextview) + " "
                + text(first.weekTextview) + " " + text(first.memoTextview));
        // Sound is selected and vibration is not, matching the settings, and loudness 5 shows as
        // progress 5. An alarm that is on has its row activated.
        assertTrue(first.soundImageview.isSelected());
        assertFalse(first.vibImageview.isSelected());
        assertEquals(5, first.volumeProgressbar.getProgress());
        assertTrue(first.getRoot().isActivated());

        AlarmItemLayoutBinding second = AlarmItemLayoutBinding.bind(list.getChildAt(1));
        // "1905" shows as 07:05 PM, since 19 − 12 = 7, and a dated alarm shows its date,
        // "2030/01/02" as 2030.01.02, where the weekdays would go.
        assertEquals("07:05 PM 2030.01.02", text(second.timeTextview) + " " + text(second.ampmTextview) + " "
                + text(second.weekTextview));
        // With no memo the memo view is hidden, and since setOn was never called the row is not
        // activated.
        assertFalse(second.memoTextview.isShown());
        assertFalse(second.getRoot().isActivated());

        TestSupport.click(second.mainLayout);
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(AlarmAddActivity.class.getName(), edit.getComponent().getClassName());
        // The edit intent names the tapped alarm by its id under "alarmId".
        assertEquals(oneDay.getId(), edit.getIntExtra("alarmId", -1));

        // An alarm saved while the list is shown appears at once.
        store(newAlarm("0600"));
        // Saving fires the page's change listener, and the idle lets the list rebind to three
        // rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getChildCount());
    }

    @Test
    public void emptyListLeadsToShopOrNewAlarm() {
        TestSupport.signUp();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView button = page(home).findViewById(R.id.empty_btn_textview);
        // A user who owns no characters is offered the download label, and tapping it moves the
        // pager to page 2.
        assertEquals(home.getString(R.string.btn_alarmhistory_null_no_download), text(button));
        TestSupport.click(button);
        assertEquals(2, ((ViewPager) home.findViewById(R.id.fragment_viewpager)).getCurrentItem());

        // A user owning characters is offered a new alarm.
        TestSupport.buyPackage("p1", false);
        // After buying, going back to page 0 gives a page that offers the setting label instead.
        home.setViewPagerItem(0);
        button = page(home).findViewById(R.id.empty_btn_textview);
        assertEquals(home.getString(R.string.btn_alarmhistory_null_no_setting), text(button));
        TestSupport.click(button);
        Intent add = shadowOf(home).getNextStartedActivity();
        assertEquals(AlarmAddActivity.class.getName(), add.getComponent().getClassName());
        // A new alarm is opened with no "alarmId" extra, which separates it from an edit.
        assertFalse(add.hasExtra("alarmId"));
    }
}
