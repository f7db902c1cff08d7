/*
 * Checks the category screens of MainActivity against files written to the prepared root:
 * documents, images, music, videos and apps. Each test acts through the activity or its views and
 * calls settle before asserting. When a screen starts another activity, the test takes the
 * recorded intent and builds that activity itself with Robolectric, then checks what it lists and
 * what it starts next. Two tests instead call the thumbnail loader and the APK icon fetcher
 * directly.
 */
package com.zenvarex.primemanager.Fragment;

import static com.zenvarex.primemanager.Device.mp3;
import static com.zenvarex.primemanager.Screen.findText;
import static com.zenvarex.primemanager.Screen.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.zenvarex.primemanager.Activity.FileDetailsActivity;
import com.zenvarex.primemanager.Activity.MainActivity;
import com.zenvarex.primemanager.Activity.MediaDetailsActivity;
import com.zenvarex.primemanager.Activity.MusicDetailsActivity;
import com.zenvarex.primemanager.Activity.OpenFileActivity;
import com.zenvarex.primemanager.Device;
import com.zenvarex.primemanager.R;
import com.zenvarex.primemanager.files.FileItem;
import com.zenvarex.primemanager.image.ApkIconFetcher;
import com.zenvarex.primemanager.image.ApkModel;
import com.zenvarex.primemanager.storage.FileCategory;
import com.zenvarex.primemanager.util.ThumbnailLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The category screens on real files indexed by the media index, opened from MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CategoriesTest {

    /**
     * The canonical storage root returned by Device.prepare. All test files are written under it.
     */
    private File root;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Must run first, because it wipes the root that the writes below fill.
        root = Device.prepare();
        // The storage permissions are granted before MainActivity is set up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each category gets something to list: two documents in Documents and one in Work, two
        // images in DCIM/Camera, and two tagged tracks plus a playlist in Music.
        write("Documents/letter.pdf", new byte[8]);
        write("Documents/notes.txt", new byte[8]);
        write("Work/plan.doc", new byte[8]);
        write("DCIM/Camera/one.jpg", new byte[8]);
        write("DCIM/Camera/two.png", new byte[8]);
        write("Music/song.mp3", mp3("Song", "Singer", "First"));
        write("Music/other.mp3", mp3("Other", "Band", "Second"));
        // The playlist names its track by a path relative to the Music folder.
        write("Music/mix.m3u", "song.mp3\n".getBytes(StandardCharsets.UTF_8));
        activity = Robolectric.setupActivity(MainActivity.class);
        settle();
    }

    /**
     * Takes a path relative to the root with "/" separators, creates any missing parent folders
     * and replaces any existing file.
     */
    private void write(String path, byte[] data) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    private View screen() {
        return activity.getWindow().getDecorView();
    }

    /**
     * Taps the list row that shows the text.
     */
    private static void tap(View screen, String text) throws Exception {
        // The text must sit inside a RecyclerView row. The loop climbs from the text's view until
        // its parent is the RecyclerView, so the view it stops on is the whole row, which then
        // takes the click.
        View view = findText(screen, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    @Test
    public void documentsListTheirFoldersAndAFolderItsDocuments() throws Exception {
        ((View) findText(screen(), "Documents").getParent().getParent()).performClick();
        // The click above goes to the grandparent of the "Documents" label on the main screen.
        // After it, the toolbar must show the category and its folder list must include Work.
        settle();
        assertEquals("Documents", activity.getToolbar().getTitle().toString());
        assertTrue(findText(screen(), "Work") != null);

        // This "Documents" is the folder row inside the category list, not the main-screen entry
        // clicked before.
        tap(activity.findViewById(R.id.fragment_category_recycler_view), "Documents");
        // The intent is only recorded, so the test builds FileDetailsActivity from it to check the
        // folder's contents.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileDetailsActivity.class.getName(), details.getComponent().getClassName());
        FileDetailsActivity files = Robolectric.buildActivity(FileDetailsActivity.class, details).setup().get();
        settle();
        assertEquals("Documents", files.getSupportActionBar().getTitle().toString());
        View list = files.getWindow().getDecorView();
        assertTrue(findText(list, "letter.pdf") != null);
        assertTrue(findText(list, "notes.txt") != null);

        tap(list, "letter.pdf");
        assertEquals(OpenFileActivity.class.getName(), shadowOf(files).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void imagesListAlbumsAndAnAlbumItsImages() throws Exception {
        activity.onCategoryItemSelected(FileCategory.PIC);
        settle();
        assertEquals("Images", activity.getToolbar().getTitle().toString());
        assertTrue(findText(screen(), "Camera") != null);

        // A second MainActivity opens the image category and is then recreated, as on rotation, to
        // check that the Camera album is still listed afterwards. The original activity is used
        // again below.
        ActivityController<MainActivity> rotated = Robolectric.buildActivity(MainActivity.class).setup();
        rotated.get().onCategoryItemSelected(FileCategory.PIC);
        settle();
        rotated.recreate();
        settle();
        assertTrue(findText(rotated.get().getWindow().getDecorView(), "Camera") != null);

        tap(screen(), "Camera");
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaDetailsActivity.class.getName(), album.getComponent().getClassName());
        MediaDetailsActivity images = Robolectric.buildActivity(MediaDetailsActivity.class, album).setup().get();
        settle();
        RecyclerView list = (RecyclerView) images.findViewById(R.id.activity_file_details_recycler_view);
        // Two items: one.jpg and two.png, the images written to DCIM/Camera.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void musicShowsAlbumsArtistsPlaylistsAndTracks() throws Exception {
        activity.onCategoryItemSelected(FileCategory.AUDIO);
        settle();
        assertEquals("Music", activity.getToolbar().getTitle().toString());
        // The first page lists albums by their ID3 album names, "First" and "Second", which come
        // from the tags that mp3 wrote.
        assertTrue(findText(screen(), "First") != null);
        assertTrue(findText(screen(), "Second") != null);

        ViewPager pages = (ViewPager) activity.findViewById(R.id.music_explorer_fragment_view_pager);
        // The test expects the pages in this order: albums, artists, playlists, tracks.
        pages.setCurrentItem(1);
        settle();
        assertTrue(findText(screen(), "Singer") != null);
        pages.setCurrentItem(2);
        settle();
        assertTrue(findText(screen(), "mix.m3u") != null);
        pages.setCurrentItem(3);
        settle();
        assertTrue(findText(screen(), "song.mp3") != null);
        tap(screen(), "song.mp3");
        assertEquals(OpenFileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        pages.setCurrentItem(0);
        settle();
        // Album "First" holds only song.mp3, so its details screen must list that track and open
        // it on a tap.
        tap(screen(), "First");
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicDetailsActivity.class.getName(), album.getComponent().getClassName());
        MusicDetailsActivity tracks = Robolectric.buildActivity(MusicDetailsActivity.class, album).setup().get();
        settle();
        assertTrue(findText(tracks.getWindow().getDecorView(), "song.mp3") != null);
        tap(tracks.getWindow().getDecorView(), "song.mp3");
        assertEquals(OpenFileActivity.class.getName(), shadowOf(tracks).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAlbumWhoseFirstFileDoesNotDecodeIsListed() throws Exception {
        // Both videos are eight zero bytes, so neither decodes under native graphics. The Movies
        // album must still be listed.
        write("Movies/broken.mp4", new byte[8]);
        write("Movies/clip.mp4", new byte[8]);
        activity.onCategoryItemSelected(FileCategory.VIDEO);
        settle();
        assertTrue(findText(screen(), "Movies") != null);
    }

    @Test
    public void anEmptyCategoryShowsItsEmptyView() throws Exception {
        // No .apk file is written in setUp, so the app category has nothing and shows its empty
        // layout.
        activity.onCategoryItemSelected(FileCategory.APK);
        settle();
        Fragment apps = activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_fragment_container);
        assertTrue(apps.getView().findViewById(R.id.fragment_empty_folder_layout).isShown());

        // setUp writes no video files either, so the video screen shows its empty content layout,
        // which is checked under a different view id.
        activity.onCategoryItemSelected(FileCategory.VIDEO);
        settle();
        Fragment videos = activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_fragment_container);
        assertTrue(videos.getView().findViewById(R.id.fragment_empty_folder_layout_content).isShown());
    }

    @Test
    public void aPicturesIconLoadsThroughGlide() throws Exception {
        // Unlike the zero-byte files from setUp, this is a real 8×8 PNG, so Glide can decode it.
        File picture = new File(root, "DCIM/Camera/shot.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(activity);
        ThumbnailLoader.loadFileIcon(view, new FileItem(picture, activity), activity);
        // Loading finishes asynchronously, so settle is repeated until a BitmapDrawable appears,
        // for at most 40 rounds. The assert below fails if none arrives.
        for (int i = 0; i < 40 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            settle();
        }
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void anApkWhoseIconCannotBeReadFailsItsRequest() throws Exception {
        // Eight zero bytes do not form an APK, so no icon can be read from it.
        write("Download/broken.apk", new byte[8]);
        // A one-element array lets the anonymous callback store the exception from inside it.
        final Exception[] failure = new Exception[1];
        new ApkIconFetcher(new ApkModel(new File(root, "Download/broken.apk").getPath(), activity))
                .loadData(Priority.NORMAL, new DataFetcher.DataCallback<InputStream>() {
                    @Override
                    public void onDataReady(InputStream data) {
                    }

                    @Override
                    public void onLoadFailed(Exception e) {
                        failure[0] = e;
                    }
                });
        // Checked right after loadData returns, so the failure must be reported during that call.
        assertTrue(failure[0] != null);
    }
}
