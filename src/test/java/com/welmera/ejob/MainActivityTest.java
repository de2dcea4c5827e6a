/*
 * Launches the main screen under Robolectric and checks three things in order: the application
 * object is the app's own class, the TabHost starts on the home tab with each of the five tags
 * bound to its activity, and a click on each bottom-bar slot selects the matching tab.
 */
package com.welmera.ejob;

import android.widget.TabHost;

import com.welmera.ejob.activity.DiscountMainActivity;
import com.welmera.ejob.activity.HomePagerActivity;
import com.welmera.ejob.activity.MainActivity;
import com.welmera.ejob.activity.MineActivity;
import com.welmera.ejob.activity.PersonalsActivity;
import com.welmera.ejob.activity.StoreActivity;
import com.welmera.ejob.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the Application from the manifest, the five tabs by tag, the bottom bar switching them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsAndSwitchesTabsFromTheBottomBar() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // setup() runs create, start, post-create, resume and visible, so the tab host and the
        // bottom bar exist before they are queried.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost host = main.getTabHost();
        assertEquals("HOME_PAGER", host.getCurrentTabTag());
        String[] tags = {"HOME_PAGER", "DISCOUNT", "PERSONALS", "STORE", "MINE"};
        Class<?>[] screens = {HomePagerActivity.class, DiscountMainActivity.class, PersonalsActivity.class,
                StoreActivity.class, MineActivity.class};
        for (int i = 0; i < tags.length; i++) {
            // Each tab spec's content is an intent, and the shadow exposes it, so the class that
            // would be launched is compared without starting that activity.
            assertEquals(screens[i].getName(), shadowOf(shadowOf(host).getSpecByTag(tags[i]))
                    .getContentAsIntent().getComponent().getClassName());
        }
        // Slots pair by index with shown: the first click, on rl_disc, must select DISCOUNT, and
        // the last, on rl_main, brings the host back to HOME_PAGER, where it started.
        int[] slots = {R.id.rl_disc, R.id.rl_category, R.id.rl_mine, R.id.lin_jiaoyou, R.id.rl_main};
        String[] shown = {"DISCOUNT", "STORE", "MINE", "PERSONALS", "HOME_PAGER"};
        for (int i = 0; i < slots.length; i++) {
            main.findViewById(slots[i]).performClick();
            assertEquals(shown[i], host.getCurrentTabTag());
        }
    }
}
