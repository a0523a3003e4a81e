/*
 * Shows an explanation dialog before a runtime permission request. newInstance packs the message
 * resource, permission array, request code and refusal message into the fragment arguments, and
 * onCreateDialog reads them back to build the dialog. Because the values live in arguments rather
 * than fields, they survive the system recreating the fragment. OK asks the host activity for the
 * permissions, so the result arrives in that activity's onRequestPermissionsResult under the given
 * request code. Cancel only shows a short toast.
 */
package com.talnevel.camera;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

/**
 * 申请权限前的说明对话框：确定后申请权限，取消时提示未获得权限
 */
public class ConfirmationDialogFragment extends DialogFragment {

    private static final String ARG_MESSAGE = "message";
    private static final String ARG_PERMISSIONS = "permissions";
    private static final String ARG_REQUEST_CODE = "request_code";
    private static final String ARG_NOT_GRANTED_MESSAGE = "not_granted_message";

    /**
     * message and notGrantedMessage are string resource IDs, because they are passed to
     * setMessage(int) and Toast.makeText(int).
     */
    public static ConfirmationDialogFragment newInstance(int message, String[] permissions, int requestCode,
                                                         int notGrantedMessage) {
        ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE, message);
        args.putStringArray(ARG_PERMISSIONS, permissions);
        args.putInt(ARG_REQUEST_CODE, requestCode);
        args.putInt(ARG_NOT_GRANTED_MESSAGE, notGrantedMessage);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws if the fragment was created without arguments, so create it only
        // through newInstance.
        final Bundle args = requireArguments();
        return new AlertDialog.Builder(requireContext())
                .setMessage(args.getInt(ARG_MESSAGE))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String[] permissions = args.getStringArray(ARG_PERMISSIONS);
                        // The request is made on the activity rather than on this fragment, so
                        // only the activity's permission callback sees the result.
                        ActivityCompat.requestPermissions(requireActivity(), permissions, args.getInt(ARG_REQUEST_CODE));
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel requests nothing; this toast is the only feedback.
                        Toast.makeText(requireActivity(), args.getInt(ARG_NOT_GRANTED_MESSAGE), Toast.LENGTH_SHORT).show();
                    }
                })
                .create();
    }
}
