package com.raldelor.MeliodasSate;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * Started by SplashScreen. The background step is empty, so the only work is opening the main
 * screen from onPostExecute.
 */
public class MyCustomAsyncTask extends AsyncTask<Void, Void, Void> {
    private Context context;

    public MyCustomAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }
}
