package com.rendavex.qrbarcodescanner.data;

/**
 * One saved scan. A model read from the database carries its row id, so deleting it removes that
 * row alone even when another row holds the same values.
 */
public class RendaVexHistoryModel {
    public long id;
    public String title, type, date, time;

    public RendaVexHistoryModel(String title, String type, String date, String time) {
        this.title = title;
        this.type = type;
        this.date = date;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
