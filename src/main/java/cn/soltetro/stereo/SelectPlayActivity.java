/*
 * Lets the user pick one entry from the local collection table and returns its rid to the caller.
 * onCreate queries the table in myindex order and binds the name column to a one-line list. A tap
 * moves that same cursor to the tapped row to read rid. The cursor stays open while the activity
 * lives and is closed in onDestroy.
 */
package cn.soltetro.stereo;

import InternetRadio.all.R;
import InternetRadio.all.lib.BaseFragmentActivity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import cn.soltetro.utils.DatabaseHelper;

public class SelectPlayActivity extends BaseFragmentActivity {
    private Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_play);
        initTitleBar();
        setTitle(getString(R.string.select_play_title));
        // rowid is aliased to _id because SimpleCursorAdapter needs a column with that name.
        cursor = DatabaseHelper.getInstance(this).getReadableDatabase()
                .rawQuery("SELECT rowid AS _id, rid, name FROM collection ORDER BY myindex", null);
        ListView list = (ListView) findViewById(R.id.select_list);
        list.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, cursor, new String[] {"name"},
                new int[] {android.R.id.text1}, 0));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position equals the cursor row, because the adapter shows the cursor's
                // rows in query order without filtering.
                cursor.moveToPosition(position);
                // The caller receives rid as a String extra, together with RESULT_OK.
                setResult(RESULT_OK, new Intent().putExtra("rid", cursor.getString(cursor.getColumnIndex("rid"))));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The cursor is closed here and not right after the query, because the adapter keeps
        // reading from it while the list is shown.
        cursor.close();
        super.onDestroy();
    }
}
