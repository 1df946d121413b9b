/*
 * Stand-in replacement for XXPermissions' IPermission (com.github.getActivity:XXPermissions 26.x),
 * which Maven Central does not serve: one permission to request, named as in the manifest.
 */
package com.hjq.permissions.permission.base;

import androidx.annotation.NonNull;

public interface IPermission {
    @NonNull
    String getPermissionName();
}
