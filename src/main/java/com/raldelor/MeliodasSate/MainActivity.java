/*
 * Builds the main screen as a ViewPager whose adapter makes a new fragment for each position:
 * Page_0 to Page_4 for positions 0 to 4, and Page_Share for any other position. Two click handlers
 * each start a new task instance with this activity.
 */
package com.raldelor.MeliodasSate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Main screen: five pages and the share page, swiped in that order. The buttons of
 * activity_main and pageshare call the public methods below through android:onClick.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager pager = findViewById(R.id.pager);
        // FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for
        // that position yet.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0: return new Page_0();
                    case 1: return new Page_1();
                    case 2: return new Page_2();
                    case 3: return new Page_3();
                    case 4: return new Page_4();
                    // This is reached only for position 5, since getCount limits positions to
                    // 0..5.
                    default: return new Page_Share();
                }
            }

            @Override
            public int getCount() {
                // This must match the cases in getItem; raising it without adding a case gives
                // extra Page_Share pages.
                return 6;
            }
        });
    }

    /**
     * Each tap builds a new task, because an AsyncTask instance can execute only once. The same
     * holds for the consent reset below.
     */
    public void compartir(View view) {
        new CustomAsyncTask3(this).execute();
    }

    public void restablecerConsentimiento(View view) {
        new CustomAsyncTask2(this).execute();
    }
}
