/*
 * Lists the theme table and sets the selected flag of one row by id. Both reads return open
 * cursors that the caller must close.
 */
package com.zalvodor.localdatabase;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * theme dao
 * 
 */
public class ThemeDAO {
    private MyDataBaseAdapter mMyDataBaseAdapter;

    private String[] columns = new String[] { "theme_id", "theme_img", "theme_txt", "selected" };

    public ThemeDAO(MyDataBaseAdapter database) {
        mMyDataBaseAdapter = database;
    }

    public boolean setSelectedTheme(long rowId, int selected) {
        ContentValues args = new ContentValues();
        args.put("selected", selected);

        // Only the row with this id changes. Other rows keep their flag, so an earlier selection
        // is cleared only by a separate call with selected 0.
        String where = "theme_id = " + rowId;
        return mMyDataBaseAdapter.updateData("theme", where, args);

    }

    /**
     * Return a Cursor over all records
     */
    public Cursor getAllTheme() {
        String where = null;
        String groupby = null;
        String having = null;
        // A null order leaves the row order to the database.
        String orderByString = null;

        return mMyDataBaseAdapter.fetchDatas("theme", columns, where, groupby, having, orderByString);

    }

    /**
     * Return a Cursor over the selected theme
     */
    public Cursor getSelectedTheme() {
        // Matches every row whose selected value is 1, so the cursor may hold none, one or several
        // themes.
        String where = "selected=1";
        String groupby = null;
        String having = null;
        String orderByString = null;

        return mMyDataBaseAdapter.fetchDatas("theme", columns, where, groupby, having, orderByString);

    }

}
