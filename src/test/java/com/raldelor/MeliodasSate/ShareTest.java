package com.raldelor.MeliodasSate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private MainActivity main;
    private Button share;

    @Before
    public void swipeToTheSharePage() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(5);
        // Runs the work posted by the page switch before the button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        share = main.findViewById(R.id.btncompartir);
    }

    @Test
    public void theCheckedSoundIsWrittenAndOfferedToTheChooser() throws Exception {
        ((RadioButton) main.findViewById(R.id.rdbsound8)).setChecked(true);
        share.performClick();
        // Checked before any idling, so the click itself must disable the button; the button must
        // be enabled again by the time the chooser starts.
        assertFalse(share.isEnabled());

        Intent chooser = Screens.startedWithin(main, 5000);
        assertNotNull("no chooser", chooser);
        assertTrue(share.isEnabled());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share song", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        // The test expects rdbsound8's sound, R.raw.satev6, to be written as satev6.mp3 in the
        // .NNT folder of external storage.
        File written = new File(Environment.getExternalStorageDirectory() + "/.NNT/satev6.mp3");
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A receiving app opens the stream through the content resolver.
        try (InputStream raw = main.getResources().openRawResource(R.raw.satev6);
                InputStream shared = main.getContentResolver().openInputStream(stream)) {
            // The raw resource is the reference; the written file and the stream opened through
            // the content resolver must both equal it.
            byte[] sound = raw.readAllBytes();
            assertArrayEquals(sound, Files.readAllBytes(written.toPath()));
            assertArrayEquals(sound, shared.readAllBytes());
        }
    }

    @Test
    public void withNothingCheckedNothingIsWrittenOrShared() throws Exception {
        share.performClick();
        assertTrue(Screens.idleUntil(() -> "Selecciona un sonido...".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(share.isEnabled());
        // The .NNT folder must not exist at all, so the missing selection has to be caught before
        // anything is written.
        assertFalse(new File(Environment.getExternalStorageDirectory(), ".NNT").exists());
        // A null result after one idle means no chooser or other activity was started.
        assertNull(Screens.startedWithin(main, 0));
    }
}
