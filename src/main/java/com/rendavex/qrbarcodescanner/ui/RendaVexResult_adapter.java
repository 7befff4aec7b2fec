/*
 * RecyclerView adapter for the scan history list. Each row shows a record's title, date and time
 * and a 1-based scan number. Its search button opens RendaVexScanResult_page with the record's
 * title and type, and its share button opens a share chooser. Its delete button starts a
 * two-dialog confirmation handled by DeleteClickListener and ConfirmDeleteListener, which reach
 * the list, context and database through the static getters here.
 */
package com.rendavex.qrbarcodescanner.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.rendavex.qrbarcodescanner.R;
import com.rendavex.qrbarcodescanner.data.RendaVexHistoryDb;
import com.rendavex.qrbarcodescanner.data.RendaVexHistoryModel;

import java.util.List;

public class RendaVexResult_adapter extends RecyclerView.Adapter<RendaVexResult_adapter.viewHolder> {

    /**
     * Backing list supplied by the caller and shared with the delete listeners, which remove
     * entries from it directly; the row count follows its size.
     */
    public List<RendaVexHistoryModel> mItems;
    public Context context;
    /**
     * Assigned on each bind, so it is set by the time any row's delete button can be pressed.
     */
    public RendaVexHistoryDb db;

    public RendaVexResult_adapter(List<RendaVexHistoryModel> mItems, Context context) {
        this.mItems = mItems;
        this.context = context;
    }

    /**
     * Static accessors used by the dialog listeners; each simply returns the adapter's field.
     */
    public static Context getContext(RendaVexResult_adapter resultAdapter) {
        return resultAdapter.context;
    }

    public static List<RendaVexHistoryModel> getItems(RendaVexResult_adapter resultAdapter) {
        return resultAdapter.mItems;
    }

    public static RendaVexHistoryDb getDb(RendaVexResult_adapter resultAdapter) {
        return resultAdapter.db;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.rendavex_history_item, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final viewHolder holder, final int position) {

        // position is captured in the click listeners below; after a deletion,
        // notifyDataSetChanged rebinds rows so these captured values match the shortened list.
        final RendaVexHistoryModel model = mItems.get(position);

        String dateTime = model.getDate() + " " + model.getTime();
        db = new RendaVexHistoryDb(context);
        // Stores the title and type on the holder so the search button, wired once in the
        // constructor, sends the values of whichever record the holder currently shows.
        holder.title = model.getTitle();
        holder.getTitleText().setText(model.getTitle());
        holder.type = model.getType();
        holder.getDate().setText(dateTime);
        // Displays position + 1, so the first row reads "Scan No # 1".
        holder.scanNoText.setText("Scan No # " + (position + 1));
        holder.getDeleteButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActionsDialog(position);
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShareDialog(model.getTitle());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


    public class viewHolder extends RecyclerView.ViewHolder {

        /**
         * Views are looked up once per holder and reused as the holder is rebound to other
         * records.
         */
        public TextView mTitleText;
        public TextView date;
        public ImageView delete;
        public ImageView searchButton;
        public ImageView shareButton;
        public String title;
        public String type;
        public TextView scanNoText;


        public viewHolder(@NonNull View itemView) {
            super(itemView);
            mTitleText = itemView.findViewById(R.id.recycle_title);
            date = itemView.findViewById(R.id.recycle_date_time);
            delete = itemView.findViewById(R.id.delete_result);
            searchButton = itemView.findViewById(R.id.search);
            shareButton = itemView.findViewById(R.id.share);
            scanNoText = itemView.findViewById(R.id.txt_scan_no);

            // Set in the constructor rather than in onBindViewHolder; it reads the title and type
            // fields at click time.
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, RendaVexScanResult_page.class);
                    intent.putExtra("result", title);
                    intent.putExtra("type", type);
                    context.startActivity(intent);
                }
            });
        }

        public TextView getTitleText() {
            return mTitleText;
        }

        public TextView getDate() {
            return date;
        }

        public ImageView getDeleteButton() {
            return delete;
        }

    }

    /**
     * First dialog of the delete flow: "Delete" hands the adapter and position to
     * DeleteClickListener, and "Cancel" just closes it. It cannot be dismissed by tapping outside
     * or by Back.
     */
    private void showActionsDialog(final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Want to delete record? ");
        builder.setCancelable(false);

        builder.setPositiveButton("Delete", new DeleteClickListener(RendaVexResult_adapter.this, position));
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();

    }

    /**
     * Builds a plain-text ACTION_SEND with the scan result, the app name and a Play Store link
     * built from the package name, and lets the user pick the target app.
     */
    private void openShareDialog(String scan_result) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        String playstoreURL = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        intent.setType("text/plain");
        String shareText = "Scan Result: " + scan_result + "." +
                "\nCheck Out " + context.getResources().getString(R.string.app_name)
                + "\n Link: " + playstoreURL + " \n #Barcode #Android";
        intent.putExtra(Intent.EXTRA_SUBJECT, "Barcode Reader Android App");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        context.startActivity(Intent.createChooser(intent, "Share"));
    }

}
