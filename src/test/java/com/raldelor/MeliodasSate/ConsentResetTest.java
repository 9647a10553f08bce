/*
 * Checks the main screen's consent reset under Robolectric, starting from a stored PERSONALIZED
 * choice. A tap on btnconsentimiento shows "Please wait...", and the second toast then gives the
 * outcome. The outcome depends on the locale's country and on the network state that
 * IntroTest.setOnline sets. With a German locale and a connection, the choice goes back to UNKNOWN
 * and a fresh Intro shows the form; outside the EEA or offline, the choice stays.
 */
package com.raldelor.MeliodasSate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConsentResetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The stub's getInstance builds a new object on each call. Every instance reads and writes the
     * same "ad_consent" SharedPreferences, so this one sees what the app stores.
     */
    private final ConsentInformation consent = ConsentInformation.getInstance(app);

    @Before
    public void storeAChoice() {
        consent.setConsentStatus(ConsentStatus.PERSONALIZED);
    }

    /** Taps the main screen's reset button and returns the toast that follows "Please wait...". */
    private String reset() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnconsentimiento).performClick();
        assertEquals("Please wait...", ShadowToast.getTextOfLatestToast());
        // Idles the main looper for up to 5000 ms until a second toast has been shown after the
        // first.
        assertTrue(Screens.idleUntil(() -> ShadowToast.shownToastCount() == 2, 5000));
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The de-rDE qualifier makes DE the default locale's country, and the stub's
     * isRequestLocationInEeaOrUnknown counts DE as in the EEA.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    public void inTheEeaTheChoiceIsResetAndTheNextStartShowsTheForm() throws InterruptedException {
        IntroTest.setOnline(app, true);
        assertEquals("Modificado", reset());
        assertEquals(ConsentStatus.UNKNOWN, consent.getConsentStatus());

        // A fresh Intro finds UNKNOWN in the EEA with a connection, so a consent dialog must
        // appear within 2000 ms.
        Robolectric.buildActivity(Intro.class).setup();
        assertTrue(Screens.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 2000));
    }

    @Test
    public void outsideTheEeaTheChoiceStays() throws InterruptedException {
        // There is no qualifier here, so the default locale's country is not on the stub's EEA
        // list.
        IntroTest.setOnline(app, true);
        assertEquals("¡Solo de Europa!", reset());
        assertEquals(ConsentStatus.PERSONALIZED, consent.getConsentStatus());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void offlineTheFailureIsShownAndTheChoiceStays() throws InterruptedException {
        IntroTest.setOnline(app, false);
        String failure = reset();
        // The stub's failure texts start with "No network connection". Passing failure as the
        // assertion message prints the actual toast when the check fails.
        assertTrue(failure, failure.contains("network"));
        assertEquals(ConsentStatus.PERSONALIZED, consent.getConsentStatus());
    }
}
