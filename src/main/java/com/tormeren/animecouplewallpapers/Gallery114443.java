/*
 * Shows the bundled photo assets as a grid of square thumbnails. A tap opens a content activity at
 * that photo, and a long press offers "set as wallpaper" and "share". onCreate sizes the tiles
 * from the display, builds the RecyclerView and registers a receiver for wallpaper-changed
 * broadcasts, which onDestroy unregisters. A wallpaper request goes through a storage-permission
 * check, possibly a rationale dialog and the result callback, and only then reaches
 * applyWallpaper. That method either streams the asset into WallpaperManager or copies it into a
 * public Pictures folder and offers an "attach data" chooser. The wallpaperSetPending flag links
 * applyWallpaper to the receiver, so a success toast follows only a set this activity started.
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

public class Gallery114443 extends AndromoActivity {
    /**
     * Shared by every instance; only isParentReachable reads it.
     */
    private static ThemeHelper themeHelper = new ThemeHelper();
    /**
     * Created once per activity; onCreate registers it and onDestroy unregisters it, so the two
     * calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver;
    /**
     * Both flags gate the context-menu entries and their handling; shareEnabled is only ever true
     * here, while wallpaperEnabled comes from the device check in the constructor.
     */
    private boolean shareEnabled;
    private boolean wallpaperEnabled;
    /**
     * True only between a direct WallpaperManager set and the receiver's success toast; the
     * chooser path never sets it, so that path shows no toast.
     */
    private boolean wallpaperSetPending;
    /**
     * -1 means not yet resolved; onCreate fills it from ThemeUtils on first creation.
     */
    int themeIndex;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * 1 selects a GridLayoutManager with spacing decoration; any other value selects a vertical
     * LinearLayoutManager.
     */
    private int layoutMode;
    PhotoAdapter photoAdapter;
    /**
     * Side length in pixels of each square thumbnail, computed in onCreate before the adapter
     * exists and read by every PhotoViewHolder.
     */
    private int itemWidth;
    /**
     * Adapter position of the photo chosen for wallpaper, kept so onRequestPermissionsResult can
     * resume after the permission dialog.
     */
    private int pendingItemId;
    protected RecyclerView recyclerView;
    /**
     * Request code read inside the rationale dialog's listener; it is set to 2 before the dialog
     * is shown.
     */
    int permissionRequestCode;
    /**
     * Number of grid columns, derived from the display width in onCreate.
     */
    private int spanCount;
    private int selectedIndex;


    public Gallery114443() {
        this.themeIndex = -1;
        this.itemWidth = 0;
        this.spanCount = 0;
        this.layoutMode = 1;
        this.selectedIndex = -1;
        // Wallpaper actions are offered only when DeviceUtils does not report the device as
        // unsupported.
        this.wallpaperEnabled = !DeviceUtils.isWallpaperUnsupported();
        this.shareEnabled = true;
        this.wallpaperSetPending = false;
        this.wallpaperReceiver = new WallpaperChangeReceiver();
    }

    private Uri copyAssetToPictures(final int index, final boolean asWallpaper) {
        Uri targetUri = null;
        final String photoAssetPath = this.getPhotoAssetPath(index);
        File file = null;
        if (photoAssetPath != "") {
            final Uri assetUri = Uri.parse(photoAssetPath);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // Extension runs from the last dot, so "abc.jpg" gives ".jpg".
                String extension = fileName.substring(fileName.lastIndexOf("."));
                if (asWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                    else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                }
                else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }
                final File pictures;
                // API 8 and later have a public Pictures directory call; older builds assemble the
                // same path by hand from external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Anime Couple Wallpapers");
                }
                else {
                    pictures = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Anime Couple Wallpapers");
                }
                if (!pictures.exists()) {
                    // Creates the folder tree on first use so the FileOutputStream in copyStream
                    // has a parent directory.
                    pictures.mkdirs();
                }
                String absolutePath = pictures.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = uniqueFilePath(absolutePath, fileName, extension);
                }
                if (absolutePath != null) {
                    targetUri = Uri.parse(absolutePath);
                    if (targetUri != null) {
                        file = new File(targetUri.getPath());
                    }
                }
                else {
                    targetUri = null;
                }
                if (file != null) {
                    try {
                        // openFd needs the asset path relative to the assets root, which is what
                        // getPhotoAssetPath returns.
                        copyStream(this.getResources().getAssets().openFd(photoAssetPath), file);
                        // Asks the media scanner to index the new file; applyWallpaper then looks
                        // the file up in MediaStore and inserts a row itself if the scan has not
                        // landed yet.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
                        return targetUri;
                    }
                    catch (IOException ex) {
                        // Copy failure yields null, which makes applyWallpaper return without
                        // launching anything.
                        ex.printStackTrace();
                        return null;
                    }
                }
            }
        }
        return targetUri;
    }

    /**
     * Maps an adapter position to an asset path through the photo_files array. The adapter draws
     * thumbnails from the photo_index_files array, so both arrays must list photos in the same
     * order. index must be within the array's bounds.
     */
    private String getPhotoAssetPath(final int index) {
        final String photoFile = this.getResources().getStringArray(R.array.Gallery114443_photo_files)[index];
        if (photoFile != "") {
            return "Gallery114443/gallery_705680_633959_114443/" + photoFile;
        }
        return "";
    }

    // Appends a counter to the base name until no file with that name exists in the directory.
    private static String uniqueFilePath(final String directory, final String baseName, final String extension) {
        String fileName = baseName + extension;
        // The first candidate has no number. For base "wallpaper" and ".jpg", with wallpaper.jpg
        // and wallpaper1.jpg present, the loop ends at "wallpaper2.jpg".
        int counter = 0;
        File file = new File(directory, fileName);
        while (file.exists()) {
            ++counter;
            fileName = baseName + counter + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Streams the asset into file in 8 KB chunks until read returns -1.
     */
    private static void copyStream(final AssetFileDescriptor assetFileDescriptor, final File file) throws IOException {
        InputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            // 8192 bytes per read; a final partial chunk is written with its real length from
            // read.
            final byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                final int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
            // Rethrown after logging so that copyAssetToPictures skips the scanner broadcast and
            // returns null.
            throw ex;
        }
        finally {
            // Closing the BufferedOutputStream flushes its buffer, so the last bytes reach disk
            // only here; a close failure is rethrown like a copy failure.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
            catch (IOException closeEx) {
                closeEx.printStackTrace();
                throw closeEx;
            }
        }
    }

    /**
     * Sets the photo at index as wallpaper. Below API 9, unless FallbackUtils forces the chooser,
     * the asset is streamed straight into WallpaperManager. Otherwise the asset is copied to
     * Pictures and given a MediaStore content Uri, and an ACTION_ATTACH_DATA chooser lets the user
     * pick the app that sets it. If no app can handle the chooser, FallbackUtils' handler or the
     * direct stream set is used instead.
     */
    private void applyWallpaper(final int index) {
        Uri targetUri = null;
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !FallbackUtils.isChooserForced()) {
                final String photoAssetPath = this.getPhotoAssetPath(index);
                if (photoAssetPath != "") {
                    try {
                        // Raised before setStream so the receiver treats the next
                        // wallpaper-changed broadcast as this activity's own and shows the success
                        // toast.
                        this.wallpaperSetPending = true;
                        final InputStream stream = this.getResources().getAssets().open(photoAssetPath);
                        WallpaperManager.getInstance(this).setStream(stream);
                        stream.close();
                        this.getActivityTitleForAnalytics();
                    }
                    catch (IOException ex) {
                        // Cleared on failure so a later unrelated wallpaper change does not show a
                        // success toast.
                        this.wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else if (this.wallpaperEnabled) {
                final String photoAssetPath = this.getPhotoAssetPath(index);
                if (photoAssetPath != "") {
                    // wallpaperEnabled is true here, so the copy is always named "wallpaper" plus
                    // the asset's extension.
                    final Uri copiedUri = this.copyAssetToPictures(index, this.wallpaperEnabled);
                    if (copiedUri == null) {
                        return;
                    }
                    final File file = new File(copiedUri.getPath());
                    final String absolutePath = file.getAbsolutePath();
                    // Looks for an existing MediaStore row whose _data column equals the copy's
                    // absolute path, selecting only its _ID.
                    final Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, "_data=? ", new String[] { absolutePath }, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        // A found row becomes a content Uri like EXTERNAL_CONTENT_URI/42 for image
                        // id 42.
                        final int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        targetUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                    }
                    else if (file.exists()) {
                        final ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
                        targetUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    }
                    // Closed in both branches because the cursor stays open even when moveToFirst
                    // finds nothing.
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (targetUri != null) {
                        final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(targetUri, "image/*");
                        // The MIME type is given both as the intent type and as a "mimeType"
                        // extra.
                        intent.putExtra("mimeType", "image/*");
                        final Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                        // NEW_TASK starts the chooser and the picked app in their own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.getActivityTitleForAnalytics();
                        try {
                            this.startActivity(chooser);
                        }
                        catch (ActivityNotFoundException ex) {
                            // ActivityNotFoundException means no app handles ATTACH_DATA; this
                            // branch falls back to FallbackUtils if it offers a handler, and
                            // otherwise repeats the direct stream set.
                            if (FallbackUtils.hasFallbackHandler()) {
                                FallbackUtils.handleFallback(this);
                            }
                            else {
                                try {
                                    if (photoAssetPath != "") {
                                        try {
                                            this.wallpaperSetPending = true;
                                            final InputStream fallbackStream = this.getResources().getAssets().open(photoAssetPath);
                                            WallpaperManager.getInstance(this).setStream(fallbackStream);
                                            fallbackStream.close();
                                            this.getActivityTitleForAnalytics();
                                        }
                                        catch (IOException ioEx) {
                                            this.wallpaperSetPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                catch (NullPointerException npe) {}
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Registers the receiver first and resolves the theme index, then sizes the tiles and builds
     * the list. The content-ad slot is loaded even when no recycler view is found.
     */
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(this.wallpaperReceiver, intentFilter);
        if (this.themeIndex == -1) {
            this.themeIndex = ThemeUtils.getThemeIndex(this);
        }

        this.setToolbarTitle(R.string.Gallery114443_activity_title);
        this.recyclerView = (RecyclerView)this.findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            final Display defaultDisplay = ((WindowManager)this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // The tile is a third of the shorter display side. For 1080×1920 that is min(360, 640)
            // = 360, giving 1080/360 = 3 columns.
            this.itemWidth = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            this.spanCount = defaultDisplay.getWidth() / this.itemWidth;
            // Integer division rounds the column count down, so a remainder adds one column. For
            // 1080×1000 the tile is 333, and 1080/333 = 3 is below 3.24, which gives 4.
            if (this.spanCount < (double)defaultDisplay.getWidth() / this.itemWidth) {
                ++this.spanCount;
            }
            // The width is recomputed so the columns fill the screen width: 1080/4 = 270 in the
            // example above.
            this.itemWidth = defaultDisplay.getWidth() / this.spanCount;
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutMode) {
            case 1: {
                // Grid columns use the spanCount worked out above.
                this.layoutManager = new GridLayoutManager(this, this.spanCount);
                break;
            }
            default: {
                this.layoutManager = new LinearLayoutManager(this);
                break;
            }
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.photoAdapter = new PhotoAdapter(this);
            // Spacing decoration applies only in grid mode, matching the layout-manager choice
            // above.
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            this.recyclerView.setAdapter(this.photoAdapter);
        }
        AdManager.loadContentAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout));
    }

    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // relies on onCreate having registered it.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // Code 2 is the one used when requesting storage permission for a wallpaper. A
                // denial, or an empty result from a cancelled request, does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes with the position stored before the permission was requested, since
                    // the callback carries only the request code.
                    this.applyWallpaper(this.pendingItemId);
                    break;
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    /**
     * The context item's id is the adapter position and its group id picks the action: group 1
     * sets the wallpaper, group 3 shares, group 2 does nothing and any other group goes to the
     * superclass. The method returns true unless the superclass handles the item.
     */
    public boolean onContextItemSelected(final MenuItem menuItem) {
        boolean result = true;
        final int itemId = menuItem.getItemId();
        // An id of -1 matches RecyclerView.NO_POSITION, a holder with no current position, and is
        // passed to the superclass.
        if (itemId != -1) {
            switch (menuItem.getGroupId()) {
            default: {
                result = super.onContextItemSelected(menuItem);
                break;
            }
            case 1: {
                if (this.wallpaperEnabled) {
                    // The request code and position are stored before any dialog, because both the
                    // listener and the result callback read them later.
                    this.permissionRequestCode = 2;
                    this.pendingItemId = itemId;
                    final String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
                    // With the permission already granted the wallpaper is applied at once,
                    // without a result callback.
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        // When Android asks for an explanation, a dialog is shown first, and the
                        // request goes out only after OK.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                            final String message = this.getString(R.string.file_save_permission_request);

                            final DialogInterface.OnClickListener onClickListener =
                            new DialogInterface.OnClickListener() {
                                public final void onClick(final DialogInterface dialogInterface, final int which) {
                                    switch (which) {
                                        // Both buttons share this listener, so only the positive
                                        // one requests the permission and any other choice just
                                        // closes the dialog.
                                        case DialogInterface.BUTTON_POSITIVE: {
                                            ActivityCompat.requestPermissions(Gallery114443.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, Gallery114443.this.permissionRequestCode);
                                            break;
                                        }
                                    }
                                }
                            };
                            // Cancel shares the same listener, which ignores it, so dismissing
                            // leaves the wallpaper unset.
                            new android.support.v7.app.AlertDialog.Builder(Gallery114443.this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                        }
                        else {
                            // Without a rationale the request goes straight out with code 2, the
                            // code onRequestPermissionsResult handles.
                            ActivityCompat.requestPermissions(this, new String[] { permission }, 2);
                        }
                    }
                    else {
                        this.applyWallpaper(this.pendingItemId);
                    }
                }
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                if (this.shareEnabled) {
                    Intent chooser = null;
                    if (this.shareEnabled) {
                        // Sharing copies no file; the receiving app gets a content URI whose path
                        // is the asset path under this app's provider authority.
                        final Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        final String photoAssetPath = this.getPhotoAssetPath(itemId);
                        if (photoAssetPath != "") {
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.tormeren.animecouplewallpapers.provider.FileAssetProvider/" + photoAssetPath));
                            chooser = Intent.createChooser(intent, this.getString(R.string.share_using));
                        }
                    }
                    // No chooser is built when the asset path is empty, so nothing is launched.
                    if (chooser != null) {
                        this.startActivity(chooser);
                    }
                    break;
                }
                break;
            }
            }
        }
        else {
            result = super.onContextItemSelected(menuItem);
        }
        return result;
    }

    /**
     * These lifecycle and menu overrides only forward to the base class.
     */
    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Supplies the layout in which onCreate looks up the recycler and content-ad views by id.
     */
    protected void setContentView() {
        this.setContentView(R.layout.photo_index_main);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected String getActivityTitleForAnalytics() {
        // Also called by applyWallpaper at each set attempt, whose result that method does not
        // use.
        return this.getString(R.string.Gallery114443_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    protected boolean isParentReachable() {
        // Reports whatever themeHelper returns when matching this activity against "material".
        return themeHelper.matchesTheme(this, "material");
    }

    public String[] getParentClassNamesArray() {
        // Names come from the activity_000_classes resource array.
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Listens for ACTION_WALLPAPER_CHANGED; it shows the success toast only while
     * wallpaperSetPending is raised and then lowers it, so each direct set gives at most one
     * toast.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        public final void onReceive(final Context context, final Intent intent) {
            if (Gallery114443.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery114443.this.wallpaperSetPending = false;
            }
        }
    }

    /**
     * Binds the thumbnail grid. Its item count and paths come from the photo_index_files array,
     * whose positions are the same positions getPhotoAssetPath resolves against photo_files.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter
    {
        private Context context;
        private ImageLoader imageCache;
        private final LayoutInflater inflater;
        int photoArrayId;
        String[] photoFiles;
        Resources resources;

        public PhotoAdapter(final Context context) {
            this.imageCache = null;
            this.photoArrayId = R.array.Gallery114443_photo_index_files;
            this.resources = Gallery114443.this.getResources();
            this.photoFiles = this.resources.getStringArray(this.photoArrayId);
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            // ImageLoader.getInstance supplies the loader used for every bind.
            this.imageCache = ImageLoader.getInstance(context);
        }

        public final int getItemCount() {
            return this.photoFiles.length;
        }

        /**
         * Builds the asset path for the position and asks the loader for a cached thumbnail. If
         * none is ready, the callback holds the view and path for a later load.
         */
        public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            final PhotoViewHolder photoViewHolder = (PhotoViewHolder)viewHolder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                final String assetPath = "Gallery114443/gallery_705680_633959_114443/" + this.photoFiles[position];
                final ImageLoadCallback imageLoadCallback = new ImageLoadCallback(photoViewHolder.thumbnail, assetPath);
                // The tag records which asset the view is waiting for; when the cache returns a
                // drawable at once it is shown and the tag cleared.
                photoViewHolder.thumbnail.setTag(assetPath);
                final BitmapDrawable drawable = this.imageCache.loadThumbnail(assetPath, imageLoadCallback);
                if (drawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(drawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
            // Inflated without attaching to the parent, as RecyclerView attaches item views
            // itself.
            return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false));
        }

        /**
         * Each row listens for taps and, when either action is enabled, for long-press context
         * menus.
         */
        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail;

            public PhotoViewHolder(final View view) {
                super(view);
                this.thumbnail = null;
                view.setOnClickListener(this);
                if (Gallery114443.this.wallpaperEnabled || Gallery114443.this.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // itemWidth must already be set by onCreate, as each thumbnail becomes a
                    // square of that side.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(Gallery114443.this.itemWidth, Gallery114443.this.itemWidth));
                }
            }

            public final void onClick(final View view) {
                final int adapterPosition = this.getAdapterPosition();
                try {
                    // The content activity is loaded by name; if the class cannot be found the
                    // exception is swallowed and the tap does nothing.
                    final Intent intent = new Intent(Gallery114443.this, Class.forName("com.tormeren.animecouplewallpapers.Gallery114443_Content"));
                    // The "index_position" extra tells the content activity which photo to open.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", adapterPosition);
                    ActivityLauncher.start(Gallery114443.this, intent);
                }
                catch (ClassNotFoundException ex) {}
            }

            /**
             * Menu items use the adapter position as item id and 1 or 3 as group id, matching the
             * switch in onContextItemSelected. A long press on the third tile adds the wallpaper
             * item as group 1, id 2.
             */
            public final void onCreateContextMenu(final ContextMenu contextMenu, final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {
                final int adapterPosition = this.getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery114443.this.wallpaperEnabled) {
                    contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery114443.this.shareEnabled) {
                    contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
