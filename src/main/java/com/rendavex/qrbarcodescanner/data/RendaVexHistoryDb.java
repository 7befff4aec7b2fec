/*
 * A SQLiteOpenHelper over one table: addHistory inserts a model's four strings as a new row,
 * getAllHistory reads every row ordered by id and copies each row id into its model, and
 * deleteHistory removes the row whose id the model carries. Ids come from AUTOINCREMENT, so they
 * rise with each insert and a deleted id is not handed out again.
 */
package com.rendavex.qrbarcodescanner.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The scan history: one row a scan, repeats included, listed in the order they were saved.
 */
public class RendaVexHistoryDb extends SQLiteOpenHelper {

    public RendaVexHistoryDb(Context context) {
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // getAllHistory reads columns by position (0 id, 1 title, 2 type, 3 date, 4 time), so
        // their order here must stay in step with that reader.
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, type TEXT, date TEXT, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addHistory(RendaVexHistoryModel model) {
        ContentValues values = new ContentValues();
        values.put("title", model.getTitle());
        values.put("type", model.getType());
        values.put("date", model.getDate());
        values.put("time", model.getTime());
        getWritableDatabase().insert("history", null, values);
    }

    public List<RendaVexHistoryModel> getAllHistory() {
        List<RendaVexHistoryModel> list = new ArrayList<>();
        // Null columns and selection select every column of every row; the last argument sorts by
        // id ascending.
        Cursor cursor = getReadableDatabase().query("history", null, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            RendaVexHistoryModel model = new RendaVexHistoryModel(cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4));
            model.id = cursor.getLong(0);
            list.add(model);
        }
        cursor.close();
        return list;
    }

    public void deleteHistory(RendaVexHistoryModel model) {
        // A model built by hand and never read back keeps id 0, which no AUTOINCREMENT row has, so
        // that call deletes nothing.
        getWritableDatabase().delete("history", "id = ?", new String[]{String.valueOf(model.id)});
    }
}
