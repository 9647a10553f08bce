/*
 * Splash activity that fills a progress bar before opening SplashScreen, settling ad consent first
 * when online. onCreate checks connectivity. Offline, it starts the progress thread at once.
 * Online, it asks the consent library for the status and, depending on the case, stores a status
 * or, for UNKNOWN in the EEA or at an unknown location, loads and shows a consent form first. The
 * branches start the same worker loop, which raises progressStatus by 1 or 2 every 200 ms, posts
 * each value to the main thread through handler and starts SplashScreen once it reaches 100 or
 * more.
 */
package com.raldelor.MeliodasSate;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class Intro extends AppCompatActivity {
    private ProgressBar progressBar;
    /**
     * Shared between the worker thread, which adds to it, and the runnables posted to handler,
     * which read it when they run rather than when they were posted. It ends at 100 or 101, since
     * steps are 1 or 2: 99 plus 2 gives 101.
     */
    private int progressStatus = 0;
    private TextView textView;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run there,
     * where views may be touched.
     */
    private Handler handler = new Handler();
    /**
     * nextInt(max - min + 1) + min is nextInt(2) + 1, so each step is 1 or 2. Reaching 100 takes
     * 50 to 100 steps, about 10 to 20 seconds at 200 ms each.
     */
    int min = 1, max = 2;
    /**
     * Kept in a field so the listener's onConsentFormLoaded can show the form built below.
     */
    ConsentForm form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        progressBar = findViewById(R.id.pbprogreso);
        textView = findViewById(R.id.lblcargando);

        ConnectivityManager connectivityManager = (ConnectivityManager) Intro.this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, hence the null check before
        // isConnectedOrConnecting.
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = false;
        // A network that is still connecting also counts, which sends the code down the consent
        // path.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            isConnected = true;
        }
        ConsentInformation consentInformation = ConsentInformation.getInstance(Intro.this);
        String[] publisherIds = {"pub-0000000000000000"};

        // Offline, the consent request is skipped and the stored status is left as it is; the else
        // branch goes straight to the progress loop.
        if (isConnected) {
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    // User's consent status successfully updated.

                    switch (consentStatus) {
                        case PERSONALIZED:
                            ConsentInformation.getInstance(Intro.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                            // The loop runs on its own thread because it sleeps between steps;
                            // sleeping that long on the main thread would freeze the screen.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    while (progressStatus < 100) {
                                        // Update the progress status
                                        int i = new Random().nextInt(max - min + 1) + min;
                                        progressStatus +=i;

                                        // Update the progress bar and display the
                                        //current value in the text view
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Runs on the main thread via handler. The text
                                                // shows the count over the bar's maximum, for
                                                // example "57/100" when that maximum is 100.
                                                progressBar.setProgress(progressStatus);
                                                textView.setText(progressStatus + "/" + progressBar.getMax());
                                            }
                                        });
                                        try{
                                            // Sleep for 200 milliseconds.
                                            Thread.sleep(200);
                                        }catch (InterruptedException e){
                                            e.printStackTrace();
                                        }
                                    }
                                    // The loop ends only at 100 or more, so the next screen is
                                    // opened from the worker thread once the count is done.
                                    if (progressStatus >= 100){
                                        Intent intent = new Intent(Intro.this, SplashScreen.class);
                                        startActivity(intent);
                                    }

                                }
                            }).start(); // Start the operation

                            break;

                        // Same flow as PERSONALIZED, storing NON_PERSONALIZED instead.
                        case NON_PERSONALIZED:
                            //show only non-personalized ads
                            ConsentInformation.getInstance(Intro.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    while (progressStatus < 100) {
                                        // Update the progress status
                                        int i = new Random().nextInt(max - min + 1) + min;
                                        progressStatus +=i;

                                        // Update the progress bar and display the
                                        //current value in the text view
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(progressStatus);
                                                textView.setText(progressStatus + "/" + progressBar.getMax());
                                            }
                                        });
                                        try{
                                            // Sleep for 200 milliseconds.
                                            Thread.sleep(200);
                                        }catch (InterruptedException e){
                                            e.printStackTrace();
                                        }
                                    }
                                    if (progressStatus >= 100){
                                        Intent intent = new Intent(Intro.this, SplashScreen.class);
                                        startActivity(intent);
                                    }
                                }
                            }).start(); // Start the operation

                            break;

                        case UNKNOWN:
                            // In the EEA or at an unknown location the user must choose on the
                            // form. Progress starts only once the form is closed, whatever the
                            // choice, or once it fails to load.
                            if (ConsentInformation.getInstance(Intro.this).isRequestLocationInEeaOrUnknown()) {
                                // If the URL fails to parse, the exception is printed and null
                                // goes to the builder.
                                URL privacyUrl = null;
                                try {
                                    privacyUrl = new URL("https://privacy.example/politica-de-privacidad");
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                }
                                // The form offers both personalized and non-personalized ads.
                                // Building it does not load it; the load call below does.
                                form = new ConsentForm.Builder(Intro.this, privacyUrl)
                                        .withListener(new ConsentFormListener() {
                                            @Override
                                            public void onConsentFormLoaded() {
                                                // show is called only here, after a successful load;
                                                // a failed load goes to onConsentFormError instead.
                                                form.show();// Consent form loaded successfully.
                                            }

                                            @Override
                                            public void onConsentFormOpened() {
                                                // Consent form was displayed.
                                            }

                                            @Override
                                            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                                // Consent form was closed.
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        while (progressStatus < 100) {
                                                            // Update the progress status
                                                            int i = new Random().nextInt(max - min + 1) + min;
                                                            progressStatus +=i;

                                                            // Update the progress bar and display the
                                                            //current value in the text view
                                                            handler.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    progressBar.setProgress(progressStatus);
                                                                    textView.setText(progressStatus + "/" + progressBar.getMax());
                                                                }
                                                            });
                                                            try{
                                                                // Sleep for 200 milliseconds.
                                                                Thread.sleep(200);
                                                            }catch (InterruptedException e){
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        if (progressStatus >= 100){
                                                            Intent intent = new Intent(Intro.this, SplashScreen.class);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                }).start(); // Start the operation

                                            }

                                            @Override
                                            public void onConsentFormError(String errorDescription) {
                                                // Consent form error: load as if it closed with no choice.
                                                onConsentFormClosed(ConsentStatus.UNKNOWN, false);
                                            }
                                        })
                                        .withPersonalizedAdsOption()
                                        .withNonPersonalizedAdsOption()
                                        .build();

                                // Loading is asynchronous. In this branch, progress begins only
                                // through onConsentFormClosed, which onConsentFormError also
                                // calls.
                                form.load();
                            } else {
                                // Outside the EEA, the UNKNOWN status is replaced by PERSONALIZED
                                // without asking, and then the loop starts as in the other cases.
                                ConsentInformation.getInstance(Intro.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        while (progressStatus < 100) {
                                            // Update the progress status
                                            int i = new Random().nextInt(max - min + 1) + min;
                                            progressStatus +=i;

                                            // Update the progress bar and display the
                                            //current value in the text view
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    progressBar.setProgress(progressStatus);
                                                    textView.setText(progressStatus + "/" + progressBar.getMax());
                                                }
                                            });
                                            try{
                                                // Sleep for 200 milliseconds.
                                                Thread.sleep(200);
                                            }catch (InterruptedException e){
                                                e.printStackTrace();
                                            }
                                        }
                                        if (progressStatus >= 100){
                                            Intent intent = new Intent(Intro.this, SplashScreen.class);
                                            startActivity(intent);
                                        }
                                    }
                                }).start(); // Start the operation
                            }

                            break;
                    }
                }

                // Passing the stored status reruns the switch above, so a failed update still
                // leads to the loop or the form, just as a fresh status would.
                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    // User's consent status failed to update: go on with the stored status.
                    onConsentInfoUpdated(ConsentInformation.getInstance(Intro.this).getConsentStatus());
                }
            });

        } else {
            // Offline path: the same loop with no consent step, so SplashScreen opens after about
            // 10 to 20 seconds.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    while (progressStatus < 100) {
                        // Update the progress status
                        int i = new Random().nextInt(max - min + 1) + min;
                        progressStatus +=i;

                        // Update the progress bar and display the
                        //current value in the text view
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(progressStatus);
                                textView.setText(progressStatus + "/" + progressBar.getMax());
                            }
                        });
                        try{
                            // Sleep for 200 milliseconds.
                            Thread.sleep(200);
                        }catch (InterruptedException e){
                            e.printStackTrace();
                        }
                    }
                    if (progressStatus >= 100){
                        Intent intent = new Intent(Intro.this, SplashScreen.class);
                        startActivity(intent);
                    }
                }
            }).start(); // Start the operation
        }


    }
}
