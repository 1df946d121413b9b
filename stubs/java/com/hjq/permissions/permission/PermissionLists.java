/*
 * Stand-in replacement for XXPermissions' PermissionLists (XXPermissions 26.x), which Maven Central
 * does not serve: the permissions the project asks for, as IPermission objects. Only the camera.
 */
package com.hjq.permissions.permission;

import android.Manifest;

import androidx.annotation.NonNull;

import com.hjq.permissions.permission.base.IPermission;

public final class PermissionLists {
    private static final IPermission CAMERA = new IPermission() {
        @NonNull
        @Override
        public String getPermissionName() {
            return Manifest.permission.CAMERA;
        }

        @Override
        public String toString() {
            return getPermissionName();
        }
    };

    private PermissionLists() {
    }

    public static IPermission getCameraPermission() {
        return CAMERA;
    }
}
