/*
 * Explains why a permission is asked for: while the system permission dialog is up, a popup at the
 * top of the activity shows the given title and description.
 */
package com.vallalor.digitalcard.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionDescription;
import com.hjq.permissions.permission.base.IPermission;
import com.vallalor.digitalcard.databinding.DcPermissionDescriptionPopupBinding;

import java.util.List;

public class PermissionDescription implements OnPermissionDescription {

    private final String title;
    private final String description;
    private PopupWindow popupWindow;
    private View decorView;
    private Runnable showRunnable;

    public PermissionDescription(String title, String description) {
        this.title = title;
        this.description = description;
    }

    @Override
    public void askWhetherRequestPermission(@NonNull Activity activity, @NonNull List<IPermission> requestList,
                                            @NonNull Runnable continueRequestRunnable, @NonNull Runnable breakRequestRunnable) {
        // The explanation is shown alongside the system dialog, so the request goes straight on.
        continueRequestRunnable.run();
    }

    @Override
    public void onRequestPermissionStart(@NonNull Activity activity, @NonNull List<IPermission> requestList) {
        DcPermissionDescriptionPopupBinding binding = DcPermissionDescriptionPopupBinding.inflate(activity.getLayoutInflater());
        binding.tvPermissionTitle.setText(title);
        binding.tvPermissionDescription.setText(description);
        popupWindow = new PopupWindow(binding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(false);
        decorView = activity.getWindow().getDecorView();
        // Posted so the decor view has its window token.
        showRunnable = new Runnable() {
            @Override
            public void run() {
                if (popupWindow != null && !activity.isFinishing()) {
                    popupWindow.showAtLocation(decorView, Gravity.TOP, 0, 0);
                }
            }
        };
        decorView.post(showRunnable);
    }

    @Override
    public void onRequestPermissionEnd(@NonNull Activity activity, @NonNull List<IPermission> requestList) {
        if (decorView != null && showRunnable != null) {
            decorView.removeCallbacks(showRunnable);
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
