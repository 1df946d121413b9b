/*
 * Stand-in replacement for XXPermissions' OnPermissionCallback (XXPermissions 26.x), which Maven
 * Central does not serve: receives, once per request, the permissions granted and those denied.
 */
package com.hjq.permissions;

import androidx.annotation.NonNull;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionCallback {
    void onResult(@NonNull List<IPermission> grantedList, @NonNull List<IPermission> deniedList);
}
