/*
 * Runs copy and delete through OperationRunner on a fixture tree under storage/ops, where src
 * holds a.txt and inner/b.txt and dst starts empty. Each operation yields a TransferThread that
 * run starts and joins for up to ten seconds. The keep callback stores the delivered array in
 * result, so result stays null when no callback fires. setUp prepares storage before starting
 * MainActivity and takes the LOCAL provider from CloudProviderFactory.
 */
package com.zenvarex.primemanager.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zenvarex.primemanager.Activity.MainActivity;
import com.zenvarex.primemanager.Device;
import com.zenvarex.primemanager.cloud.CloudProviderFactory;
import com.zenvarex.primemanager.cloud.ProviderBase;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.files.TransferThread;
import com.zenvarex.primemanager.listener.ValueCallback;
import com.zenvarex.primemanager.storage.StorageProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The local file operations on real files, run through OperationRunner and TransferThread as the
 * explorer runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationRunnerTest {

    private Activity activity;
    private ProviderBase local;
    private File root;
    /**
     * The last array delivered through keep. JUnit builds a new instance for each test, so it
     * starts each test as null.
     */
    private Object[] result;

    @Before
    public void setUp() throws Exception {
        File storage = Device.prepare();
        activity = Robolectric.setupActivity(MainActivity.class);
        local = CloudProviderFactory.getProvider(StorageProvider.LOCAL, activity);
        root = new File(storage, "ops");
        new File(root, "src/inner").mkdirs();
        new File(root, "dst").mkdirs();
        write(new File(root, "src/a.txt"), "alpha");
        write(new File(root, "src/inner/b.txt"), "beta");
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Wraps a path relative to the ops root.
     */
    private FileItem item(String path) {
        return new FileItem(new File(root, path), activity);
    }

    private ValueCallback<Object[]> keep() {
        return new ValueCallback<Object[]>() {
            @Override
            public void onValue(Object[] value) {
                result = value;
            }
        };
    }

    /**
     * join(10000) returns after ten seconds even if the thread is still running, so the assertions
     * may then see a partly finished operation.
     */
    private void run(TransferThread thread) throws Exception {
        thread.start();
        thread.join(10000);
    }

    private List<FileItem> items(String... paths) {
        List<FileItem> list = new ArrayList<>();
        for (String path : paths) {
            list.add(item(path));
        }
        return list;
    }

    @Test
    public void copiesFilesAndFoldersKeepingTheirNames() throws Exception {
        write(new File(root, "src/photo.jpeg"), "jpeg");
        write(new File(root, "src/data.xyz"), "data");
        // The empty list is passed as dst's existing items; dst starts empty, so no name clashes.
        run(OperationRunner.startCopy(items("src/a.txt", "src/inner", "src/photo.jpeg", "src/data.xyz"), item("src"),
                item("dst"), new ArrayList<FileItem>(), local, activity, keep()));

        assertEquals("jpeg", read(new File(root, "dst/photo.jpeg")));
        assertEquals("data", read(new File(root, "dst/data.xyz")));
        assertEquals("alpha", read(new File(root, "dst/a.txt")));
        assertEquals("beta", read(new File(root, "dst/inner/b.txt")));
        // The source file still exists, so the operation copied rather than moved.
        assertTrue(new File(root, "src/a.txt").exists());
        assertNotNull(result);
    }

    @Test
    public void deletesAFolderWithItsContents() throws Exception {
        run(OperationRunner.startDelete(items("src/inner"), item("src"), local, activity, keep()));

        assertFalse(new File(root, "src/inner").exists());
        // The delete reports success as true in the first slot of the callback's array.
        assertEquals(true, result[0]);
    }

    @Test
    public void refusesPastingIntoTheFolderItCameFrom() throws Exception {
        run(OperationRunner.startCopy(items("src/a.txt"), item("src"), item("src"),
                local.listFiles(item("src"), activity), local, activity, keep()));
        // Runs the work queued on the main looper, so the toast posted while the copy ran is shown
        // before it is read.
        ShadowLooper.idleMainLooper();

        // A refused paste never calls the callback, and the existing file keeps its content.
        assertNull(result);
        assertEquals("alpha", read(new File(root, "src/a.txt")));
        assertEquals("A file with this name already exists", ShadowToast.getTextOfLatestToast());
    }
}
