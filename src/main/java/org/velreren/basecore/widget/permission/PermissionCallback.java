package org.velreren.basecore.widget.permission;

/** Gets the user's answer to a permission request. */
public interface PermissionCallback {
    void onPermissionsResult(String[] permissions, int[] grantResults, int requestCode);
}
