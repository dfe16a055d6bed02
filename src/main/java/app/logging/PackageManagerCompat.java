/*
 * Wraps PackageManager lookups for this app's context. On API 33 and later it uses the overloads
 * that take flag objects, and on older releases the int-flag overloads. getApplicationInfo asks
 * for manifest metadata, which HostConfig reads, and declares NameNotFoundException.
 * getPackageInfo asks for no extra data and rethrows any failure unchecked.
 */
package app.logging;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class PackageManagerCompat {

    public final Context context;

    public PackageManagerCompat(Application context) {
        this.context = context;
    }

    public final ApplicationInfo getApplicationInfo(String packageName) throws PackageManager.NameNotFoundException {
        ApplicationInfo applicationInfo;
        // The flag-object overloads exist only from API 33, so older devices must take the
        // int-flag branch.
        if (Build.VERSION.SDK_INT >= 33) {
            applicationInfo = this.context.getPackageManager().getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA));
        } else {
            applicationInfo = this.context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        }

        return applicationInfo;
    }

    public final PackageInfo getPackageInfo(String packageName) {
        try {
            PackageInfo packageInfo;
            if (Build.VERSION.SDK_INT >= 33) {
                // Flags of 0 return only the basic package fields, with no components or
                // signatures.
                packageInfo = this.context.getPackageManager().getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0));
            } else {
                packageInfo = this.context.getPackageManager().getPackageInfo(packageName, 0);
            }

            return packageInfo;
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
