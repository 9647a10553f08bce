/*
 * Follows SplashScreen to the screen it starts, which must be MainActivity. It then builds
 * MainActivity from that same intent and checks its pager adapter's count and the class of each
 * page in order.
 */
package com.raldelor.MeliodasSate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void splashScreenOpensTheMainScreenWithItsSixPagesInOrder() throws InterruptedException {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Idles the main looper for up to 5000 ms; a null result means SplashScreen started
        // nothing in that time.
        Intent next = Screens.startedWithin(splash, 5000);
        assertNotNull("main screen not opened", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter();
        Class<?>[] expected = {Page_0.class, Page_1.class, Page_2.class, Page_3.class, Page_4.class, Page_Share.class};
        assertEquals(expected.length, pages.getCount());
        for (int i = 0; i < expected.length; i++) {
            // getItem builds a new fragment on each call, so this compares only classes and does
            // not touch the pages the pager already holds.
            assertEquals(expected[i], pages.getItem(i).getClass());
        }
    }
}
