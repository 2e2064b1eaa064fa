/*
 * Robolectric tests of the launcher activity InfoActivity and the KDownloadActivity it can open.
 * Each test builds activities from real intents, advances the paused main looper's clock so
 * delayed work runs, then reads the intents that shadow activities recorded as started. Fake
 * activities added to the shadow package manager choose the path: a launcher entry for
 * com.talnerix.keyboardplus makes InfoActivity hand off to it, and without one the download screen
 * opens.
 */
package com.talnerix.keyboardplus.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import com.lantavel.plus.emoji.color.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Tests compare with getFlags() & FLAGS, so the started intent may carry other flags but must
     * carry all three of these.
     */
    private static final int FLAGS = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK;
    private final Context context = RuntimeEnvironment.getApplication();

    private ActivityController<InfoActivity> launch() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Checks that the manifest's launcher entry resolves to InfoActivity before building it,
        // so the tests start the same way a home screen would.
        assertEquals(InfoActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(InfoActivity.class, launcher).setup();
    }

    /**
     * Moves the paused main looper's virtual clock forward and runs every task that falls due
     * within that window.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private KDownloadActivity openDownloadScreen() {
        InfoActivity info = launch().get();
        // Three seconds is enough to pass the delay, which the back-press test shows lies between
        // 2.5 and 3 seconds.
        idle(3000);
        return Robolectric.buildActivity(KDownloadActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
    }

    /**
     * Registers an activity named "Main" in the given package with this filter, so the package
     * manager resolves matching intents to it.
     */
    private ComponentName install(String packageName, IntentFilter filter) {
        ComponentName main = new ComponentName(packageName, "Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
        return main;
    }

    @Test
    public void launcherShowsInfoLayout() {
        ViewGroup content = launch().get().findViewById(android.R.id.content);
        assertEquals(context.getString(R.string.keyboard_emoji_name), ((TextView) content.getChildAt(0)).getText());
    }

    @Test
    public void handsOffToInstalledKeyboard() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName main = install("com.talnerix.keyboardplus", filter);
        InfoActivity info = launch().get();
        idle(3000);
        Intent started = shadowOf(info).getNextStartedActivity();
        String name = context.getString(R.string.keyboard_emoji_name);
        assertEquals(main, started.getComponent());
        assertEquals(FLAGS, started.getFlags() & FLAGS);
        // The default of true makes the test fail if the extra is missing, not only if it is true.
        assertFalse(started.getBooleanExtra("installed", true));
        assertEquals(name, started.getStringExtra("theme_name"));
        assertEquals(1, started.getIntExtra("theme_type", 0));
        // Reads only the first entry logged under tag NUME, so that entry must be the theme name.
        assertEquals(name, ShadowLog.getLogsForTag("NUME").get(0).msg);
        assertTrue(info.isFinishing());
    }

    @Test
    public void backIsIgnoredAndWithoutKeyboardDownloadOpensOnce() {
        // A pause and resume cycle followed by a back press must neither cancel the pending start
        // nor schedule a second one.
        InfoActivity info = launch().pause().resume().get();
        info.onBackPressed();
        idle(2500);
        assertFalse(info.isFinishing());
        assertNull(shadowOf(info).getNextStartedActivity());
        // The first 2500 ms start nothing, so together these two waits bound the delay between 2.5
        // and 3 seconds.
        idle(500);
        assertEquals(new ComponentName(context, KDownloadActivity.class), shadowOf(info).getNextStartedActivity().getComponent());
        assertTrue(info.isFinishing());
        // A second null shows the download screen was started exactly once, even after the resume.
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void downloadScreenHasNoTitleAndTheFont() {
        KDownloadActivity download = openDownloadScreen();
        assertNull(download.getActionBar());
        TextView button = download.findViewById(R.id.btnYes);
        Typeface font = button.getTypeface();
        // The button must use a font other than the default, and the title and rate text must
        // share that same Typeface instance.
        assertNotEquals(Typeface.DEFAULT, font);
        assertSame(font, download.<TextView>findViewById(R.id.infoTitle).getTypeface());
        assertSame(font, download.<TextView>findViewById(R.id.rateText).getTypeface());
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void getKeyboardOpensStoreElseItsWebPage() {
        KDownloadActivity download = openDownloadScreen();
        download.findViewById(R.id.btnYes).performClick();
        Intent store = shadowOf(download).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.talnerix.keyboardplus", store.getDataString());
        assertEquals(FLAGS, store.getFlags() & FLAGS);
        assertTrue(download.isFinishing());

        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        install("browser", filter);
        // With checks on, an intent that no activity resolves throws, so the market link now fails
        // and the second click must fall back to the https page served by the fake browser.
        shadowOf(download.getApplication()).checkActivities(true);
        download.findViewById(R.id.btnYes).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.talnerix.keyboardplus", shadowOf(download).getNextStartedActivity().getDataString());
    }

    @Test
    public void backClosesDownloadScreen() {
        KDownloadActivity download = openDownloadScreen();
        download.onBackPressed();
        assertTrue(download.isFinishing());
    }
}
