/*
 * Runs one layout as a four-mode state machine. showMode sets the current mode, clears every field
 * and shows only the fields that mode reads, and onOk reads the fields according to that mode. The
 * start mode comes from the two preference files read in onCreate. From unlock, the forgot button
 * leads to the answer check, and a correct answer leads to the new-PIN mode. Setup and the
 * settings change-PIN path finish after saving, unlock finishes after starting HiddenActivity, and
 * a reset through the forgot path returns to unlock, so the new PIN must be typed once more.
 */
package com.video.locker.allvideodownloader.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.video.locker.allvideodownloader.R;

/**
 * The lock in front of HiddenActivity. Without "checkbox"/"isLogin" it sets up a PIN (entered
 * twice) and a security question with its answer. Otherwise it asks the PIN and opens
 * HiddenActivity, or, with "MyPrefsFile"/"changepass" true, sets a new PIN. A forgotten PIN is
 * reset by answering the security question. The PIN, question and answer are kept in
 * "MyPrefsFile" under "pin", "question" and "answer".
 */
public class PasscodeActivity extends AppCompatActivity {

    private static final int MODE_SETUP = 0;
    private static final int MODE_UNLOCK = 1;
    private static final int MODE_FORGOT = 2;
    private static final int MODE_NEW_PIN = 3;

    /**
     * Holds the current mode, which onOk branches on; it is set only in showMode, so the visible
     * fields always match it.
     */
    private int mode;
    /**
     * Read once in onCreate and kept even after onOk writes changepass false. At save in
     * MODE_NEW_PIN it tells a settings-started change (finish) apart from a forgot-path reset
     * (back to unlock).
     */
    private boolean changePin;
    private SharedPreferences prefs;
    private TextView title, error;
    private EditText pin, pinConfirm, question, answer;
    private Button forgot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode);
        title = findViewById(R.id.passcode_title);
        error = findViewById(R.id.passcode_error);
        pin = findViewById(R.id.passcode_pin);
        pinConfirm = findViewById(R.id.passcode_pin_confirm);
        question = findViewById(R.id.passcode_question);
        answer = findViewById(R.id.passcode_answer);
        forgot = findViewById(R.id.passcode_forgot);

        prefs = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        changePin = prefs.getBoolean("changepass", false);
        boolean isLogin = getSharedPreferences("checkbox", Context.MODE_PRIVATE).getBoolean("isLogin", false);
        // Before setup is done, the screen always starts in setup, whatever changepass holds.
        // After setup, it starts in new-PIN mode when changepass is true, else in unlock.
        showMode(!isLogin ? MODE_SETUP : changePin ? MODE_NEW_PIN : MODE_UNLOCK);

        findViewById(R.id.passcode_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk();
            }
        });
        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMode(MODE_FORGOT);
            }
        });
    }

    /**
     * Every switch empties all fields, so text typed in one mode is never read by the next.
     * Visibility follows the mode: pin in all but forgot, confirm in setup and new PIN, question
     * in setup only, answer in setup and forgot, and the forgot button in unlock only.
     */
    private void showMode(int newMode) {
        mode = newMode;
        pin.setText("");
        pinConfirm.setText("");
        question.setText("");
        answer.setText("");
        error.setText("");
        pin.setVisibility(mode != MODE_FORGOT ? View.VISIBLE : View.GONE);
        pinConfirm.setVisibility(mode == MODE_SETUP || mode == MODE_NEW_PIN ? View.VISIBLE : View.GONE);
        question.setVisibility(mode == MODE_SETUP ? View.VISIBLE : View.GONE);
        answer.setVisibility(mode == MODE_SETUP || mode == MODE_FORGOT ? View.VISIBLE : View.GONE);
        forgot.setVisibility(mode == MODE_UNLOCK ? View.VISIBLE : View.GONE);
        if (mode == MODE_SETUP) {
            title.setText(R.string.passcode_title_setup);
        } else if (mode == MODE_UNLOCK) {
            title.setText(R.string.passcode_title_unlock);
        } else if (mode == MODE_FORGOT) {
            // The saved question is shown; the answer field takes the reply.
            title.setText(prefs.getString("question", ""));
        } else {
            title.setText(R.string.passcode_title_new_pin);
        }
    }

    private void onOk() {
        // Read once for all modes; in MODE_FORGOT the pin field is hidden and was cleared by
        // showMode.
        String p = pin.getText().toString();
        switch (mode) {
            case MODE_SETUP:
                String q = question.getText().toString().trim();
                String a = answer.getText().toString().trim();
                // The PIN is checked before the question and answer, so a short or mismatched PIN
                // is reported first.
                if (!checkNewPin()) {
                    return;
                }
                if (q.isEmpty() || a.isEmpty()) {
                    error.setText(R.string.passcode_error_question);
                    return;
                }
                // The question and answer are saved trimmed, so the case-insensitive check in
                // MODE_FORGOT compares like with like. changepass is reset so a later start does
                // not open in new-PIN mode.
                prefs.edit().putString("pin", p).putString("question", q).putString("answer", a)
                        .putBoolean("changepass", false).commit();
                // Setting isLogin, which lives in the separate "checkbox" file, is what makes the
                // next start open in unlock instead of setup.
                getSharedPreferences("checkbox", Context.MODE_PRIVATE).edit().putBoolean("isLogin", true).commit();
                Toast.makeText(this, R.string.passcode_saved, Toast.LENGTH_SHORT).show();
                finish();
                break;
            case MODE_UNLOCK:
                // Exact text comparison. With no saved PIN, getString returns null and
                // equals(null) is false, so nothing unlocks.
                if (p.equals(prefs.getString("pin", null))) {
                    startActivity(new Intent(this, HiddenActivity.class));
                    finish();
                } else {
                    pin.setText("");
                    error.setText(R.string.passcode_error_wrong_pin);
                }
                break;
            case MODE_FORGOT:
                // Trimmed and compared ignoring case, so a reply of " BLUE " matches a saved
                // "blue". With no saved answer the comparison gets null and fails.
                if (answer.getText().toString().trim().equalsIgnoreCase(prefs.getString("answer", null))) {
                    showMode(MODE_NEW_PIN);
                } else {
                    error.setText(R.string.passcode_error_wrong_answer);
                }
                break;
            case MODE_NEW_PIN:
                if (!checkNewPin()) {
                    return;
                }
                // Only the PIN is replaced; the saved question and answer stay as they were.
                prefs.edit().putString("pin", p).putBoolean("changepass", false).commit();
                Toast.makeText(this, R.string.passcode_changed, Toast.LENGTH_SHORT).show();
                if (changePin) {
                    finish();
                } else {
                    // Reset through the security question: back to asking the (new) PIN.
                    showMode(MODE_UNLOCK);
                }
                break;
        }
    }

    /** The PIN needs at least 4 characters and the same text in both fields. */
    private boolean checkNewPin() {
        String p = pin.getText().toString();
        // Counts characters: "123" is refused and "1234" passes the length check.
        if (p.length() < 4) {
            error.setText(R.string.passcode_error_short);
            return false;
        }
        if (!p.equals(pinConfirm.getText().toString())) {
            error.setText(R.string.passcode_error_mismatch);
            return false;
        }
        return true;
    }
}
