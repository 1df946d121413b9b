package com.vallalor.digitalcard.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.vallalor.digitalcard.Harness;

/**
 * The start: runs the issuing-server replacement in this JVM, launches the example host under
 * Robolectric and walks the screens, printing what each one shows and saving a PNG of it under
 * target/screens. Settings (-D...):
 *   start.steps  actions separated by ';' (default "click:打开卡包"):
 *                click:TEXT_OR_ID (or content description), type:ID=TEXT, back, wait:MS
 *   start.link   a deep link started instead of the host, e.g. digitalcard://pocket/certificate
 *   dc.camera.image  an image file the camera stand-in sees (a QR code to scan)
 * Not run by `mvn test` (no Test in its name): `mvn test -Dtest=Start` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class Start {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int shots;
    private String lastToast;

    @Test
    public void start() throws Exception {
        System.out.println("issuing server replacement at " + Harness.server().baseUrl());
        stack.add(Robolectric.buildActivity(HostActivity.class).setup());
        String link = System.getProperty("start.link", "");
        if (!link.isEmpty()) {
            stack.get(0).get().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
        settle();
        for (String step : System.getProperty("start.steps", "click:打开卡包").split(";")) {
            if (!step.trim().isEmpty()) {
                act(step.trim());
                settle();
            }
        }
    }

    private void act(String step) throws InterruptedException {
        System.out.println(">> " + step);
        View root = top().getWindow().getDecorView();
        String[] parts = step.split(":", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        if (parts[0].equals("back")) {
            top().onBackPressed();
        } else if (parts[0].equals("wait")) {
            Thread.sleep(Long.parseLong(arg));
        } else if (parts[0].equals("type")) {
            String[] kv = arg.split("=", 2);
            View view = find(root, kv[0]);
            if (view instanceof TextView) {
                ((TextView) view).setText(kv.length > 1 ? kv[1] : "");
            } else {
                System.out.println("   no field " + kv[0]);
            }
        } else {
            View view = find(root, arg);
            while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            if (view == null) {
                System.out.println("   nothing to click named " + arg);
            } else {
                view.performClick();
            }
        }
    }

    /** A shown view whose text or id name is the given one. */
    private View find(View view, String name) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() != View.NO_ID && name.equals(idName(view))
                || view instanceof TextView && name.contentEquals(((TextView) view).getText())
                || name.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private Activity top() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return stack.get(0).get();
    }

    /** Runs the app until nothing new happens for a while, then shows the top screen. */
    private void settle() throws Exception {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 60_000;
        while (System.currentTimeMillis() - quietSince < 5000 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                launch(next);
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
        show(top());
    }

    private void launch(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
            android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("   (nothing handles " + intent + ")");
                return;
            }
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        System.out.println("-> " + intent.getComponent().getShortClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        for (ActivityController<? extends Activity> controller : stack) {
            Activity activity = controller.get();
            if (activity.getClass() == type && !activity.isFinishing() && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                controller.newIntent(intent);
                return;
            }
        }
        stack.add(Robolectric.buildActivity(type, intent).setup());
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("   " + text);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("   [toast] " + toast);
            lastToast = toast;
        }
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (saved " + file + ")");
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (text.length() == 0 && view instanceof EditText && textView.getHint() != null) {
                text = "[" + textView.getHint() + "]";
            }
            if (text.length() > 0) {
                String id = view.getId() != View.NO_ID ? idName(view) : "";
                texts.add(text.toString().replace('\n', ' ') + (id.isEmpty() ? "" : "  #" + id));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
