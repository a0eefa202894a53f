package app.sticker.permission;

import android.content.Context;

import java.util.ArrayList;

/**
 * Gets the outcome of a PermissionHelper.check.
 */
public abstract class PermissionHandler {
    /** Every permission asked for is granted. */
    public abstract void onGranted();

    /**
     * These permissions were refused for good ("don't ask again"): only the settings can grant them.
     * Returns whether the handler dealt with it.
     */
    public boolean onBlocked(Context context, ArrayList<String> blockedList) {
        return false;
    }
}
