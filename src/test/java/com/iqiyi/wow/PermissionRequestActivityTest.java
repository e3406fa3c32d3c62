/*
 * Starts PermissionRequestActivity with a "permissions" extra naming phone-state and camera
 * access, then checks when it asks and when it finishes. When the permissions are not granted, it
 * requests exactly the passed array and finishes on the answer, even a double denial. When the
 * shadow application already grants them all, it requests nothing and finishes during setup.
 */
package com.iqiyi.wow;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestActivityTest {

    /**
     * Passed as the permissions extra and compared against the requested array, order included.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};

    @Test
    public void requestsThePassedPermissionsAndFinishesOnTheAnswer() {
        Intent intent = new Intent().putExtra("permissions", PERMISSIONS);
        PermissionRequestActivity activity = Robolectric.buildActivity(PermissionRequestActivity.class, intent).setup().get();
        // Robolectric records the last permission request; its request code is answered below as
        // the system would answer it.
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        assertFalse(activity.isFinishing());

        activity.onRequestPermissionsResult(request.requestCode, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void asksNothingWhenAllAreGranted() {
        // Granting on the application's shadow makes the activity's permission checks pass before
        // it starts.
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Intent intent = new Intent().putExtra("permissions", PERMISSIONS);
        PermissionRequestActivity activity = Robolectric.buildActivity(PermissionRequestActivity.class, intent).setup().get();
        assertNull(Shadows.shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void finishesAtOnceWhenAllAreGranted() {
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Intent intent = new Intent().putExtra("permissions", PERMISSIONS);
        PermissionRequestActivity activity = Robolectric.buildActivity(PermissionRequestActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }
}
