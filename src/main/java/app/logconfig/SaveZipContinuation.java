/*
 * A coroutine body that archives the log directory and the database file from the no-backup
 * directory into a zip in the public Downloads folder. create builds a fresh instance bound to the
 * same zipper. invoke runs that instance's invokeSuspend with Unit. invokeSuspend does blocking
 * file I/O without suspending. It opens the output file and hands the stream to the static
 * LogConfigZipper.zipFiles, which writes, closes and broadcasts. A failure to open the file is
 * printed and logged, and the body still returns Unit.
 */
package app.logconfig;

import android.os.Environment;

import app.logging.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.zip.ZipOutputStream;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import net.quaritor.smartbattery.zebra.ZebraApplication;

@DebugMetadata(c = "net.quaritor.smartbattery.zebra.ui.controllers.LogConfigController$saveZip$1", f = "LogConfigController.kt", l = {}, m = "invokeSuspend")
public final class SaveZipContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    // Kept only so create can pass it on; invokeSuspend calls the static zipFiles and never reads
    // it.
    public final LogConfigZipper controller;

    public SaveZipContinuation(LogConfigZipper logConfigZipper, Continuation completion) {
        // Arity 2 matches the two-argument invoke of Function2.
        super(2, completion);
        controller = logConfigZipper;
    }

    // Ignores the scope argument and returns a new instance, so each run starts from fresh state.
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new SaveZipContinuation(controller, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SaveZipContinuation) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the resume value is a failure, this rethrows its exception before any file is
        // touched.
        ResultKt.throwOnFailure(obj);

        File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Intrinsics.checkNotNullExpressionValue(externalStoragePublicDirectory, "getExternalStoragePublic…ment.DIRECTORY_DOWNLOADS)");

        // The name has minute resolution, from the default locale and time zone. For example, a
        // save at 14:05 gives a name ending in "_14-05.zip".
        File file = new File(externalStoragePublicDirectory, "xts_" + new SimpleDateFormat("yyyy-MM-dd_HH-mm").format(Calendar.getInstance().getTime()) + ".zip");

        // The log directory and the database file go into one archive in Downloads.
        List<File> filesToZip = CollectionsKt.listOf(
                new File(Logger.getLogDirectory().getPath()),
                new File(ZebraApplication.Companion.getApplication().getNoBackupFilesDir().getPath(),
                        ZebraApplication.Companion.getApplication().getString(net.quaritor.smartbattery.zebra.R.string.db_file))
        );

        // Opening the file happens before any zipping. FileNotFoundException, for example when
        // Downloads can't be written, or SecurityException ends the run with no archive. Other
        // exceptions, such as an IOException from the final close, are not caught here.
        try {
            // The stream replaces the file, so a second save in the same minute overwrites the
            // first archive.
            ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            // zipFiles handles its own exceptions and has already closed the stream when it
            // returns. The closeFinally calls close it once more.
            try {
                LogConfigZipper.zipFiles(filesToZip, zipOutputStream);
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable th2) {
                    // Close the stream, keeping the original failure as the primary error.
                    CloseableKt.closeFinally(zipOutputStream, th);
                    throw th2;
                }
            }
            // Normal path: closes with no pending failure, so an exception thrown by close
            // propagates.
            CloseableKt.closeFinally(zipOutputStream, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Logger.log("kotlin.Unit", false);
            return Unit.INSTANCE;
        } catch (SecurityException e2) {
            e2.printStackTrace();
            Logger.log("kotlin.Unit", false);
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
