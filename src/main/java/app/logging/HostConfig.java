/*
 * Builds a host identifier from two values in this app's manifest metadata, looked up under keys
 * taken from the string resources R.string.host and R.string.type. The two values are joined with
 * a dot and a fixed suffix is added. If either value is missing, MetadataNotFoundException is
 * thrown, and any checked exception reaches the caller unchanged through sneakyThrow.
 */
package app.logging;

import android.app.Application;
import android.os.BaseBundle;

import net.quaritor.smartbattery.zebra.R;
import net.quaritor.smartbattery.zebra.ZebraApplication;
import net.quaritor.xtsocket.error.build.MetadataNotFoundException;

public final class HostConfig {

    public static String getHostId() {
        try {
            Application context = ZebraApplication.Companion.getApplication();
            PackageManagerCompat packageManagerCompat = new PackageManagerCompat(context);
            String packageName = context.getPackageName();
            BaseBundle metaData = packageManagerCompat.getApplicationInfo(packageName).metaData;
            // The metadata key is the resource's text, not the resource id, so the manifest entry
            // must be named with that text.
            String host = metaData.getString(context.getResources().getString(R.string.host));
            if (host == null) {
                String hostKey = context.getResources().getString(R.string.host);
                throw new MetadataNotFoundException(hostKey);
            } else {
                String type = metaData.getString(context.getResources().getString(R.string.type));
                if (type == null) {
                    String typeKey = context.getResources().getString(R.string.type);
                    throw new MetadataNotFoundException(typeKey);
                } else {
                    // With host "a" and type "b" the result is "a.b:2024.0.3.39".
                    return host + "." + type + ":2024.0.3.39";
                }
            }
        } catch (Throwable th) {
            // Lets checked errors such as PackageManager.NameNotFoundException escape even though
            // getHostId declares no throws clause.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast is never checked, so the original throwable is thrown as is;
        // the RuntimeException return type only lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
