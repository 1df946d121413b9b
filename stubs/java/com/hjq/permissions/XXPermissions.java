/*
 * Stand-in replacement for XXPermissions (com.github.getActivity:XXPermissions 26.x), which Maven
 * Central does not serve. The answer is what the platform reports (ContextCompat.checkSelfPermission):
 * when all are granted the callback hears so at once; otherwise the description is asked whether to
 * go on, and on going on it is told the request starts, the platform's permission prompt is asked
 * for the denied ones (through the activity's result registry, where it has one), and once the
 * prompt is answered it is told the request ends and the callback gets the platform's answer read
 * again (granted ones as granted, the rest as denied); on breaking off it gets the first answer.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {
    private static final AtomicInteger REQUESTS = new AtomicInteger();
    private final Context context;
    private final List<IPermission> permissions = new ArrayList<>();
    private OnPermissionDescription description;

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    public XXPermissions permission(IPermission permission) {
        permissions.add(permission);
        return this;
    }

    public XXPermissions description(OnPermissionDescription description) {
        this.description = description;
        return this;
    }

    public void request(final OnPermissionCallback callback) {
        final List<IPermission> granted = new ArrayList<>();
        final List<IPermission> denied = new ArrayList<>();
        split(granted, denied);
        final Activity activity = findActivity(context);
        if (denied.isEmpty() || description == null || activity == null) {
            callback.onResult(granted, denied);
            return;
        }
        final List<IPermission> requestList = new ArrayList<>(denied);
        description.askWhetherRequestPermission(activity, requestList, new Runnable() {
            @Override
            public void run() {
                description.onRequestPermissionStart(activity, requestList);
                Runnable answered = new Runnable() {
                    @Override
                    public void run() {
                        List<IPermission> nowGranted = new ArrayList<>();
                        List<IPermission> nowDenied = new ArrayList<>();
                        split(nowGranted, nowDenied);
                        description.onRequestPermissionEnd(activity, requestList);
                        callback.onResult(nowGranted, nowDenied);
                    }
                };
                if (!(activity instanceof ComponentActivity)) {
                    answered.run();
                    return;
                }
                String[] names = new String[requestList.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = requestList.get(i).getPermissionName();
                }
                List<ActivityResultLauncher<String[]>> prompt = new ArrayList<>();
                prompt.add(((ComponentActivity) activity).getActivityResultRegistry().register(
                        "XXPermissions#" + REQUESTS.incrementAndGet(), new ActivityResultContracts.RequestMultiplePermissions(),
                        result -> {
                            prompt.get(0).unregister();
                            answered.run();
                        }));
                prompt.get(0).launch(names);
            }
        }, new Runnable() {
            @Override
            public void run() {
                callback.onResult(granted, denied);
            }
        });
    }

    private void split(List<IPermission> granted, List<IPermission> denied) {
        for (IPermission permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission.getPermissionName()) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
    }

    private static Activity findActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
