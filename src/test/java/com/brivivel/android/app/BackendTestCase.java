package com.brivivel.android.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.backend.BackendStub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import butterknife.internal.DebouncingOnClickListener;

import dagger.ObjectGraph;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh backend stand-in on a loopback port; the app finds it through the
 * api_url setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {

    protected BackendStub backend;

    private static Throwable crash;

    @Before
    public void startBackend() throws Exception {
        // ButterKnife's click debouncing is switched back on by a runnable posted to the main looper; a test that
        // ends (or fails) before that runs would leave every @OnClick of the later tests in this JVM dead
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        // a crash on the main thread would close the app: await() fails the test with it
        crash = null;
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash = e);
        backend = new BackendStub(0).start();
        System.setProperty("api_url", backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("api_url");
    }

    /**
     * The graph of the event (null: the app itself), as an activity of this app builds it.
     */
    protected static ObjectGraph graph(String eventId) {
        BaseBrivivelApplication app = BaseBrivivelApplication.getApp(RuntimeEnvironment.getApplication());
        return app.getObjectGraph(app.getAppId()).plus(new BrivivelActivityModule(eventId));
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (crash != null) {
                throw new AssertionError("the app crashed", crash);
            }
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Restarts the backend with its seed data edited. */
    protected void restartBackend(Consumer<JsonNode> editData) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        JsonNode data = mapper.readTree(new File("stubs/backend/data.json"));
        editData.accept(data);
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        mapper.writeValue(file, data);
        backend.stop();
        backend = new BackendStub(0, file).start();
        System.setProperty("api_url", backend.url());
    }

    /** A small PNG picture in the app's cache folder. */
    protected static File picture(String name) throws Exception {
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picked;
    }

    /** Runs the swipe layout's refresh listener, as a pull does. */
    protected static void pull(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Moves the looper clock on while Picasso hands over what it has loaded (it waits 200 ms). */
    protected static void letPicassoDeliver() throws InterruptedException {
        for (int i = 0; i < 4; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    protected static ModalEventActivity open(String eventId, BaseAppFragment fragment) {
        String appId = RuntimeEnvironment.getApplication().getString(R.string.builder_app_id);
        return Robolectric.buildActivity(ModalEventActivity.class,
                ModalEventActivity.intent(RuntimeEnvironment.getApplication(), appId, eventId, fragment)).setup().get();
    }

    /** MainActivity as the launcher's Intent starts it for the event. */
    protected static MainActivity launch(String eventId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        BaseAppActivity.putArgs(intent, RuntimeEnvironment.getApplication().getString(R.string.builder_app_id), eventId);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    protected static Fragment content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Waits until the shown screen is of the given class. */
    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F awaitScreen(FragmentActivity activity, Class<F> screen) {
        await(() -> screen.isInstance(content(activity)) && content(activity).getView() != null);
        return (F) content(activity);
    }

    /** The shown text view whose trimmed text is the given one (null when none). */
    protected static TextView shown(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().replace('\u202f', ' ').equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The visible texts under a view. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
