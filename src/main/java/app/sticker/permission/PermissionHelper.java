package app.sticker.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

/**
 * Asks for the permissions not granted yet and reports the answer to a PermissionHandler. The request
 * goes through a fragment without a view, so the answer reaches it and not the activity.
 */
public class PermissionHelper {
    public static final int REQUEST_CODE = 6739;

    /** The system's own dialog asks the user: a rationale and options are not shown. */
    public static void check(Context context, String[] permissions, String rationale, Object options, PermissionHandler handler) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.handler = handler;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, "permissions").commit();
    }

    public static class RequestFragment extends Fragment {
        public String[] permissions;
        public PermissionHandler handler;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (handler == null) {
                // Recreated by the system without its request: nothing to report to.
                requireFragmentManager().beginTransaction().remove(this).commit();
            } else {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] asked, @NonNull int[] grantResults) {
            ArrayList<String> denied = new ArrayList<>();
            ArrayList<String> blocked = new ArrayList<>();
            for (int i = 0; i < asked.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(asked[i]);
                    if (!shouldShowRequestPermissionRationale(asked[i])) {
                        blocked.add(asked[i]);
                    }
                }
            }
            if (denied.isEmpty()) {
                handler.onGranted();
            } else if (!blocked.isEmpty()) {
                handler.onBlocked(requireActivity(), blocked);
            }
            requireFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
