/*
 * Keeps every input in the fragment's arguments Bundle, filled by newInstance. The FragmentManager
 * can then recreate the dialog, for example after a rotation, with the same texts, theme, request
 * code and permissions. onCreateDialog reads these values back. The positive button sends the
 * permission request to the parent fragment, or to the activity when there is none, and that
 * host's onRequestPermissionsResult receives the answer. The negative button reports the
 * permissions as denied straight to the host.
 */
package com.alrevio.applibrary.easypermissions;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Arrays;

/**
 * Explains why permissions are needed. The positive button requests them from the host (the
 * parent fragment, else the activity); the negative one reports them denied to the host's
 * PermissionCallbacks.
 */
public class RationaleDialogFragment extends AppCompatDialogFragment {

    /**
     * A theme of 0 or less means the default dialog theme; see the check in onCreateDialog.
     */
    public static RationaleDialogFragment newInstance(@NonNull String positiveButton,
                                                      @NonNull String negativeButton,
                                                      @NonNull String rationaleMsg,
                                                      @StyleRes int theme,
                                                      int requestCode,
                                                      @NonNull String... permissions) {
        RationaleDialogFragment fragment = new RationaleDialogFragment();
        fragment.setArguments(arguments(positiveButton, negativeButton, rationaleMsg, theme, requestCode, permissions));
        return fragment;
    }

    /**
     * The keys written here must match the ones read back in onCreateDialog.
     */
    static Bundle arguments(String positiveButton, String negativeButton, String rationaleMsg,
                            int theme, int requestCode, String[] permissions) {
        Bundle bundle = new Bundle();
        bundle.putString("positiveButton", positiveButton);
        bundle.putString("negativeButton", negativeButton);
        bundle.putString("rationaleMsg", rationaleMsg);
        bundle.putInt("theme", theme);
        bundle.putInt("requestCode", requestCode);
        bundle.putStringArray("permissions", permissions);
        return bundle;
    }

    /** Shows the dialog unless the manager has already saved its state. */
    public void showDialog(FragmentManager manager, String tag) {
        // After the state is saved, show would throw IllegalStateException. Instead the call is
        // dropped here, so no dialog appears and no callback follows.
        if (manager.isStateSaved()) {
            return;
        }
        show(manager, tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Because the dialog cannot be cancelled, back and outside taps cannot close it; the user
        // must choose one of the two buttons.
        setCancelable(false);
        final Bundle args = requireArguments();
        final int requestCode = args.getInt("requestCode");
        final String[] permissions = args.getStringArray("permissions");
        int theme = args.getInt("theme");
        // Only a positive style id is used as a theme, so 0 or a negative value such as -1 falls
        // back to the context's default.
        AlertDialog.Builder builder = theme > 0
                ? new AlertDialog.Builder(requireContext(), theme) : new AlertDialog.Builder(requireContext());
        return builder.setMessage(args.getString("rationaleMsg"))
                .setPositiveButton(args.getString("positiveButton"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Fragment parent = getParentFragment();
                        // When the dialog belongs to a fragment, the request goes to that
                        // fragment, and its onRequestPermissionsResult gets the answer instead of
                        // the activity's.
                        if (parent != null) {
                            parent.requestPermissions(permissions, requestCode);
                        } else {
                            ActivityCompat.requestPermissions(requireActivity(), permissions, requestCode);
                        }
                    }
                })
                .setNegativeButton(args.getString("negativeButton"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If the fragment is already detached, getActivity returns null. The
                        // instanceof check then fails and nothing is reported.
                        Object host = getParentFragment() != null ? getParentFragment() : getActivity();
                        if (host instanceof EasyPermissions.PermissionCallbacks) {
                            ((EasyPermissions.PermissionCallbacks) host)
                                    .onPermissionsDenied(requestCode, Arrays.asList(permissions));
                        }
                    }
                })
                .create();
    }
}
