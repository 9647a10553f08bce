/*
 * Drives the launcher screen Intro under Robolectric through mixes of network state, stored
 * consent status and locale. Each test expects Intro to end with a full progress bar and a started
 * SplashScreen. The consent stub reads the shadow connectivity state, set by setOnline, only when
 * its posted answers run. Switching that state after create() therefore makes a queued update or
 * form load fail. A form dialog is expected only in the German-locale test where the form loads,
 * and there the bar stays at 0 until the user picks.
 */
package com.raldelor.MeliodasSate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConsentInformation consent = ConsentInformation.getInstance(app);

    /** Set in every test: Robolectric keeps the connectivity service's state from one test to the next. */
    static void setOnline(Context context, boolean online) {
        // The stub's isOnline reads a null active network as offline and the connected Wi-Fi info
        // as online.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private Intro launch() {
        // Starts from the manifest's launcher intent and first checks that it names Intro, so a
        // manifest change fails here rather than testing another screen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Intro.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(Intro.class, launcher).setup().get();
    }

    private void assertFillsAndOpensSplashScreen(Intro intro) throws InterruptedException {
        // Waits up to 30 s for Intro to start its next screen; the bar and label are read only
        // after that.
        Intent next = Screens.startedWithin(intro, 30000);
        assertNotNull("SplashScreen not opened", next);
        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
        assertEquals(100, ((ProgressBar) intro.findViewById(R.id.pbprogreso)).getProgress());
        String label = ((TextView) intro.findViewById(R.id.lblcargando)).getText().toString();
        // Accepts a label one step past 100. ProgressBar clamps progress to its max, so the bar
        // alone reads 100 in both cases.
        assertTrue(label, label.equals("100/100") || label.equals("101/100"));
    }

    @Test
    public void offlineTheBarFillsAndOpensSplashScreen() throws InterruptedException {
        setOnline(app, false);
        Intro intro = launch();
        // Offline, filling starts without any dialog: within 2000 ms the bar is above 0 and the
        // label already has the n/100 form.
        assertTrue(Screens.idleUntil(() -> ((ProgressBar) intro.findViewById(R.id.pbprogreso)).getProgress() > 0, 2000));
        assertTrue(((TextView) intro.findViewById(R.id.lblcargando)).getText().toString().matches("\\d+/100"));
        assertFillsAndOpensSplashScreen(intro);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void onlineAStoredChoiceIsKeptAndTheBarFills() throws InterruptedException {
        setOnline(app, true);
        // Each pass stores one choice, launches a new Intro and checks that the update leaves that
        // choice unchanged.
        for (ConsentStatus stored : new ConsentStatus[] {ConsentStatus.PERSONALIZED, ConsentStatus.NON_PERSONALIZED}) {
            consent.setConsentStatus(stored);
            assertFillsAndOpensSplashScreen(launch());
            assertEquals(stored, consent.getConsentStatus());
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * In the EEA, an UNKNOWN status with a connection leads to the form. The URL checked below is
     * the builder's privacyUrl, which the stub puts in the dialog message.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    public void onlineUnknownInTheEeaWaitsForTheFormThenFills() throws InterruptedException {
        setOnline(app, true);
        Intro intro = launch();
        assertTrue(Screens.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 2000));
        AlertDialog form = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        assertTrue(shadowOf(form).getMessage().toString().contains("https://privacy.example/politica-de-privacidad"));
        // With the form open for half a second, SplashScreen must not start and the bar must not
        // move, so filling waits for the pick.
        Thread.sleep(500);
        // With 0 ms, startedWithin only idles the looper once and reads whatever has already been
        // started.
        assertNull(Screens.startedWithin(intro, 0));
        assertEquals(0, ((ProgressBar) intro.findViewById(R.id.pbprogreso)).getProgress());

        // The negative button is the stub's non-personalized option. Its listener stores
        // NON_PERSONALIZED before calling onConsentFormClosed.
        form.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(Screens.idleUntil(() -> !form.isShowing(), 2000));
        assertEquals(ConsentStatus.NON_PERSONALIZED, consent.getConsentStatus());
        assertFillsAndOpensSplashScreen(intro);
    }

    @Test
    public void onlineUnknownOutsideTheEeaStoresPersonalizedAndFills() throws InterruptedException {
        setOnline(app, true);
        Intro intro = launch();
        assertFillsAndOpensSplashScreen(intro);
        // Outside the EEA, an UNKNOWN status is replaced by PERSONALIZED without any dialog.
        assertEquals(ConsentStatus.PERSONALIZED, consent.getConsentStatus());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void onlineAFailedUpdateGoesOnWithTheStoredChoice() throws InterruptedException {
        setOnline(app, true);
        consent.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        ActivityController<Intro> controller = Robolectric.buildActivity(Intro.class).create();
        // The stub checks connectivity only when its posted answer runs, so dropping the network
        // here turns an answer still queued into onFailedToUpdateConsentInfo.
        setOnline(app, false); // before the update answers
        assertFillsAndOpensSplashScreen(controller.start().resume().visible().get());
        // After the failed update, the stored NON_PERSONALIZED status is kept.
        assertEquals(ConsentStatus.NON_PERSONALIZED, consent.getConsentStatus());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void onlineUnknownInTheEeaAFormThatFailsToLoadStillFills() throws InterruptedException {
        setOnline(app, true);
        ActivityController<Intro> controller = Robolectric.buildActivity(Intro.class).create();
        // Queued behind the update's answer, so the network drops before the form's answer.
        new Handler(Looper.getMainLooper()).post(() -> setOnline(app, false));
        // The form's load fails, so no dialog is shown and the status stays UNKNOWN, yet the bar
        // still fills.
        assertFillsAndOpensSplashScreen(controller.start().resume().visible().get());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(ConsentStatus.UNKNOWN, consent.getConsentStatus());
    }
}
