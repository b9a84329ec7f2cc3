// Stand-in for androidx.core.content.PermissionChecker (androidx.core): a permission counts as granted
// when the process holds it and its app-op, if any, is allowed.
package androidx.core.content;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public final class PermissionChecker {
    public static final int PERMISSION_GRANTED = PackageManager.PERMISSION_GRANTED;
    public static final int PERMISSION_DENIED = PackageManager.PERMISSION_DENIED;
    public static final int PERMISSION_DENIED_APP_OP = PackageManager.PERMISSION_DENIED - 1;

    private PermissionChecker() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        int pid = Process.myPid();
        int uid = Process.myUid();
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return PERMISSION_DENIED;
        }
        String op = AppOpsManager.permissionToOp(permission);
        if (op == null) return PERMISSION_GRANTED;
        AppOpsManager ops = context.getSystemService(AppOpsManager.class);
        if (ops == null) return PERMISSION_GRANTED;
        int mode = ops.unsafeCheckOpNoThrow(op, uid, context.getPackageName());
        // This stub also counts MODE_FOREGROUND as granted, whereas androidx returns
        // PERMISSION_DENIED_APP_OP for any mode other than MODE_ALLOWED.
        return mode == AppOpsManager.MODE_ALLOWED || mode == AppOpsManager.MODE_FOREGROUND
                ? PERMISSION_GRANTED : PERMISSION_DENIED_APP_OP;
    }
}
