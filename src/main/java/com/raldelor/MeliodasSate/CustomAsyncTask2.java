/*
 * Resets ad consent on request. Before running it shows a wait toast, and it does no background
 * work. Then, on the main thread, it asks the consent library for fresh consent information for
 * its publisher ID. If that succeeds and the request location is in the EEA or unknown, it stores
 * UNKNOWN as the consent status and shows a toast. Otherwise, or when the update fails, it only
 * shows a toast.
 */
package com.raldelor.MeliodasSate;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public class CustomAsyncTask2 extends AsyncTask<Void, Void, Void> {
    private Context context;

    public CustomAsyncTask2(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        Toast.makeText(context, "Please wait...", Toast.LENGTH_SHORT).show();
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // No work is done here, so onPostExecute follows right after onPreExecute.
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {"pub-0000000000000000"};

        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown()) {
                    // Intro's UNKNOWN branch shows the consent form in the EEA, so this status
                    // lets the user choose again when that branch is reached.
                    ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.UNKNOWN);
                    Toast.makeText(context, "Modificado", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "¡Solo de Europa!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                Toast.makeText(context, errorDescription, Toast.LENGTH_LONG).show();
            }
        });
    }
}
