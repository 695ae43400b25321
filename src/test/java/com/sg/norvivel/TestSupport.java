package com.sg.norvivel;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a device gives the app, for tests: a fresh process state, storage files, the media store,
 * WorkManager, and the backend stand-in from stubs/ on this machine.
 */
public final class TestSupport {
    /** The port of the app's base_url setting. */
    static final int BACKEND_PORT = 8765;
    static final String DEFAULT_DATA = read("stubs/backend/backend-data.json");
    private static final File DATA_FILE = new File("target/test-backend/backend-data.json");
    private static Process backend;

    private TestSupport() {
    }

    /**
     * A new process: the app's static state cleared, the media store and WorkManager set up, and
     * storage permission granted or not.
     */
    static Application freshApp(boolean grantStorage) {
        Application app = RuntimeEnvironment.getApplication();
        setStatic("com.sg.norvivel.datalayers.storage.PlayerDatabase", "appDB", null);
        setStatic("app.ui.AppConstants", "consent", null);
        setStatic("app.ui.AdsManager", "interstitialAd", null);
        setStatic("com.sg.norvivel.services.PopUpPlayerService", "instance", null);
        // ButterKnife ignores clicks until the looper runs after the last one; a new test starts clean.
        setStatic("butterknife.internal.DebouncingOnClickListener", "enabled", true);
        Robolectric.setupContentProvider(TestMediaProvider.class, MediaStore.AUTHORITY);
        // FileProvider keeps the storage roots of the first test's process.
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, new Configuration.Builder().setExecutor(Runnable::run).build(),
                new WorkManagerTaskExecutor(Runnable::run), true));
        if (grantStorage) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return app;
    }

    private static void setStatic(String className, String field, Object value) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Writes a file of the given size under external storage, e.g. media("Movies/a.mp4", 1000). */
    static File media(String path, int size) {
        return media(path, new byte[size]);
    }

    static File media(String path, byte[] content) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /**
     * Runs the main looper, in real time so the backend's replies can arrive, until done holds.
     * Returns whether it did within 10 s.
     */
    static boolean idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    /**
     * Starts the backend stand-in (once per JVM) answering from the given data; the data file is
     * read on every request, so a test may change it.
     */
    static void backend(String data) {
        try {
            DATA_FILE.getParentFile().mkdirs();
            Files.write(DATA_FILE.toPath(), data.getBytes(StandardCharsets.UTF_8));
            if (backend == null || !backend.isAlive()) {
                backend = new ProcessBuilder("java", "stubs/backend/BackendServer.java", String.valueOf(BACKEND_PORT), DATA_FILE.getPath())
                        .redirectErrorStream(true).redirectOutput(new File("target/test-backend/server.log")).start();
                Runtime.getRuntime().addShutdownHook(new Thread(backend::destroy));
                for (int i = 0; i < 300 && !listening(); i++) Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Stops the backend, so the app finds it unreachable. */
    static void stopBackend() throws InterruptedException {
        if (backend != null) {
            backend.destroy();
            backend.waitFor();
        }
    }

    /** The choices the backend recorded, one JSON line each. */
    static String recordedChoices() {
        File log = new File(DATA_FILE.getParentFile(), "consent-choices.log");
        return log.exists() ? read(log.getPath()) : "";
    }

    private static boolean listening() {
        try (Socket ignored = new Socket("localhost", BACKEND_PORT)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    static String read(String path) {
        try {
            return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
