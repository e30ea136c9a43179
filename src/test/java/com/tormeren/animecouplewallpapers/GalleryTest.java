/*
 * Runs each test once per gallery through Robolectric. The gallery screen is built the way the
 * launcher or a tap would start it. A long press is imitated by filling a ContextMenuBuilder from
 * a cell, and the menu item is then fed to onContextItemSelected. Results are read from
 * Robolectric's records: started intents, content-resolver inserts and cursors, broadcasts,
 * permission requests, dialogs and toasts. The WallpaperService shadow replaces WallpaperManager
 * only in the test whose @Config names it.
 */
package com.tormeren.animecouplewallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the two galleries do, through the screens as the app starts them. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * These are the group ids of the two context-menu items. Each item's id is the adapter
     * position of the pressed cell, as assertItem checks.
     */
    private static final int SET_WALLPAPER = 1;
    private static final int SHARE = 3;

    /**
     * Each test runs once for each array below, and its name in reports is the gallery name.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> galleries() {
        return Arrays.asList(new Object[][] {{"Gallery114443"}, {"Gallery114444"}});
    }

    private final String gallery;
    private final String folder;
    private final Application app = RuntimeEnvironment.getApplication();

    public GalleryTest(String gallery) {
        this.gallery = gallery;
        // Builds the asset folder from the digits after "Gallery", so Gallery114443 gives
        // Gallery114443/gallery_705680_633959_114443/, which matches the path the content screens
        // read.
        this.folder = gallery + "/gallery_705680_633959_" + gallery.substring("Gallery".length()) + "/";
    }

    @Test
    public void startsFromItsLauncherEntryAndShowsItsThumbnails() throws Exception {
        // Resolves the manifest's launcher entries for this package, so the gallery starts from
        // the same ACTION_MAIN intent the home screen sends.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        Intent launch = null;
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(main, 0)) {
            // The leading dot stops a class such as MyGallery114443 from matching.
            if (info.activityInfo.name.endsWith("." + gallery)) {
                launch = new Intent(main).setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        assertNotNull("launcher entry", launch);
        // setup() takes the screen through create, start, resume and visible, so the recycler is
        // laid out before it is inspected.
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(galleryClass(), launch).setup().get();
        assertEquals(string(gallery + "_activity_title"), activity.getSupportActionBar().getTitle().toString());

        RecyclerView recycler = activity.findViewById(R.id.recycler);
        String[] photos = photoFiles();
        assertEquals(photos.length, recycler.getAdapter().getItemCount());
        // Thumbnails come from ImageLoader's background thread through a task posted to the main
        // looper. The loop therefore sleeps and drains the looper up to 500 times (about 5 s)
        // until every laid-out cell has a drawable.
        for (int i = 0; i < 500 && !thumbnailsShown(recycler); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks every photo by adapter position, which requires all of their view holders to be
        // laid out. sameAs compares pixels against the asset decoded afresh.
        for (int i = 0; i < photos.length; i++) {
            ImageView thumbnail = recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
            Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            assertTrue("thumbnail " + i, shown.sameAs(asset(folder + photos[i])));
        }
    }

    @Test
    public void longPressMenuHasTitleAndBothItemsForThePosition() throws Exception {
        // Opens the long-press menu of the third cell, at position 2.
        ContextMenuBuilder menu = contextMenu(start(), 2);
        assertEquals(string("photo_context_menu_title"), menu.getHeaderTitle().toString());
        assertEquals(2, menu.size());
        // Both items carry position 2 as their id, so the chosen item alone identifies the photo.
        // Wallpaper is group 1 and share is group 3.
        assertItem(menu.getItem(0), SET_WALLPAPER, 2, string("photo_context_menu_wallpaper"));
        assertItem(menu.getItem(1), SHARE, 2, string("photo_context_menu_share"));
    }

    @Test
    public void tapOpensTheContentScreenWithThatPhoto() throws Exception {
        Activity activity = start();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // performClick runs the cell's click listener, which is expected to start the content
        // screen with the position as index_position.
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The content screen's class name is the gallery's class name plus _Content.
        assertEquals(galleryClass().getName() + "_Content", opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("index_position", -1));

        Class<? extends Activity> content = Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class);
        // Building the content screen from the captured intent checks the whole hand-over: the
        // title, and the photo at position 1.
        AppCompatActivity screen = (AppCompatActivity) Robolectric.buildActivity(content, opened).setup().get();
        assertEquals(string(gallery + "_activity_title"), screen.getSupportActionBar().getTitle().toString());
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.photo)).getDrawable()).getBitmap();
        assertTrue(shown.sameAs(asset(folder + photoFiles()[1])));
    }

    @Test
    public void shareSendsAStreamThatTheProviderServes() throws Exception {
        Activity activity = start();
        // Item 1 of the menu is Share.
        activity.onContextItemSelected(contextMenu(activity, 1).getItem(1));

        // The send intent arrives wrapped in a chooser, so it is read from EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Resolving the stream URI goes through FileAssetProvider. getType and openInputStream
        // therefore check the provider's type and bytes against the asset.
        assertEquals("image/jpeg", app.getContentResolver().getType(stream));
        assertArrayEquals(bytes(app.getAssets().open(folder + photoFiles()[1])),
                bytes(app.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void wallpaperWithPermissionCopiesThePhotoAndOffersSetAs() throws Exception {
        // With storage granted up front, the wallpaper action runs without asking for permission.
        shadowOf(app).grantPermissions(STORAGE);
        Activity activity = start();
        // The folder under the public Pictures directory where the copy is expected. This local
        // hides the folder field, hence this.folder on the next line.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Anime Couple Wallpapers");
        byte[] photo = bytes(app.getAssets().open(this.folder + photoFiles()[2]));

        // A second wallpaper request for the same photo must not overwrite the first copy. The
        // expected names are wallpaper.jpg and then wallpaper1.jpg.
        String[] names = {"wallpaper.jpg", "wallpaper1.jpg"};
        for (int i = 0; i < names.length; i++) {
            activity.onContextItemSelected(contextMenu(activity, 2).getItem(0));
            File copy = new File(folder, names[i]);
            assertArrayEquals(names[i], photo, bytes(new FileInputStream(copy)));

            // Each round starts one chooser around ACTION_ATTACH_DATA ("set as"), whose data is a
            // MediaStore image URI under the external images table.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
            // The i-th insert must register the copy, with its absolute path in the _data column.
            assertEquals(copy.getAbsolutePath(), shadowOf(app.getContentResolver()).getInsertStatements()
                    .get(i).getContentValues().getAsString("_data"));
        }
        // The first broadcast must be a media scan of the first copy.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(new File(folder, "wallpaper.jpg").getAbsolutePath(), scan.getData().getPath());
    }

    @Test
    public void wallpaperReusesTheRowThatMediaStoreHoldsAndClosesItsCursor() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // The shadow resolver answers every query on the external images URI with one row whose
        // _id is 7, so the app's lookup finds the photo already present.
        RoboCursor rows = mediaStoreRow(7);
        Activity activity = start();
        activity.onContextItemSelected(contextMenu(activity, 0).getItem(0));

        Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The row found is reused, so its URI ends in /7 and nothing is inserted.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7", attach.getData().toString());
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
        // The app must close the cursor it queried.
        assertTrue(rows.isClosed());
    }

    @Test
    public void wallpaperOffersNothingWhenTheCopyFails() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A file where the app's folder belongs, so the copy cannot be written.
        assertTrue(new File(pictures, "Anime Couple Wallpapers").createNewFile());
        // A row is available to reuse, yet a failed copy must still start nothing.
        mediaStoreRow(7);
        Activity activity = start();
        activity.onContextItemSelected(contextMenu(activity, 0).getItem(0));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wallpaperWithoutPermissionAsksAndAppliesOnlyOnGrant() throws Exception {
        Activity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        activity.onContextItemSelected(contextMenu(activity, 1).getItem(0));
        // The app asks for storage with request code 2. The test then delivers results itself by
        // calling onRequestPermissionsResult with that code.
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {STORAGE}, shadow.getLastRequestedPermission().requestedPermissions);
        // Drops any intent recorded while asking, so the checks below see only what the result
        // calls start.
        shadow.clearNextStartedActivities();

        // A denial must start nothing.
        activity.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadow.getNextStartedActivity());

        // The grant is made real before the result arrives, so any recheck of the permission
        // agrees with the result.
        shadowOf(app).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent attach = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    }

    @Test
    public void rationaleDialogAsksOnlyFromItsPositiveButton() throws Exception {
        // When a rationale is wanted, the app is expected to show an explanation dialog instead of
        // asking at once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Activity activity = start();
        activity.onContextItemSelected(contextMenu(activity, 0).getItem(0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // The negative button must not lead to a request. Idling the looper runs any click
        // handling that was posted.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // Clicking a button dismissed the dialog, so it is shown again before its positive button
        // is tried.
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the positive button leads to the request, with the same code 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    @Config(shadows = WallpaperService.class)
    public void withNoSetAsAppThePhotoIsStreamedAndTheChangeToastedOnce() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // checkActivities(true) makes startActivity throw when no activity resolves the intent.
        // With no app to handle "set as", the app is expected to set the wallpaper itself.
        shadowOf(app).checkActivities(true);
        Activity activity = start();
        activity.onContextItemSelected(contextMenu(activity, 0).getItem(0));
        // The shadow decoded the exact stream the app passed to setStream, and its pixels must
        // match the asset.
        assertTrue(WallpaperService.wallpaper.sameAs(asset(folder + photoFiles()[0])));
        // Reading the stream afterwards must throw IllegalStateException, which the test takes to
        // mean the app closed the stream.
        assertThrows(IllegalStateException.class, WallpaperService.stream::read);

        // Draining the looper delivers the change broadcast that setStream sent, and exactly one
        // success toast must follow.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(string("wallpaper_set_successfully"), ShadowToast.getTextOfLatestToast());
        // A later wallpaper change must not toast again, so the app must stop reacting after the
        // first change.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /**
     * The phone's wallpaper service: it keeps the image it is sent and announces the change.
     * (Robolectric's own shadow of WallpaperManager names a class that SDK 35 lacks.)
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperService {
        /**
         * Static so that the test method can read what the shadow received.
         */
        static Bitmap wallpaper;
        static InputStream stream;

        /**
         * Replaces WallpaperManager.setStream. It decodes and keeps the image, keeps the stream,
         * and broadcasts ACTION_WALLPAPER_CHANGED as the system does on a change. It returns 1 as
         * the new wallpaper's id.
         */
        @Implementation
        protected int setStream(InputStream stream, Rect visibleCrop, boolean allowBackup, int which) {
            wallpaper = BitmapFactory.decodeStream(stream);
            WallpaperService.stream = stream;
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            return 1;
        }
    }

    private Class<? extends Activity> galleryClass() throws ClassNotFoundException {
        // Loads the gallery class by name from the test's own package, so one test source serves
        // both galleries.
        return Class.forName(getClass().getPackage().getName() + "." + gallery).asSubclass(Activity.class);
    }

    private Activity start() throws ClassNotFoundException {
        return Robolectric.buildActivity(galleryClass()).setup().get();
    }

    private String[] photoFiles() {
        // Resources are looked up by name at run time because the gallery is only known as a
        // string. An unknown name gives id 0, which getStringArray rejects with NotFoundException.
        return app.getResources().getStringArray(app.getResources().getIdentifier(gallery + "_photo_files", "array", app.getPackageName()));
    }

    private String string(String name) {
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    private RoboCursor mediaStoreRow(int id) {
        RoboCursor rows = new RoboCursor();
        rows.setColumnNames(Arrays.asList("_id"));
        rows.setResults(new Object[][] {{id}});
        // Any query on the external images URI now returns this cursor. It is returned so the test
        // can check whether it was closed.
        shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows);
        return rows;
    }

    /**
     * Fills the menu as a long press would, through the cell's context-menu listener, with no
     * popup shown. The cell at that position must be laid out, or this throws
     * NullPointerException.
     */
    private static ContextMenuBuilder contextMenu(Activity activity, int position) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        recycler.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
        return menu;
    }

    private static void assertItem(MenuItem item, int group, int id, String title) {
        assertEquals(group, item.getGroupId());
        assertEquals(id, item.getItemId());
        assertEquals(title, item.getTitle().toString());
    }

    private static boolean thumbnailsShown(RecyclerView recycler) {
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        // An empty recycler returns false, so the wait cannot end before the first layout.
        return recycler.getChildCount() > 0;
    }

    private Bitmap asset(String path) throws IOException {
        // Decodes the asset anew, for pixel comparison with sameAs.
        return BitmapFactory.decodeStream(app.getAssets().open(path));
    }

    private static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies the stream to its end in 8 KiB chunks, then closes it.
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        in.close();
        return out.toByteArray();
    }
}
