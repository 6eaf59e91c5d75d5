/*
 * Robolectric tests of the PIN screen that stands in front of the hidden-video screen, reached
 * from the main screen's lock row and from the settings' change-PIN entry. Each test starts on a
 * fresh main screen whose queue of started activities is cleared, so openStartedScreen only sees
 * launches caused by the test's own clicks. The screen's mode is read from its title text. Setup
 * is checked through the "isLogin" flag in the "checkbox" preferences. A successful unlock shows
 * as a started HiddenActivity plus the PIN screen finishing. Later steps in a test depend on the
 * PIN stored by earlier ones.
 */
package com.video.locker.allvideodownloader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.video.locker.allvideodownloader.Activity.HiddenActivity;
import com.video.locker.allvideodownloader.Activity.MainActivity;
import com.video.locker.allvideodownloader.Activity.PasscodeActivity;
import com.video.locker.allvideodownloader.Activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.video.locker.allvideodownloader.TestScreens.assertStarts;
import static com.video.locker.allvideodownloader.TestScreens.clickPreference;
import static com.video.locker.allvideodownloader.TestScreens.enterPin;
import static com.video.locker.allvideodownloader.TestScreens.grantStoragePermission;
import static com.video.locker.allvideodownloader.TestScreens.openStartedScreen;
import static com.video.locker.allvideodownloader.TestScreens.resetAppStatics;
import static com.video.locker.allvideodownloader.TestScreens.setUpPin;
import static com.video.locker.allvideodownloader.TestScreens.startMainActivity;
import static com.video.locker.allvideodownloader.TestScreens.typeInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: the PIN lock in front of the vault, driven from the drawer's lock row and the settings' Change PIN. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {

    private Application app;
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Permission is granted and statics reset before startMainActivity, so the main screen is
        // built after both.
        grantStoragePermission();
        resetAppStatics();
        main = startMainActivity();
        // Without this, a launch made while main was starting could be returned by the next
        // getNextStartedActivity call.
        shadowOf(main).clearNextStartedActivities();
    }

    /** Taps the drawer's lock row and builds the PasscodeActivity it starts. */
    private PasscodeActivity openFromLockRow() {
        main.findViewById(R.id.lll_hide).performClick();
        return openStartedScreen(main, PasscodeActivity.class);
    }

    private static String text(Activity a, int id) {
        // Casts the view with this id to TextView and returns its text as a String; used for the
        // title and error labels.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void ok(Activity a) {
        a.findViewById(R.id.passcode_ok).performClick();
    }

    private boolean isLogin() {
        // Defaults to false, so a PIN that was never saved reads as not set up.
        return app.getSharedPreferences("checkbox", Context.MODE_PRIVATE).getBoolean("isLogin", false);
    }

    private static void assertOpensVault(PasscodeActivity p, String pin) {
        // enterPin returns the Intent the screen started, or null when nothing was launched, as
        // the wrong-PIN checks below assert.
        Intent started = enterPin(p, pin);
        assertStarts(HiddenActivity.class, started);
        assertTrue(p.isFinishing());
    }

    @Test
    public void setUpFromLockRow_thenTheLockRowAsksThePinAndOpensTheVault() {
        PasscodeActivity setup = openFromLockRow();
        // With no stored PIN, the first tap opens the screen in setup mode.
        assertEquals(app.getString(R.string.passcode_title_setup), text(setup, R.id.passcode_title));
        setUpPin(setup, "1234", "1234", "First pet?", "Rex");
        assertTrue(isLogin());
        assertTrue(setup.isFinishing());
        // Setup finishes the screen without opening the vault, so the user must tap the lock row
        // again.
        assertNull(shadowOf(setup).getNextStartedActivity());

        PasscodeActivity lock = openFromLockRow();
        // Once a PIN is stored, the same row opens the screen in unlock mode.
        assertEquals(app.getString(R.string.passcode_title_unlock), text(lock, R.id.passcode_title));
        assertOpensVault(lock, "1234");
    }

    @Test
    public void setUpRefusesShortOrMismatchedPinAndMissingQuestion() {
        PasscodeActivity p = openFromLockRow();
        // A failed attempt leaves the same instance open, so all three attempts run on p and the
        // label shows the latest error: two digits is too short, "1243" against "1234" is a
        // mismatch, and a question of one space counts as missing.
        setUpPin(p, "12", "12", "First pet?", "Rex");
        assertEquals(app.getString(R.string.passcode_error_short), text(p, R.id.passcode_error));
        setUpPin(p, "1234", "1243", "First pet?", "Rex");
        assertEquals(app.getString(R.string.passcode_error_mismatch), text(p, R.id.passcode_error));
        setUpPin(p, "1234", "1234", " ", "Rex");
        assertEquals(app.getString(R.string.passcode_error_question), text(p, R.id.passcode_error));
        // None of the three attempts saved a PIN or closed the screen.
        assertFalse(isLogin());
        assertFalse(p.isFinishing());
    }

    @Test
    public void wrongPinShowsAnErrorAndKeepsTheVaultShut() {
        setUpPin(openFromLockRow(), "1234", "1234", "First pet?", "Rex");
        PasscodeActivity lock = openFromLockRow();
        // A wrong PIN starts nothing.
        assertNull(enterPin(lock, "9999"));
        // Compared with a literal here rather than a string resource.
        assertEquals("Wrong PIN", text(lock, R.id.passcode_error));
        assertFalse(lock.isFinishing());
        // The same instance still accepts the right PIN after a wrong one.
        assertOpensVault(lock, "1234");
    }

    @Test
    public void forgottenPinIsResetByAnsweringTheSecurityQuestion() {
        setUpPin(openFromLockRow(), "1234", "1234", "First pet?", "Rex");
        PasscodeActivity lock = openFromLockRow();
        // Forgot switches the title to the stored question.
        lock.findViewById(R.id.passcode_forgot).performClick();
        assertEquals("First pet?", text(lock, R.id.passcode_title));

        typeInto(lock, R.id.passcode_answer, "Tom");
        ok(lock);
        assertEquals(app.getString(R.string.passcode_error_wrong_answer), text(lock, R.id.passcode_error));

        // " rex " is accepted for "Rex", so the answer is matched after trimming spaces and
        // ignoring case.
        typeInto(lock, R.id.passcode_answer, " rex ");
        ok(lock);
        assertEquals(app.getString(R.string.passcode_title_new_pin), text(lock, R.id.passcode_title));
        typeInto(lock, R.id.passcode_pin, "5678");
        typeInto(lock, R.id.passcode_pin_confirm, "5678");
        ok(lock);

        // After the new PIN is saved the screen returns to unlock mode instead of finishing.
        assertEquals(app.getString(R.string.passcode_title_unlock), text(lock, R.id.passcode_title));
        // The old PIN no longer starts anything.
        assertNull(enterPin(lock, "1234"));
        assertOpensVault(lock, "5678");
    }

    @Test
    public void changePinFromSettingsSetsANewPinThatUnlocksFromTheLockRow() {
        setUpPin(openFromLockRow(), "1234", "1234", "First pet?", "Rex");

        main.findViewById(R.id.lll_settings).performClick();
        SettingActivity settings = openStartedScreen(main, SettingActivity.class);
        clickPreference(settings, app.getString(R.string.pref_key_change_pin));

        PasscodeActivity change = openStartedScreen(settings, PasscodeActivity.class);
        // Coming from settings, the screen opens straight in new-PIN mode and asks no question.
        assertEquals(app.getString(R.string.passcode_title_new_pin), text(change, R.id.passcode_title));
        typeInto(change, R.id.passcode_pin, "5678");
        typeInto(change, R.id.passcode_pin_confirm, "5678");
        ok(change);
        assertTrue(change.isFinishing());
        // Saving from settings finishes the screen without opening the vault.
        assertNull(shadowOf(change).getNextStartedActivity());

        PasscodeActivity lock = openFromLockRow();
        // The lock row now rejects the old PIN and takes the one set in settings.
        assertNull(enterPin(lock, "1234"));
        assertOpensVault(lock, "5678");
    }
}
