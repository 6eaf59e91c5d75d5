// Stand-in for com.anthonycr.grant (not served): a small replacement that asks the system through ActivityCompat.
package com.anthonycr.grant;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Runs an action at once when its permissions are held; otherwise asks the system and keeps the
 * action until the answer is known. The answer reaches the action without any wiring in the
 * activity: the system's permission dialog pauses the activity, and when it resumes after that
 * pause the action is resolved from the permissions then held. An activity may also pass its
 * onRequestPermissionsResult on through notifyPermissionsChange.
 */
public class PermissionsManager {
    private static final int REQUEST_CODE = 7301;
    private static PermissionsManager instance;

    private final ArrayList<Pending> pending = new ArrayList<>();
    private Application watched;

    private static class Pending {
        final Activity activity;
        final String[] permissions;
        final PermissionsResultAction action;
        boolean paused;

        Pending(Activity activity, String[] permissions, PermissionsResultAction action) {
            this.activity = activity;
            this.permissions = permissions;
            this.action = action;
        }
    }

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        if (firstDenied(activity, permissions, null, null) == null) {
            action.onGranted();
            return;
        }
        pending.add(new Pending(activity, permissions, action));
        watch(activity.getApplication());
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    /**
     * Resolves every waiting action with the system's answer (results as in
     * onRequestPermissionsResult); permissions not in the answer are checked as now held.
     */
    public void notifyPermissionsChange(String[] permissions, int[] results) {
        resolve(null, permissions, results);
    }

    /**
     * only == null: every waiting action; else the actions of that activity asked before its last
     * pause.
     */
    private void resolve(Activity only, String[] permissions, int[] results) {
        ArrayList<Pending> ready = new ArrayList<>();
        for (Iterator<Pending> it = pending.iterator(); it.hasNext(); ) {
            Pending p = it.next();
            if (only == null || (p.activity == only && p.paused)) {
                it.remove();
                ready.add(p);
            }
        }
        for (Pending p : ready) {
            String denied = firstDenied(p.activity, p.permissions, permissions, results);
            if (denied == null) {
                p.action.onGranted();
            } else {
                p.action.onDenied(denied);
            }
        }
    }

    private static String firstDenied(Activity activity, String[] wanted, String[] answered, int[] results) {
        for (String permission : wanted) {
            int state = ContextCompat.checkSelfPermission(activity, permission);
            for (int i = 0; answered != null && results != null && i < answered.length && i < results.length; i++) {
                if (permission.equals(answered[i])) {
                    state = results[i];
                }
            }
            if (state != PackageManager.PERMISSION_GRANTED) {
                return permission;
            }
        }
        return null;
    }

    private void watch(Application application) {
        if (watched == application) {
            return;
        }
        watched = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                resolve(activity, null, null);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                for (Iterator<Pending> it = pending.iterator(); it.hasNext(); ) {
                    if (it.next().activity == activity) {
                        it.remove();
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
                for (Pending p : pending) {
                    if (p.activity == activity) {
                        p.paused = true;
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
