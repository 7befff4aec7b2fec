/*
 * Handles "Delete" on the first dialog by opening a second, non-cancelable "Are you sure?" dialog;
 * only its "Yes" reaches ConfirmDeleteListener, which reads this object's adapter and position.
 */
package com.rendavex.qrbarcodescanner.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DeleteClickListener implements DialogInterface.OnClickListener {

    public final RendaVexResult_adapter resultAdapter;
    /**
     * Row index captured when the row was bound; "No" on the second dialog just closes it.
     */
    public final int position;

    public DeleteClickListener(RendaVexResult_adapter resultAdapter, int position) {
        this.resultAdapter = resultAdapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Ask for a second confirmation before deleting
        new AlertDialog.Builder(RendaVexResult_adapter.getContext(resultAdapter))
                .setMessage("Are you sure?")
                .setCancelable(false)
                .setPositiveButton("Yes", new ConfirmDeleteListener(this))
                .setNegativeButton("No", null)
                .show();
    }
}
