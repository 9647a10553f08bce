/*
 * Activity with no layout of its own that, when created, runs a MyCustomAsyncTask with itself as
 * context.
 */
package com.raldelor.MeliodasSate;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashScreen extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new MyCustomAsyncTask(this).execute();
    }
}
