/*
 * Packs files and directory trees into a zip archive and announces the result with a broadcast.
 * The static zipFiles walks a list of files and passes each one that exists to addToZip. For a
 * directory, addToZip writes one entry per node of a top-down walk, with names relative to the
 * application's no-backup directory; for a single file it writes one entry. zipFiles takes over
 * the stream: it closes it and then broadcasts STATUS_ZIP even when writing failed, so a caller
 * must not write to it afterwards. The instance fields hold a view, a context and a view model,
 * which the static zipping methods never use.
 */
package app.logconfig;

import android.content.Context;
import android.content.Intent;

import app.logging.Logger;
import app.ui.ILogConfigView;
import app.viewmodel.LogViewModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import kotlin.io.ByteStreamsKt;
import kotlin.io.FileWalkDirection;
import kotlin.io.FileTreeWalk;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import net.quaritor.smartbattery.zebra.ZebraApplication;

public final class LogConfigZipper {

    public final ILogConfigView logConfigView;
    public final Context context;
    /**
     * The constructor does not set this field, so it stays null until a caller assigns it.
     */
    public LogViewModel logViewModel;

    /**
     * Writes into the open stream and closes neither the file inputs' owner nor the stream. A
     * directory yields an entry for every node of the walk, including the directory itself, first.
     * A plain file yields one entry named by its bare name.
     */
    public static void addToZip(File file, ZipOutputStream zipOutputStream) throws IOException {
        if (file.isDirectory()) {
            FileTreeWalk walk = FilesKt.walk(file, FileWalkDirection.TOP_DOWN);
            Iterator<File> iterator = walk.iterator();
            while (iterator.hasNext()) {
                File file2 = (File) iterator.next();
                String absolutePath = file2.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "file.absolutePath");
                // Entry names are relative to the no-backup directory; directories end with a slash.
                String relativePath = StringsKt.removePrefix(absolutePath, ZebraApplication.Companion.getApplication().getNoBackupFilesDir().getPath());
                // Example: "<no-backup>/logs/a.log" becomes "logs/a.log". A path outside that
                // directory keeps its full form, and only the leading slash is dropped, so
                // "/tmp/x/a.log" becomes "tmp/x/a.log".
                String entryName = StringsKt.removePrefix(relativePath, "/");
                ZipEntry zipEntry = new ZipEntry(entryName + (file2.isDirectory() ? "/" : ""));
                // putNextEntry closes the previous entry, so each entry's data runs until the next
                // entry starts. A name that was already written makes it throw ZipException.
                zipOutputStream.putNextEntry(zipEntry);
                // Directory entries carry no data. Only regular files are copied, in 8192-byte
                // chunks.
                if (file2.isFile()) {
                    try (FileInputStream input = new FileInputStream(file2)) {
                        ByteStreamsKt.copyTo(input, zipOutputStream, 8192);
                    }
                }
            }
        } else {
            // The entry has no parent folder, so two listed files with the same name collide on
            // this name.
            ZipEntry zipEntry2 = new ZipEntry(file.getName());
            zipOutputStream.putNextEntry(zipEntry2);
            try (FileInputStream input = new FileInputStream(file)) {
                ByteStreamsKt.copyTo(input, zipOutputStream, 8192);
            }
        }
    }

    /**
     * Adds the listed files in order and skips any that don't exist. The first exception of any
     * kind ends the loop, is printed and logged, and leaves the remaining files out. The archive
     * is still finished in the finally block.
     */
    public static void zipFiles(List list, ZipOutputStream zipOutputStream) {
        try {
            try {
                Iterator it = list.iterator();
                while (true) {
                    if (it.hasNext()) {
                        File file = (File) it.next();
                        if (file.exists()) {
                            addToZip(file, zipOutputStream);
                        }
                    } else {
                        break;
                    }
                }
                return;
            } catch (SecurityException e) {
                e.printStackTrace();
                Logger.log("kotlin.Unit", false);
                return;
            } catch (ZipException e2) {
                e2.printStackTrace();
                Logger.log("kotlin.Unit", false);
                return;
            } catch (IOException e3) {
                e3.printStackTrace();
                Logger.log("kotlin.Unit", false);
                return;
            } catch (NullPointerException e4) {
                e4.printStackTrace();
                Logger.log("kotlin.Unit", false);
                return;
            } catch (IllegalArgumentException e5) {
                e5.printStackTrace();
                Logger.log("kotlin.Unit", false);
                return;
            } catch (Exception e6) {
                e6.printStackTrace();
                Logger.log("kotlin.Unit", false);
                return;
            }
        } finally {
            // The archive is always closed and the finished state is broadcast.
            try {
                // Closing writes the zip's central directory, so the archive is readable only
                // after this call. The broadcast sits after it in the same try and is skipped when
                // closing throws.
                zipOutputStream.close();
                Intent intent = new Intent();
                intent.setAction("socket.intent.action.STATUS_ZIP");
                ZebraApplication.Companion.getApplication().sendBroadcast(intent);
            } catch (ZipException e7) {
                e7.printStackTrace();
                Logger.log("kotlin.Unit", false);
            } catch (IOException e8) {
                e8.printStackTrace();
                Logger.log("kotlin.Unit", false);
            }
        }
    }

    /**
     * Both arguments must be non-null; the checks throw before any field is assigned.
     */
    public LogConfigZipper(ILogConfigView logConfigView, Context context) {
        Intrinsics.checkNotNullParameter(logConfigView, "logConfigView");
        Intrinsics.checkNotNullParameter(context, "context");
        this.logConfigView = logConfigView;
        this.context = context;
    }
}
