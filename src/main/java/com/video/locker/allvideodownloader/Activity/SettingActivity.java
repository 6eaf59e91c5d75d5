/*
 * Shows the preference screen from settings_preferences as the activity's content. While the
 * fragment is resumed, any change in the screen's SharedPreferences clears the cache in Settings.
 * The change-PIN row does not store a value of its own: it writes MyPrefsFile/changepass and opens
 * PasscodeActivity, which then starts in its new-PIN mode.
 */
package com.video.locker.allvideodownloader.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatActivity;

import com.video.locker.allvideodownloader.DClass.Settings;
import com.video.locker.allvideodownloader.R;

/**
 * The player settings over the default SharedPreferences that DClass.Settings reads (four
 * switches and the orientation list), plus the change-PIN entry.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment, so adding it again would stack
        // a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragment
            implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.settings_preferences);
            findPreference(getString(R.string.pref_key_change_pin)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // commit() so PasscodeActivity reads changepass=true when it starts.
                    getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putBoolean("changepass", true).commit();
                    startActivity(new Intent(getActivity(), PasscodeActivity.class));
                    // Returning true marks the click as handled.
                    return true;
                }
            });
        }

        @Override
        public void onResume() {
            super.onResume();
            // Registered only while resumed and paired with onPause. Changes made while this
            // screen is paused do not reach the listener and do not clear the cache.
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        /** Drops Settings' cache, so the player reads the changed value. */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Settings.clear();
        }
    }
}
