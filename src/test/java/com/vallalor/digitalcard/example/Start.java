package com.vallalor.digitalcard.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.biometrics.BiometricManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.view.captcha.widget.DragImageView;
import com.vallalor.digitalcard.view.jsbridge.BridgeWebView;
import com.vallalor.library.patternlocker.PatternLockerView;
import com.vallalor.library.xpopup.core.BasePopupView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import device.PhotoCamera;

/**
 * The start: runs the issuing-server replacement in this JVM, launches the example host under
 * Robolectric and walks the screens as Android and a person do, printing what each one shows and
 * saving a PNG of it under target/screens. Android's part: screens started are created on top and
 * the one below is paused and stopped; a finished screen is paused, stopped and destroyed and the
 * one below resumed, with its result when it was started for one; singleTop and singleTask screens
 * get the new intent; back is the back key through the top window (a dialog's, else the screen's);
 * dialogs and toasts are shown; a WebView gets the frame its layout gives and runs the page's
 * h5.initData() on load; permission prompts are allowed; the device has an enrolled fingerprint.
 * Settings (-D...):
 *   start.steps  the person's actions separated by ';' (default "click:打开卡包"); see README
 *   start.link   a deep link started from the host, e.g. digitalcard://pocket/certificate
 *   start.zone   the device's time zone, e.g. GMT+08:00
 *   dc.camera.image, dc.face.image  the pictures the camera stand-ins see
 * Not run by `mvn test` (no Test in its name): `mvn test -Dtest=Start` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class Start {
    /** Quiet turns of the main looper after the last change before the top screen is shown. */
    private static final int QUIET = 20;

    /** A screen of the task and what Android keeps about it. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        Screen caller;
        boolean resumed;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, Intent intent) {
            this.controller = controller;
            this.intent = intent;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    private final Map<String, String> vars = new HashMap<>();
    /** A system picker (gallery, files) waiting for the person: the screen that asked, and the request. */
    private Screen pickerCaller;
    private Intent pickerIntent;
    private final Map<Activity, ShadowActivity.PermissionsRequest> asked = new WeakHashMap<>();
    private final Map<WebView, String> pages = new WeakHashMap<>();
    private final Map<WebView, String> scripts = new WeakHashMap<>();
    private int shots;
    private int toasts;

    @Test
    public void start() throws Exception {
        System.out.println("issuing server replacement at " + Harness.server().baseUrl());
        if (!System.getProperty("start.zone", "").isEmpty()) {
            TimeZone.setDefault(TimeZone.getTimeZone(System.getProperty("start.zone")));
        }
        ShadowBiometricManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        sensor.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        sensor.setCanAuthenticate(true);
        Screen host = new Screen(Robolectric.buildActivity(HostActivity.class).setup(), null);
        host.resumed = true;
        stack.add(host);
        String link = System.getProperty("start.link", "");
        if (!link.isEmpty()) {
            host.activity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
        settle();
        for (String step : System.getProperty("start.steps", "click:打开卡包").split(";")) {
            if (!step.trim().isEmpty()) {
                act(expand(step.trim()));
                settle();
            }
        }
    }

    /**
     * ${did}: the current DID; ${NAME}: a kept value; ${NAME:json}: the same escaped for a JSON
     * string; ${NAME/FROM/TO}: the same with FROM replaced by TO (a person's edit).
     */
    private String expand(String step) {
        if (App.get().getCardInfo() != null && App.get().getCardInfo().getCurrentDID() != null) {
            vars.put("did", App.get().getCardInfo().getCurrentDID().getDid());
        }
        Matcher m = Pattern.compile("\\$\\{(\\w+)(:json|/([^/}]*)/([^}]*))?}").matcher(step);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String value = vars.getOrDefault(m.group(1), "");
            if (":json".equals(m.group(2))) {
                String quoted = JSON.toJSONString(value);
                value = quoted.substring(1, quoted.length() - 1);
            } else if (m.group(2) != null) {
                value = value.replace(m.group(3), m.group(4));
            }
            m.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        m.appendTail(out);
        return out.toString();
    }

    private void act(String step) throws Exception {
        System.out.println(">> " + step);
        View root = reach(topWindow().getDecorView());
        String[] parts = step.split(":", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "back":
                root = topWindow().getDecorView();
                if (pickerIntent != null) {
                    answerPicker(Activity.RESULT_CANCELED, null);
                    break;
                }
                long now = SystemClock.uptimeMillis();
                root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
                root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
                break;
            case "wait":
                run(Long.parseLong(arg));
                break;
            case "type":
                type(root, arg);
                break;
            case "slide":
                slide(root);
                break;
            case "draw":
                draw(root, arg);
                break;
            case "pull":
                pull(root);
                break;
            case "finger":
                ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
                break;
            case "keep":
                keep(root, arg);
                break;
            case "js":
                js(root, arg);
                break;
            case "server":
                server(arg);
                break;
            case "camera":
                cameraSees(arg);
                break;
            case "link":
                stack.get(0).activity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(arg)));
                break;
            case "pick":
                answerPicker(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(arg).getAbsoluteFile())));
                break;
            default:
                click(root, arg);
        }
    }

    // ---- the person's actions ----

    /** What a finger can reach in the window: the top popup while one is shown over the screen, else all. */
    private static View reach(View decor) {
        ViewGroup content = decor.findViewById(android.R.id.content);
        for (int i = content == null ? -1 : content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i) instanceof BasePopupView && seen(content.getChildAt(i))) {
                return content.getChildAt(i);
            }
        }
        return decor;
    }

    /** A tap on the view, or on the nearest parent that takes taps, or on its row of a list. */
    private void click(View root, String name) {
        View view = find(root, name);
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        if (view == null) {
            System.out.println("   nothing to click named " + name);
        } else {
            view.performClick();
        }
    }

    /**
     * type:ID=TEXT into the shown field with that id name or hint (no name: the first field);
     * several fields of one id take the comma-separated values in order; a date picker takes
     * yyyy-mm-dd.
     */
    private void type(View root, String arg) {
        String[] kv = arg.split("=", 2);
        String text = kv.length > 1 ? kv[1] : "";
        List<View> fields = new ArrayList<>();
        collectViews(root, kv[0], fields);
        if (fields.isEmpty()) {
            System.out.println("   no field " + kv[0]);
            return;
        }
        if (fields.get(0) instanceof DatePicker) {
            String[] date = text.split("-");
            ((DatePicker) fields.get(0)).updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
            return;
        }
        String[] values = fields.size() > 1 ? text.split(",") : new String[]{text};
        for (int i = 0; i < fields.size() && i < values.length; i++) {
            if (fields.get(i) instanceof TextView) {
                fields.get(i).requestFocus();
                ((TextView) fields.get(i)).setText(values[i].trim());
            }
        }
    }

    /** Drags the captcha slider to where the piece fits: the white-framed square in both pictures. */
    private void slide(View root) {
        DragImageView drag = first(root, DragImageView.class);
        if (drag == null) {
            System.out.println("   no slider shown");
            return;
        }
        int x = Harness.squareLeft(((BitmapDrawable) ((ImageView) drag.findViewById(R.id.drag_iv_cover)).getDrawable()).getBitmap())
                - Harness.squareLeft(((BitmapDrawable) ((ImageView) drag.findViewById(R.id.drag_iv_block)).getDrawable()).getBitmap());
        SeekBar slider = drag.findViewById(R.id.drag_sb);
        drag.onStartTrackingTouch(slider);
        slider.setProgress(x);
        drag.onStopTrackingTouch(slider);
    }

    /** pull: a finger drags the shown list down from its top and lets go (pull to refresh). */
    private void pull(View root) {
        SmartRefreshLayout layout = first(root, SmartRefreshLayout.class);
        if (layout == null) {
            System.out.println("   nothing to pull");
            return;
        }
        long down = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, action, x, 20 + Math.min(i, 9) * 60, 0));
        }
    }

    /** draw:0,1,2,5 touches those cells of the shown pattern view (0 top left .. 8 bottom right) and lifts. */
    private void draw(View root, String arg) {
        PatternLockerView lock = first(root, PatternLockerView.class);
        if (lock == null) {
            System.out.println("   no pattern shown");
            return;
        }
        Harness.drawPattern(lock, java.util.Arrays.stream(arg.split(",")).mapToInt(cell -> Integer.parseInt(cell.trim())).toArray());
    }

    /**
     * keep:NAME=ID keeps the texts of the shown views with that id, without a leading item number
     * ("1. "), joined by commas; keep:NAME=page.FIELD keeps a field of what the shown page was given.
     */
    private void keep(View root, String arg) {
        String[] kv = arg.split("=", 2);
        List<String> texts = new ArrayList<>();
        if (kv[1].startsWith("page.")) {
            for (WebView page : pages(root)) {
                Matcher m = Pattern.compile("\"" + Pattern.quote(kv[1].substring(5)) + "\":(\"(?:[^\"\\\\]|\\\\.)*\")")
                        .matcher(String.valueOf(shadowOf(page).getLastEvaluatedJavascript()));
                if (m.find()) {
                    texts.add(JSON.parseObject("{\"v\":" + m.group(1) + "}").getString("v"));
                }
            }
        } else {
            List<View> views = new ArrayList<>();
            collectViews(root, kv[1], views);
            for (View view : views) {
                if (view instanceof TextView) {
                    texts.add(((TextView) view).getText().toString().replaceFirst("^\\d+\\.\\s*", ""));
                }
            }
        }
        vars.put(kv[0], String.join(",", texts));
        System.out.println("   " + kv[0] + " = " + vars.get(kv[0]));
    }

    /** js:[N:]METHOD(ARG|ARG) calls what the button of the N-th shown page (default 1) calls. */
    private void js(View root, String arg) throws Exception {
        Matcher m = Pattern.compile("(?:(\\d+):)?(\\w+)(?:\\((.*)\\))?").matcher(arg);
        if (!m.matches()) {
            System.out.println("   not a page call: " + arg);
            return;
        }
        List<WebView> shown = pages(root);
        int index = m.group(1) == null ? 1 : Integer.parseInt(m.group(1));
        if (index > shown.size()) {
            System.out.println("   no page " + index);
            return;
        }
        Object[] args = m.group(3) == null ? new Object[0] : m.group(3).split("\\|", -1);
        if (!callPage(shown.get(index - 1), m.group(2), args)) {
            System.out.println("   page " + index + " has no " + m.group(2));
        }
    }

    /** Calls a method of the page's bridge (h5, or the web bridge) as its script does; false when it has none. */
    private static boolean callPage(WebView page, String name, Object... args) throws Exception {
        for (String bridgeName : new String[]{"h5", BridgeWebView.NATIVE_NAME}) {
            Object bridge = shadowOf(page).getJavascriptInterface(bridgeName);
            for (Method method : bridge == null ? new Method[0] : bridge.getClass().getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    method.setAccessible(true);
                    method.invoke(bridge, args);
                    return true;
                }
            }
        }
        return false;
    }

    /** server:METHOD(ARG,ARG): the issuing server's operator; the answer is kept as ${last}. */
    private void server(String arg) throws Exception {
        Matcher m = Pattern.compile("(\\w+)(?:\\((.*)\\))?").matcher(arg);
        m.matches();
        String[] args = m.group(2) == null || m.group(2).isEmpty() ? new String[0] : m.group(2).split(",", -1);
        for (Method method : Harness.server().getClass().getMethods()) {
            if (method.getName().equals(m.group(1)) && method.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    Class<?> type = method.getParameterTypes()[i];
                    values[i] = type == int.class ? (Object) Integer.parseInt(args[i].trim())
                            : type == boolean.class ? (Object) Boolean.parseBoolean(args[i].trim()) : args[i];
                }
                vars.put("last", String.valueOf(method.invoke(Harness.server(), values)));
                System.out.println("   = " + vars.get("last"));
                return;
            }
        }
        System.out.println("   the server has no " + arg);
    }

    /** camera:TEXT: the camera stand-in sees a QR code of the text. */
    private static void cameraSees(String text) {
        System.setProperty(PhotoCamera.CAMERA_IMAGE_PROPERTY, Harness.qrPicture(text).getPath());
    }

    private void answerPicker(int resultCode, Intent data) {
        if (pickerIntent == null) {
            System.out.println("   no picker open");
            return;
        }
        Intent request = pickerIntent;
        pickerIntent = null;
        shadowOf(pickerCaller.activity()).receiveResult(request, resultCode, data);
    }

    // ---- Android's part ----

    private void run(long millis) throws Exception {
        for (long turn = 0; turn < millis / 100; turn++) {
            turn();
        }
    }

    /** 100 ms of the app's clock and 50 ms of this machine's; true when a screen or page changed. */
    private boolean turn() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        boolean changed = advance();
        Thread.sleep(50);
        return changed;
    }

    /**
     * Runs the app, in turns of 100 ms of its clock and 50 ms of this machine's, until no screen
     * or page has come or gone and no worker thread has worked for QUIET turns (at most 600), then
     * shows the top screen.
     */
    private void settle() throws Exception {
        int quiet = 0;
        for (int turn = 0; quiet < QUIET && turn < 600; turn++) {
            quiet = turn() || busy() ? 0 : quiet + 1;
        }
        show();
    }

    /** True while a worker thread of the app (RxJava, AsyncTask, OkHttp, a plain thread) is at work, not parked. */
    private static boolean busy() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stack = thread.getValue();
            if (thread.getKey().getName().matches("Rx\\w*ThreadScheduler.*|AsyncTask.*|OkHttp.*|Thread-\\d+")
                    && stack.length > 0 && !stack[0].getMethodName().matches("park|wait")) {
                return true;
            }
        }
        return false;
    }

    /** What the system does between two turns of the main looper; true when a screen or page changed. */
    private boolean advance() throws Exception {
        boolean changed = false;
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        ShadowActivity any = shadowOf(stack.get(0).activity());
        while ((next = any.getNextStartedActivityForResult()) != null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            started.add(next);
        }
        Collections.reverse(started);
        for (ShadowActivity.IntentForResult intent : started) {
            launch(intent.intent, intent.requestCode);
            changed = true;
        }
        changed |= closeFinished();
        answerPermissions();
        for (WebView page : pages(topWindow().getDecorView())) {
            if (page.getWidth() == 0 || page.getHeight() == 0) {
                giveFrame(page);
            }
            // each load hands the WebView a URL string of its own, so a reload of the same page shows too
            String url = shadowOf(page).getLastLoadedUrl();
            if (url != null && url != pages.put(page, url)) {
                callPage(page, "initData");
                changed = true;
            }
        }
        return changed;
    }

    /** A WebView measures 0x0 without a browser engine; a device gives it what its layout asks for. */
    private static void giveFrame(WebView page) {
        View parent = (View) page.getParent();
        ViewGroup.LayoutParams lp = page.getLayoutParams();
        int width = lp.width > 0 ? lp.width : parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        int height = lp.height > 0 ? lp.height : parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
        if (height <= 0) {
            height = page.getResources().getDisplayMetrics().heightPixels / 2;
        }
        Harness.setFrame(page, page.getLeft(), page.getTop(), page.getLeft() + width, page.getTop() + height);
    }

    /** A person who allows every permission prompt. */
    private void answerPermissions() {
        for (Screen screen : stack) {
            ShadowActivity.PermissionsRequest request = shadowOf(screen.activity()).getLastRequestedPermission();
            if (request != null && asked.get(screen.activity()) != request) {
                asked.put(screen.activity(), request);
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                System.out.println("   [permission allowed] " + String.join(", ", request.requestedPermissions));
                screen.activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
        }
    }

    private void launch(Intent intent, int requestCode) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            return; // the system's permission prompt: answered by answerPermissions
        }
        if (intent.getComponent() == null) {
            Intent inApp = new Intent(intent).setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = pm.resolveActivity(inApp, 0);
            if (info == null) {
                boolean picker = Intent.ACTION_PICK.equals(intent.getAction()) || Intent.ACTION_GET_CONTENT.equals(intent.getAction());
                if (picker && requestCode >= 0) {
                    pickerCaller = top();
                    pickerIntent = intent;
                    System.out.println("-> system picker (" + intent.getAction() + "): pick:FILE or back");
                } else {
                    System.out.println("   (nothing here handles " + intent + ")");
                }
                return;
            }
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        System.out.println("-> " + intent.getComponent().getShortClassName());
        ActivityInfo info = pm.getActivityInfo(intent.getComponent(), 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Screen top = top();
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            boolean singleTop = screen == top && ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                    || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP);
            if (screen.activity().getClass() == type && !screen.activity().isFinishing()
                    && (singleTop || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK)) {
                for (int j = i + 1; j < stack.size(); j++) {
                    stack.get(j).activity().finish();
                }
                closeFinished();
                screen.controller.newIntent(intent);
                return;
            }
        }
        if (top != null && top.resumed) {
            top.controller.pause();
            top.resumed = false;
        }
        Screen screen = new Screen(Robolectric.buildActivity(type, intent), intent);
        if (requestCode >= 0) {
            screen.caller = top;
        }
        stack.add(screen);
        screen.controller.create();
        if (!screen.activity().isFinishing()) {
            screen.controller.start().postCreate(null).resume().visible().topActivityResumed(true);
            screen.resumed = true;
            if (top != null && !top.stopped) {
                top.controller.stop();
                top.stopped = true;
            }
        }
    }

    /** Finished screens go: paused, stopped, destroyed; the one below comes back with any result. */
    private boolean closeFinished() {
        boolean changed = false;
        for (Screen screen : new ArrayList<>(stack)) {
            if (!screen.activity().isFinishing() || screen == stack.get(0) && stack.size() == 1) {
                continue;
            }
            changed = true;
            if (screen.resumed) {
                screen.controller.pause();
                screen.resumed = false;
            }
            stack.remove(screen);
            if (screen.caller != null && stack.contains(screen.caller)) {
                ShadowActivity finished = shadowOf(screen.activity());
                shadowOf(screen.caller.activity()).receiveResult(screen.intent, finished.getResultCode(), finished.getResultIntent());
            }
            Screen top = top();
            if (top != null && !top.resumed) {
                if (top.stopped) {
                    top.controller.restart();
                    top.stopped = false;
                }
                top.controller.resume().topActivityResumed(true);
                top.resumed = true;
            }
            if (!screen.stopped) {
                screen.controller.stop();
            }
            screen.controller.destroy();
        }
        return changed;
    }

    private Screen top() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).activity().isFinishing()) {
                return stack.get(i);
            }
        }
        return stack.isEmpty() ? null : stack.get(0);
    }

    /** The newest dialog still showing, else null. */
    private static Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private Window topWindow() {
        Dialog dialog = topDialog();
        return dialog != null ? dialog.getWindow() : top().activity().getWindow();
    }

    // ---- what the screen shows ----

    /**
     * A shown view whose id name, text, hint or content description is the given one: the topmost,
     * or with NAME@N the N-th of them in drawing order (the N-th row of a list, say).
     */
    private static View find(View root, String name) {
        Matcher nth = Pattern.compile("(.+)@(\\d+)").matcher(name);
        List<View> found = new ArrayList<>();
        collectViews(root, nth.matches() ? nth.group(1) : name, found);
        int index = nth.matches() ? Integer.parseInt(nth.group(2)) - 1 : found.size() - 1;
        return index >= 0 && index < found.size() ? found.get(index) : null;
    }

    /** The shown views named so, in drawing order; no name: the editable fields. */
    private static void collectViews(View view, String name, List<View> found) {
        if (!seen(view)) {
            return;
        }
        boolean named = name.isEmpty() ? view instanceof EditText
                : view.getId() != View.NO_ID && name.equals(idName(view))
                || view instanceof TextView && (name.contentEquals(((TextView) view).getText())
                || view instanceof EditText && name.contentEquals(String.valueOf(((TextView) view).getHint())))
                || name.contentEquals(String.valueOf(view.getContentDescription()));
        if (named) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectViews(group.getChildAt(i), name, found);
            }
        }
    }

    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view) && seen(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<WebView> pages(View view) {
        List<WebView> found = new ArrayList<>();
        collectPages(view, found);
        return found;
    }

    private static void collectPages(View view, List<WebView> found) {
        if (!seen(view)) {
            return;
        }
        if (view instanceof WebView) {
            found.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectPages(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Shown and on the screen: not a page of a pager beside the one in view. */
    private static boolean seen(View view) {
        if (!view.isShown()) {
            return false;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int width = view.getRootView().getWidth();
        return view.getWidth() == 0 || width == 0 || at[0] < width && at[0] + view.getWidth() > 0;
    }

    private static String idName(View view) {
        if (view.getId() >>> 24 == 0) {
            return "";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private void show() throws Exception {
        Activity activity = top().activity();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(root);
        Dialog dialog = topDialog();
        if (dialog != null) {
            System.out.println("   -- dialog");
            print(dialog.getWindow().getDecorView());
        }
        if (ShadowBiometricPrompt.getCurrentPrompt() != null) {
            System.out.println("   [fingerprint prompt] " + ShadowBiometricPrompt.getCurrentPrompt().getTitle() + " (finger)");
        }
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            Toast toast = shown.get(toasts);
            TextView text = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
            System.out.println("   [toast] " + (text != null ? text.getText() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        }
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View decor = dialog.getWindow().getDecorView();
            canvas.translate((width - decor.getWidth()) / 2f, (height - decor.getHeight()) / 2f);
            decor.draw(canvas);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (saved " + file + ")");
    }

    private void print(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String text : texts) {
            System.out.println("   " + text);
        }
        List<WebView> shown = pages(root);
        for (int i = 0; i < shown.size(); i++) {
            WebView page = shown.get(i);
            System.out.println("   [page " + (i + 1) + "] " + shadowOf(page).getLastLoadedUrl());
            String script = shadowOf(page).getLastEvaluatedJavascript();
            if (script != null && !script.equals(scripts.put(page, script))) {
                System.out.println("      runs " + (script.length() > 300 ? script.substring(0, 300) + "…" : script));
            }
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!seen(view)) {
            return;
        }
        String id = view.getId() != View.NO_ID ? idName(view) : "";
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : "";
        if (text.length() == 0 && view instanceof EditText && ((TextView) view).getHint() != null) {
            text = "[" + ((TextView) view).getHint() + "]";
        }
        int before = texts.size();
        String mark = view instanceof Checkable ? ((Checkable) view).isChecked() ? "[x] " : "[ ] " : "";
        if (text.length() > 0) {
            texts.add(mark + text.toString().replace('\n', ' ') + (id.isEmpty() ? "" : "  #" + id));
        } else if (view.getContentDescription() != null) {
            texts.add("(" + view.getContentDescription() + ")" + (id.isEmpty() ? "" : "  #" + id));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
        if (texts.size() == before && view.isClickable() && !id.isEmpty()) {
            // something to press with no words on it: an icon, a picture, a switch
            texts.add(mark + "[#" + id + "]");
        }
    }
}
