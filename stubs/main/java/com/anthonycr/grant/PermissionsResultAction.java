// Stand-in for com.anthonycr.grant (not served): a small replacement that asks the system through ActivityCompat.
package com.anthonycr.grant;

/**
 * Told once per request: onGranted when every permission is held, else onDenied with the first
 * one that is not.
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
