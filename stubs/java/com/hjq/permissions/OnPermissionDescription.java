/*
 * Stand-in replacement for XXPermissions' OnPermissionDescription (XXPermissions 26.x), which
 * Maven Central does not serve: explains to the user why permissions are asked. XXPermissions asks
 * it first whether to go on (it runs one of the two runnables), then tells it when the request
 * starts and ends.
 */
package com.hjq.permissions;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionDescription {
    void askWhetherRequestPermission(@NonNull Activity activity,
                                     @NonNull List<IPermission> requestList,
                                     @NonNull Runnable continueRequestRunnable,
                                     @NonNull Runnable breakRequestRunnable);

    void onRequestPermissionStart(@NonNull Activity activity, @NonNull List<IPermission> requestList);

    void onRequestPermissionEnd(@NonNull Activity activity, @NonNull List<IPermission> requestList);
}
