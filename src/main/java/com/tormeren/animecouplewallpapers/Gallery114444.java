/*
 * Shows the bundled wallpaper images as a grid of thumbnails and lets the user open one, share it
 * or set it as the wallpaper. A tap starts a detail activity with the tapped position. A
 * long-press menu sends the position to onContextItemSelected, which shares a content URI or goes
 * through the storage permission check before applyWallpaper. applyWallpaper either streams the
 * asset straight to WallpaperManager or exports it to the public Pictures folder and hands its
 * MediaStore URI to an "attach data" chooser. The wallpaperPending flag is set before a direct set
 * and cleared by the receiver registered in onCreate, which shows the success toast.
 */
package com.tormeren.animecouplewallpapers;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery114444 extends AndromoActivity {

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoIndexAdapter adapter;
    /**
     * -1 means the theme index has not been read yet; onCreate fills it from ThemeUtils.
     */
    int themeIndex = -1;
    /**
     * Set to 2 before a permission request so the rationale dialog's listener asks with the same
     * code that onRequestPermissionsResult handles.
     */
    int permissionRequestCode;
    private int selectedIndex = -1;
    /**
     * Fixed when the activity is constructed; it decides both whether the wallpaper menu entry is
     * added and whether applyWallpaper does anything.
     */
    private boolean wallpaperEnabled = !DeviceUtils.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    /**
     * Keeps the chosen position across the asynchronous permission request, so
     * onRequestPermissionsResult can apply the same photo.
     */
    private int pendingPosition;
    /**
     * True only between a direct WallpaperManager set and the next wallpaper-changed broadcast, so
     * the success toast shows only for wallpapers set here.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Static, so one helper is shared by every instance of this activity.
     */
    private static ThemeHelper themeHelper = new ThemeHelper();
    /**
     * Side length in pixels of each square thumbnail; it stays 0 until onCreate computes it, and
     * every holder reads it when created.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value selects a plain vertical
     * list.
     */
    private int layoutType = 1;

    /**
     * This override and the two menu overrides below only delegate to the superclass.
     */
    public void onBackPressed() {
        super.onBackPressed();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * The item id carries the adapter position and the group id carries the action (1 wallpaper, 3
     * share), as added in onCreateContextMenu; an id of -1 or an unknown group goes to the
     * superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;

        final int position = item.getItemId();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    // Set as Wallpaper
                    if (wallpaperEnabled) {
                        // The same code 2 is passed to requestPermissions directly below and
                        // matched in onRequestPermissionsResult.
                        permissionRequestCode = 2;
                        pendingPosition = position;
                        if (ContextCompat.checkSelfPermission(this,
                                "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            // When a rationale should be shown, the dialog asks for permission
                            // only on OK; Cancel does nothing and the wallpaper is not applied.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                // Explain why the permission is needed before asking again
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener permissionDialogListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery114444.this,
                                                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                                                        permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, permissionDialogListener)
                                        .setNegativeButton(android.R.string.cancel, permissionDialogListener).create().show();
                                // Leaves the switch; the wallpaper is applied later, only if the
                                // grant arrives in onRequestPermissionsResult.
                                break;
                            }
                            ActivityCompat.requestPermissions(this,
                                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                            break;
                        }
                        // Permission is already granted, so the photo is applied right away.
                        applyWallpaper(pendingPosition);
                    }
                    break;
                case 2:
                    break;
                case 3:
                    // Share
                    if (shareEnabled) {
                        Intent intent = null;
                        if (shareEnabled) {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");

                            String path = getPhotoPath(position);
                            if (path != "") {
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.tormeren.animecouplewallpapers.provider.FileAssetProvider/" + path));

                                // Wrapping in a chooser lets the user pick the target app each
                                // time.
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        }

                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    // Groups other than 1, 2 and 3 go to the superclass; group 2 is consumed with
                    // no action.
                    result = super.onContextItemSelected(item);
            }
        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    /**
     * Copies the photo at the given position into the public Pictures folder under a name that
     * does not overwrite an existing file, tells the media scanner about it, and returns its file
     * URI; null means the path was empty, no target name was built or the copy failed.
     */
    private Uri exportPhoto(int position, boolean isWallpaper) {
        Uri fileUri = null;
        File file = null;
        Uri targetUri = null;
        String path = getPhotoPath(position);
        if (path != "") {
            fileUri = Uri.parse(path);

            if (fileUri != null) {
                String fileName = fileUri.getLastPathSegment();
                // The extension keeps its dot, e.g. "Gallery114444/x/pic01.jpg" gives ".jpg".
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));

                // Prepare the file's name to be unique
                String uniqueFileName = "";

                // Wallpaper exports always get the base name "wallpaper" plus the source
                // extension, so repeated exports become wallpaper.jpg, wallpaper1.jpg, and so on.
                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    fileExtension = ".jpg";
                }

                File externalPublicDir;
                // From FROYO on, the platform's public Pictures folder is used; older versions
                // build the same path by hand. Both end in the "Anime Couple Wallpapers"
                // subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    externalPublicDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Anime Couple Wallpapers");
                } else{
                    externalPublicDir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures"
                            + File.separator + "Anime Couple Wallpapers");
                }


                // Creates the folder tree on the first export so the copy below has a directory to
                // write into.
                if (!externalPublicDir.exists()) {
                    externalPublicDir.mkdirs();
                }
                uniqueFileName = externalPublicDir.getAbsolutePath();

                if (uniqueFileName != null) {
                    uniqueFileName = uniqueFileUri(uniqueFileName, fileName, fileExtension);
                }

                if (uniqueFileName != null) {
                    targetUri = Uri.parse(uniqueFileName);
                    if (targetUri != null) {
                        file = new File(targetUri.getPath());
                    }
                }

                if (file != null) {
                    try {
                        // The asset is opened by its asset-relative path; copyAsset closes both
                        // streams.
                        copyAsset(getResources().getAssets().openFd(path), file);
                        // Tell the media scanner about the new file so that it is immediately available to the user.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri);
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy returns null, which makes applyWallpaper stop before
                        // querying MediaStore.
                        return null;
                    }
                }
            }
        }

        return targetUri;
    }

    /**
     * Turns a position into an asset path "Gallery114444/<folder>/<name>" by indexing the
     * photo_files array. The grid binds thumbnails from a different array, so both arrays must
     * list photos in the same order, and the position must be inside the array.
     */
    private String getPhotoPath(int selectedIndex) {
        String path = "";
        String[] files = getResources().getStringArray(R.array.Gallery114444_photo_files);

        if (files != null) {
            if (files[selectedIndex] != "") {
                String filesDir = "Gallery114444";
                String folder = "gallery_705680_633959_114444";
                path = filesDir + "/" + folder + "/" + files[selectedIndex];
            }
        }

        return path;
    }

    private static String uniqueFileUri(String pathPrefix, String fileName, String fileExtension) {
        String uniqueName = fileName + fileExtension;
        File defaultFile = new File(pathPrefix, uniqueName);

        int counter = 0;
        while (defaultFile.exists()) {
            counter++;
            uniqueName = fileName + counter + fileExtension;

            defaultFile = new File(pathPrefix, uniqueName);
        }

        return "file://" + pathPrefix + File.separator + uniqueName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listening for wallpaper changes lets the receiver confirm a direct set with a toast.
        IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

        if (themeIndex == -1) {
            themeIndex = ThemeUtils.getThemeIndex(this);
        }

        setToolbarTitle(R.string.Gallery114444_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            final Display display = wm.getDefaultDisplay();
            // Starts from a third of the shorter side, rounds the column count up, then widens
            // tiles to fill the width. For example, 1000x1800 gives min(333,600)=333, then
            // 1000/333=3, raised to 4 because 3 < 3.003, then 1000/4=250. For 1080x1920 it gives
            // 360, 3 columns and 360.
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            spanCount = display.getWidth() / thumbnailSize;
            if (spanCount < (double)display.getWidth() / thumbnailSize)
                spanCount++;
            thumbnailSize = display.getWidth() / spanCount;
            // Item size does not depend on adapter contents, so the list can skip re-measuring
            // itself when items change.
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);
            // Created after thumbnailSize is set, because each ThumbnailHolder sizes its image
            // from it.
            adapter = new PhotoIndexAdapter(this);
            if (layoutType == 1) {
                // Spacing decoration is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            recyclerView.setAdapter(adapter);
        }

        AdManager.loadContentAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));

    }

    private void applyWallpaper(int position) {
        Uri tempUri = null;
        if (wallpaperEnabled) {

            // Before GINGERBREAD, and unless a chooser is forced, the asset is streamed straight
            // into WallpaperManager. wallpaperPending is raised first so the receiver's toast
            // fires; an IOException clears it and shows a failure toast instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !FallbackUtils.isChooserForced()) {
                String path = getPhotoPath(position);
                if (path != "") {
                    try {
                        wallpaperPending = true;
                        InputStream wallpaperStream = getResources().getAssets().open(path);
                        WallpaperManager.getInstance(this).setStream(wallpaperStream);
                        wallpaperStream.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {
                String path = getPhotoPath(position);
                if (path != "") {
                    // wallpaperEnabled is true on this path, so the export is named "wallpaper".
                    Uri exportedUri = exportPhoto(position, wallpaperEnabled);
                    if (exportedUri == null) {
                        return;
                    }
                    File wallpaperImageFile = new File(exportedUri.getPath());
                    String targetImagePath = wallpaperImageFile.getAbsolutePath();

                    // Looks up an existing MediaStore row by file path and reuses its id.
                    // Otherwise it inserts a new row for the exported file, so the chooser always
                    // receives a content URI.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, "_data=? ", new String[]{targetImagePath}, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        tempUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (wallpaperImageFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, targetImagePath);
                        tempUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (tempUri != null) {
                        // ACTION_ATTACH_DATA with an image type lets the user pick which app sets
                        // the exported image, for example as wallpaper.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(tempUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chooser run in its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();

                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            if (FallbackUtils.hasFallbackHandler()) {
                                FallbackUtils.handleFallback(this);
                            } else {
                                // No chooser available: set the wallpaper directly
                                try {
                                    if (path != "") {
                                        try {
                                            wallpaperPending = true;
                                            InputStream wallpaperStream = getResources().getAssets().open(path);
                                            WallpaperManager.getInstance(this).setStream(wallpaperStream);
                                            wallpaperStream.close();
                                            getActivityTitleForAnalytics();
                                        } catch (IOException e1) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Uses the position saved before the request, since the callback carries no
                    // item information.
                    applyWallpaper(pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Copies in 8 KB chunks and closes both streams in finally; exceptions are logged and then
     * rethrown so exportPhoto skips the media scanner broadcast and returns null.
     */
    private static void copyAsset(AssetFileDescriptor sourceFile, File destinationFile) throws IOException {
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        try {
            // An 8 KB buffer; read returns -1 at end of stream, which ends the loop.
            byte data[] = new byte[8192];

            input = new BufferedInputStream(sourceFile.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(destinationFile));
            int count;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    // Closing the buffered output flushes its remaining bytes into the destination
                    // file.
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery114444_activity_title);
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from a string-array resource rather than code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        // Up navigation to the parent depends on whether themeHelper reports the "material" theme
        // for this activity.
        return themeHelper.matchesTheme(this, "material");
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Thumbnail names come from the photo_index_files array, and its length sets the item count.
     * Images are loaded through the ImageLoader instance got for this context.
     */
    public final class PhotoIndexAdapter extends RecyclerView.Adapter {
        Resources resources = getResources();
        int photoArrayResId = R.array.Gallery114444_photo_index_files;
        String[] photoNames = resources.getStringArray(photoArrayResId);
        private final LayoutInflater inflater;
        private Context context;
        private ImageLoader imageLoader = null;

        public PhotoIndexAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
        }

        @Override
        public int getItemCount() {
            return photoNames.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                String path = "Gallery114444/gallery_705680_633959_114444/" + photoNames[position];
                ImageLoadCallback callback = new ImageLoadCallback(thumbnailHolder.thumbnail, path);
                thumbnailHolder.thumbnail.setTag(path);
                BitmapDrawable thumbnail = imageLoader.loadThumbnail(path, callback);
                if (thumbnail != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(thumbnail);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public ThumbnailHolder(View view) {
                super(view);
                view.setOnClickListener(this);
                // The long-press menu is attached only when at least one of its two actions is
                // enabled.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes every thumbnail a thumbnailSize square, so the grid columns fill the
                    // screen width computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            public void onClick(View view) {
                int itemPosition = getAdapterPosition();
                Class<?> detailActivityClass = null;

                try {
                    // The detail activity is looked up by class name; if it cannot be found, the
                    // ClassNotFoundException is swallowed and the tap does nothing.
                    detailActivityClass = Class.forName("com.tormeren.animecouplewallpapers.Gallery114444_Content");
                    Intent intent = new Intent(Gallery114444.this, detailActivityClass);
                    // CLEAR_TOP reuses an existing detail activity in the task instead of stacking
                    // another; the tapped position travels as "index_position".
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", itemPosition);
                    ActivityLauncher.start(Gallery114444.this, intent);
                } catch (ClassNotFoundException e) {
                }
            }

            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                int itemPosition = getAdapterPosition();

                // Group ids 1 and 3 and the position as item id are what onContextItemSelected
                // decodes.
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(1, itemPosition, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, itemPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }

    /**
     * Ignores wallpaper changes made outside this activity: the toast shows only while
     * wallpaperPending is true, and the flag is then cleared so one change gives one toast.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
