/*
 * Inflates the page0 layout, using container only for layout parameters and without attaching it,
 * and keeps no state of its own.
 */
package com.raldelor.MeliodasSate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows only page0.
 */
public class Page_0 extends Fragment {

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.page0,container,false);
    }

    public Page_0(){}
}
