package com.elvalix.gradebook.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.elvalix.gradebook.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * Files picked, captured or recorded for comments and evidence: where they live, their paths,
 * extensions and MIME types.
 */
public class FileUtils {

    /** The folder recorded audio comments are written to; created when missing. */
    public static String getAudioDirectoryPath() {
        File dir = new File(App.getInstance().getExternalFilesDir(Environment.DIRECTORY_MUSIC), "Audio");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Free space, in megabytes, where recordings are written. */
    public static long getAvailableSpace() {
        StatFs stat = new StatFs(App.getInstance().getExternalFilesDir(null).getAbsolutePath());
        return stat.getAvailableBytes() / (1024 * 1024);
    }

    public static Intent createFilePickerIntent() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    /** Keeps read access to a picked document across restarts, where the provider allows it. */
    public static void persistUriPermission(Context context, Uri uri) {
        if (uri == null || !ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return;
        }
        try {
            context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (SecurityException e) {
            ViewUtils.logException(e);
        }
    }

    /**
     * A local path for the uri: a file uri's own path, or a content uri's document copied into the
     * cache folder under its display name. Null when it cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }
        File copy = new File(context.getCacheDir(), displayName(context, uri));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | NullPointerException e) {
            ViewUtils.logException(e);
            return null;
        }
        return copy.getAbsolutePath();
    }

    private static String displayName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return new File(cursor.getString(0)).getName();
            }
        } catch (RuntimeException e) {
            ViewUtils.logException(e);
        }
        String last = uri.getLastPathSegment();
        return last != null ? new File(last).getName() : "attachment";
    }

    public static boolean checkFile(String path) {
        return path != null && new File(path).isFile();
    }

    /** The extension with its dot, such as ".jpg", or "" when the name has none. */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot).toLowerCase();
    }

    public static String getMimeType(Context context, Uri uri) {
        String type = ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                ? context.getContentResolver().getType(uri) : null;
        return type != null ? type : mimeTypeOf(uri.getLastPathSegment());
    }

    public static String getMimeType(File file) {
        return mimeTypeOf(file.getName());
    }

    private static String mimeTypeOf(String name) {
        String extension = getExtension(name);
        String type = extension.isEmpty() ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1));
        if (type == null && name != null) {
            type = URLConnection.guessContentTypeFromName(name);
        }
        return type != null ? type : "application/octet-stream";
    }
}
