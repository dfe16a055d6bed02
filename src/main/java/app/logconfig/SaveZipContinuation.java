package app.logconfig;

import android.os.Environment;

import app.async.AsyncCallback;
import app.checks.NullChecks;
import app.collections.Lists;
import app.concurrency.TaskScope;
import app.core.NoValue;
import app.functions.BinaryFunction;
import app.io.CloseUtils;
import app.logging.Logger;
import app.support.SupportUtils;
import app.tasks.SuspendTask;
import app.tasks.TaskMetadata;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.zip.ZipOutputStream;

import net.quaritor.smartbattery.zebra.ZebraApplication;

/**
 * Suspendable task that writes the log directory and the database file into a time-stamped zip in
 * Downloads.
 */
@TaskMetadata(className = "net.quaritor.smartbattery.zebra.ui.controllers.LogConfigController$saveZip$1", fileName = "LogConfigController.kt", lineNumbers = {}, methodName = "invokeSuspend")
public final class SaveZipContinuation extends SuspendTask implements BinaryFunction {

    public final LogConfigZipper controller;

    public SaveZipContinuation(LogConfigZipper logConfigZipper, AsyncCallback<? super SaveZipContinuation> completion) {
        super(completion);
        controller = logConfigZipper;
    }

    // Builds a fresh task for the same zipper, so each run starts from the beginning.
    public final AsyncCallback<NoValue> create(Object obj, AsyncCallback<?> completion) {
        return (AsyncCallback<NoValue>) (AsyncCallback) new SaveZipContinuation(controller, (AsyncCallback) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SaveZipContinuation) (Object) create((TaskScope) scope, (AsyncCallback) completion)).invokeSuspend(NoValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumed value carries a failure, before any file work starts.
        SupportUtils.checkResult(obj);

        File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        NullChecks.checkExpression(externalStoragePublicDirectory, "getExternalStoragePublic…ment.DIRECTORY_DOWNLOADS)");

        // The file name has minute precision, so two saves in the same minute target the same
        // file.
        File file = new File(externalStoragePublicDirectory, androidx.activity.e_2.a("xts_", new SimpleDateFormat("yyyy-MM-dd_HH-mm").format(Calendar.getInstance().getTime()), ".zip"));

        // The log directory and the database file go into one archive in Downloads.
        List<File> filesToZip = Lists.listOf(
                new File(Logger.getLogDirectory().getPath()),
                new File(ZebraApplication.Companion.getApplication().getNoBackupFilesDir().getPath(),
                        ZebraApplication.Companion.getApplication().getString(net.quaritor.smartbattery.zebra.R.string.db_file))
        );

        try {
            // The stream opens in append mode, so a second save in the same minute writes after
            // the existing bytes of that file.
            ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(file, true)));
            try {
                LogConfigZipper.zipFiles(filesToZip, zipOutputStream);
                NoValue unit = NoValue.INSTANCE;
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable th2) {
                    // Close the stream, keeping the original failure as the primary error.
                    CloseUtils.closeFinally(zipOutputStream, th);
                    throw th2;
                }
            }
            // Closes the archive on success; zipFiles also closes it in its own finally block.
            CloseUtils.closeFinally(zipOutputStream, null);
        } catch (FileNotFoundException e) {
            ExecutorService executorService = Logger.executor;
            e.printStackTrace();
            NoValue.INSTANCE.getClass();
            Logger.log("kotlin.Unit", false);
            return NoValue.INSTANCE;
        } catch (SecurityException e2) {
            ExecutorService executorService2 = Logger.executor;
            e2.printStackTrace();
            NoValue.INSTANCE.getClass();
            Logger.log("kotlin.Unit", false);
            return NoValue.INSTANCE;
        }
        return NoValue.INSTANCE;
    }
}
