package com.vallalor.digitalcard;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.bean.CardInfoBean;
import com.vallalor.digitalcard.openapi.DigitalPocket;
import com.vallalor.digitalcard.openapi.EnvEnum;
import com.vallalor.digitalcard.ui.card.createcard.CreateCardActivity;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.LinkedList;
import java.util.List;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.IssuingServer;

/**
 * Shared set-up of the job tests: the issuing-server replacement (one for the whole run, the app's
 * Api pointed at it by dc.api.base), the module initialised as a host does it, a card made by the
 * create-card screen itself, and running the paused main looper while io threads work.
 */
public final class Harness {
    private static IssuingServer server;

    private Harness() {
    }

    public static synchronized IssuingServer server() {
        if (server == null) {
            server = new IssuingServer();
            try {
                System.setProperty("dc.api.base", server.start());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** AsyncTasks (syncs, template downloads) of this test queued or running. */
    private static java.util.concurrent.atomic.AtomicInteger tasks = new java.util.concurrent.atomic.AtomicInteger();

    /**
     * DigitalPocket.init on this test's application, with no card held in memory. AsyncTasks run
     * one at a time, as AsyncTask.execute runs them, but on an executor of this test: a sync that
     * an earlier test left waiting for answers the looper reset dropped can't hold them back, and
     * the screens an earlier test left open are destroyed first, so that they don't answer this
     * test's LiveEventBus events (the bus outlives the test).
     */
    public static void init() {
        closeEarlierScreens();
        java.util.concurrent.ExecutorService serial = java.util.concurrent.Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "test AsyncTask");
            thread.setDaemon(true);
            return thread;
        });
        java.util.concurrent.atomic.AtomicInteger mine = new java.util.concurrent.atomic.AtomicInteger();
        tasks = mine;
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(task -> {
            mine.incrementAndGet();
            serial.execute(() -> {
                try {
                    task.run();
                } finally {
                    mine.decrementAndGet();
                }
            });
        });
        server();
        DigitalPocket.instance().init(RuntimeEnvironment.getApplication(), EnvEnum.TEST);
        App.get().setCardInfo(null);
    }

    /** Screens created in the test of this application, destroyed when a later test begins. */
    private static final List<Activity> screens = new java.util.ArrayList<>();
    private static android.app.Application screensOf;

    private static void closeEarlierScreens() {
        if (screensOf == RuntimeEnvironment.getApplication()) {
            return;
        }
        screensOf = RuntimeEnvironment.getApplication();
        android.app.Instrumentation instrumentation =
                androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        for (Activity activity : screens) {
            if (!activity.isDestroyed()) {
                try {
                    instrumentation.callActivityOnDestroy(activity);
                } catch (RuntimeException e) {
                    // a screen of an ended test may fail on the way out; it is gone all the same
                }
            }
        }
        screens.clear();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, android.os.Bundle savedInstanceState) {
                screens.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, android.os.Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Runs the main looper for about the given time, letting io threads answer meanwhile. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition holds; fails after 30 s. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            settle(50);
        }
    }

    /** Runs the main looper until this test's AsyncTasks are done and their results delivered. */
    public static void awaitTasks() {
        await("the background tasks", () -> tasks.get() == 0);
        settle(100);
    }

    /** A card made by CreateCardActivity (in place of an earlier one), its DID registered with the server. */
    public static CardInfoBean createCard() {
        init();
        MMKVUtil.get().setString("CARD_INFO", "");
        Robolectric.buildActivity(CreateCardActivity.class).setup();
        await("the card", () -> !MMKVUtil.get().getString("CARD_INFO").isEmpty());
        settle(700);
        return App.get().getCardInfo();
    }

    /** The first view of the given type (a popup, say) in the activity's content, or null. */
    public static <T extends View> T find(Activity activity, Class<T> type) {
        ArrayDeque<View> views = new ArrayDeque<>();
        views.add(activity.findViewById(android.R.id.content));
        while (!views.isEmpty()) {
            View view = views.poll();
            if (type.isInstance(view)) {
                return type.cast(view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        return null;
    }

    /** Every activity intent started since the last call, oldest first. */
    public static List<Intent> startedIntents() {
        LinkedList<Intent> intents = new LinkedList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            intents.addFirst(intent);
        }
        return intents;
    }

    /** Clicks the view and sets up the screen that the click starts, which must be of the given type. */
    public static <T extends Activity> T open(Activity from, int viewId, Class<T> type) {
        startedIntents();
        from.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> started = startedIntents();
        if (started.size() != 1 || !type.getName().equals(started.get(0).getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + started);
        }
        return Robolectric.buildActivity(type, started.get(0)).setup().get();
    }

    /** The shown TextView with exactly this text in the activity's window (popups included), or null. */
    public static android.widget.TextView text(Activity activity, String text) {
        ArrayDeque<View> views = new ArrayDeque<>();
        views.add(activity.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View view = views.poll();
            if (view instanceof android.widget.TextView && view.isShown()
                    && text.contentEquals(((android.widget.TextView) view).getText())) {
                return (android.widget.TextView) view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        return null;
    }

    /** Clicks the shown view with this text, or its nearest clickable parent, and idles the main looper. */
    public static void click(Activity activity, String text) {
        View view = text(activity, text);
        if (view == null) {
            fail("nothing shows " + text);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A small PNG file, for the camera stand-ins (dc.camera.image, dc.face.image) to hand over. */
    public static java.io.File picture() {
        try {
            java.io.File file = java.io.File.createTempFile("picture", ".png");
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(android.graphics.Color.GRAY);
            try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Touches the cells of a pattern view (row by row, 0 top left .. 8 bottom right) in order and lifts the finger. */
    public static void drawPattern(View lock, int... cells) {
        float side = lock.getWidth() / 8f;
        long down = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = (cells[i] % 3 * 3 + 1) * side;
            float y = (cells[i] / 3 * 3 + 1) * side;
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 20, action, x, y, 0));
            if (i == cells.length - 1) {
                lock.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 20 + 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /** The left edge of the white-framed square in a slider-captcha picture (the hole, or the piece). */
    public static int squareLeft(android.graphics.Bitmap image) {
        for (int x = 0; x < image.getWidth(); x++) {
            int run = 0;
            for (int y = 0; y < image.getHeight(); y++) {
                run = image.getPixel(x, y) == 0xffffffff ? run + 1 : 0;
                if (run >= 30) {
                    return x;
                }
            }
        }
        throw new AssertionError("no square in the puzzle");
    }

    @org.robolectric.util.reflector.ForType(View.class)
    private interface ViewFrame {
        @org.robolectric.util.reflector.Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }

    /**
     * Gives a WebView the frame a device's layout would: Robolectric's WebView leaves its size to
     * a browser engine it lacks and stays 0x0.
     */
    public static void setFrame(View view, int left, int top, int right, int bottom) {
        org.robolectric.util.reflector.Reflector.reflector(ViewFrame.class, view).setFrame(left, top, right, bottom);
    }

    /** A picture of a QR code of the text, held in its middle, as the camera stand-in would see it. */
    public static java.io.File qrPicture(String text) {
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(1000, 1000, android.graphics.Bitmap.Config.ARGB_8888);
        picture.eraseColor(android.graphics.Color.WHITE);
        new android.graphics.Canvas(picture).drawBitmap(com.vallalor.library.kingzxing.util.CodeUtils.createQRCode(text, 600), 200, 200, null);
        try {
            java.io.File file = java.io.File.createTempFile("qrcode", ".png");
            try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
                picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of the latest toast (ToastUtils puts it into its own view), or null. */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        android.widget.TextView text = toast.getView().findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
