/*
 * Appends one prepared log text to a per-day file in Logger's log directory, and runs as a task on
 * Logger's single-thread executor. When it has to create that day's file it also prunes the
 * directory, deleting the single entry with the earliest last-modified time once more than seven
 * entries exist. The text is encoded as UTF-8 and written in append mode, and errors are rethrown
 * unchecked.
 */
package app.logging;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.io.CloseableKt;
import kotlin.text.Charsets;

public final class LogWriter implements Runnable {
    /**
     * Holds the full line as Logger builds it: timestamp prefix, message and trailing newline.
     */
    public final String log;

    public LogWriter(String log) {
        this.log = log;
    }

    @Override
    public void run() {
        try {
            File logDirectory = Logger.getLogDirectory();
            SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            // The name depends only on the date in the default time zone, so all lines from one
            // day go to the same file.
            String fileName = dateTimeFormat.format(new Date()) + ".txt";
            File logFile = new File(logDirectory, fileName);
            if (!logFile.exists()) {
                logFile.createNewFile();
                // Once more than seven log files exist, the oldest one is deleted
                String[] fileNames = Logger.getLogDirectory().list();
                // The count includes the file just created, so pruning starts when an eighth file
                // appears and brings the total back to seven.
                if (fileNames != null && fileNames.length > 7) {
                    // The scan starts from the first listed name because list() gives no order;
                    // the loop then keeps whichever entry has the smallest lastModified.
                    File oldestFile = new File(Logger.getLogDirectory(), fileNames[0]);
                    long oldestTimestamp = oldestFile.lastModified();

                    for (String name : fileNames) {
                        File currentFile = new File(Logger.getLogDirectory(), name);
                        long lastModified = currentFile.lastModified();
                        if (lastModified < oldestTimestamp) {
                            oldestTimestamp = lastModified;
                            oldestFile = currentFile;
                        }
                    }

                    if (!oldestFile.delete()) {
                        // Logger.log queues another LogWriter on the same single-thread executor,
                        // so this message is written only after the current task ends.
                        Logger.log("deleteOldLogFiles: Unable To delete", false);
                    }
                }
            }

            String text = this.log;
            Charset charset = Charsets.UTF_8;
            byte[] bytes = text.getBytes(charset);
            FileOutputStream fileStream = new FileOutputStream(logFile, true);

            try {
                fileStream.write(bytes);
            } catch (Throwable writeError) {
                // closeFinally closes the stream and attaches any close failure to writeError as a
                // suppressed exception.
                CloseableKt.closeFinally(fileStream, writeError);
                throw writeError;
            }

            CloseableKt.closeFinally(fileStream, null);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
