package com.video.locker.allvideodownloader;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.video.locker.allvideodownloader.Activity.HiddenActivity;
import com.video.locker.allvideodownloader.Activity.MainActivity;
import com.video.locker.allvideodownloader.Activity.PasscodeActivity;
import com.video.locker.allvideodownloader.Activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
    }

    /** Taps the drawer's lock row and builds the PasscodeActivity it starts. */
    private PasscodeActivity openFromLockRow() {
        main.findViewById(R.id.lll_hide).performClick();
        return build(shadowOf(main).getNextStartedActivity());
    }

    private PasscodeActivity build(Intent intent) {
        assertEquals(PasscodeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PasscodeActivity.class, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void ok(Activity a) {
        a.findViewById(R.id.passcode_ok).performClick();
    }

    /** Fills the set-up screen and presses OK. */
    private static void setUpPin(PasscodeActivity p, String pin, String confirm, String question, String answer) {
        type(p, R.id.passcode_pin, pin);
        type(p, R.id.passcode_pin_confirm, confirm);
        type(p, R.id.passcode_question, question);
        type(p, R.id.passcode_answer, answer);
        ok(p);
    }

    private boolean isLogin() {
        return app.getSharedPreferences("checkbox", Context.MODE_PRIVATE).getBoolean("isLogin", false);
    }

    /** Enters the PIN on an unlock screen; returns the started activity's intent (or null). */
    private static Intent unlock(PasscodeActivity p, String pin) {
        type(p, R.id.passcode_pin, pin);
        ok(p);
        return shadowOf(p).getNextStartedActivity();
    }

    private static void assertOpensVault(PasscodeActivity p, String pin) {
        Intent started = unlock(p, pin);
        assertEquals(HiddenActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(p.isFinishing());
    }

    @Test
    public void setUpFromLockRow_thenTheLockRowAsksThePinAndOpensTheVault() {
        PasscodeActivity setup = openFromLockRow();
        assertEquals(app.getString(R.string.passcode_title_setup), text(setup, R.id.passcode_title));
        setUpPin(setup, "1234", "1234", "First pet?", "Rex");
        assertTrue(isLogin());
        assertTrue(setup.isFinishing());
        assertNull(shadowOf(setup).getNextStartedActivity());

        PasscodeActivity lock = openFromLockRow();
        assertEquals(app.getString(R.string.passcode_title_unlock), text(lock, R.id.passcode_title));
        assertOpensVault(lock, "1234");
    }

    @Test
    public void setUpRefusesShortOrMismatchedPinAndMissingQuestion() {
        PasscodeActivity p = openFromLockRow();
        setUpPin(p, "12", "12", "First pet?", "Rex");
        assertEquals(app.getString(R.string.passcode_error_short), text(p, R.id.passcode_error));
        setUpPin(p, "1234", "1243", "First pet?", "Rex");
        assertEquals(app.getString(R.string.passcode_error_mismatch), text(p, R.id.passcode_error));
        setUpPin(p, "1234", "1234", " ", "Rex");
        assertEquals(app.getString(R.string.passcode_error_question), text(p, R.id.passcode_error));
        assertFalse(isLogin());
        assertFalse(p.isFinishing());
    }

    @Test
    public void wrongPinShowsAnErrorAndKeepsTheVaultShut() {
        setUpPin(openFromLockRow(), "1234", "1234", "First pet?", "Rex");
        PasscodeActivity lock = openFromLockRow();
        assertNull(unlock(lock, "9999"));
        assertEquals("Wrong PIN", text(lock, R.id.passcode_error));
        assertFalse(lock.isFinishing());
        assertOpensVault(lock, "1234");
    }

    @Test
    public void forgottenPinIsResetByAnsweringTheSecurityQuestion() {
        setUpPin(openFromLockRow(), "1234", "1234", "First pet?", "Rex");
        PasscodeActivity lock = openFromLockRow();
        lock.findViewById(R.id.passcode_forgot).performClick();
        assertEquals("First pet?", text(lock, R.id.passcode_title));

        type(lock, R.id.passcode_answer, "Tom");
        ok(lock);
        assertEquals(app.getString(R.string.passcode_error_wrong_answer), text(lock, R.id.passcode_error));

        type(lock, R.id.passcode_answer, " rex ");
        ok(lock);
        assertEquals(app.getString(R.string.passcode_title_new_pin), text(lock, R.id.passcode_title));
        type(lock, R.id.passcode_pin, "5678");
        type(lock, R.id.passcode_pin_confirm, "5678");
        ok(lock);

        assertEquals(app.getString(R.string.passcode_title_unlock), text(lock, R.id.passcode_title));
        assertNull(unlock(lock, "1234"));
        assertOpensVault(lock, "5678");
    }

    @Test
    public void changePinFromSettingsSetsANewPinThatUnlocksFromTheLockRow() {
        setUpPin(openFromLockRow(), "1234", "1234", "First pet?", "Rex");

        main.findViewById(R.id.lll_settings).performClick();
        Intent settingsIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settingsIntent.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup().get();
        clickPreference(settings, app.getString(R.string.pref_key_change_pin));

        PasscodeActivity change = build(shadowOf(settings).getNextStartedActivity());
        assertEquals(app.getString(R.string.passcode_title_new_pin), text(change, R.id.passcode_title));
        type(change, R.id.passcode_pin, "5678");
        type(change, R.id.passcode_pin_confirm, "5678");
        ok(change);
        assertTrue(change.isFinishing());
        assertNull(shadowOf(change).getNextStartedActivity());

        PasscodeActivity lock = openFromLockRow();
        assertNull(unlock(lock, "1234"));
        assertOpensVault(lock, "5678");
    }

    /** Taps the row of the preference with this key in SettingActivity's list. */
    static void clickPreference(SettingActivity settings, String key) {
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof android.preference.Preference && key.equals(((android.preference.Preference) item).getKey())) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }
}
