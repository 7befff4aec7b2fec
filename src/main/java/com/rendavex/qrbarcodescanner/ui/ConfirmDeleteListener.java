/*
 * Final step of the two-step delete: deletes the record at the stored position from the database,
 * then removes it from the adapter's list and updates the list view.
 */
package com.rendavex.qrbarcodescanner.ui;

import android.content.DialogInterface;

public class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    public final DeleteClickListener parentListener;

    public ConfirmDeleteListener(DeleteClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RendaVexResult_adapter.getDb(parentListener.resultAdapter).
                deleteHistory(RendaVexResult_adapter.getItems(parentListener.resultAdapter).get(parentListener.position));
        RendaVexResult_adapter.getItems(parentListener.resultAdapter).remove(parentListener.position);
        parentListener.resultAdapter.notifyItemRemoved(parentListener.position);
        // A full rebind renumbers the "Scan No #" labels, which are derived from position.
        parentListener.resultAdapter.notifyDataSetChanged();
    }
}
