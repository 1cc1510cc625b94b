/*
 * Supplies search suggestions from the ECOLLOCATION table: each filter constraint runs a prefix
 * LIKE query, and each row shows the word with its type, with every case-insensitive occurrence of
 * the last typed text given a blue background. runQuery stores the constraint in lastQuery before
 * querying and bindView reads it, so highlighting follows the most recent filter. Row layouts are
 * picked from the theme preference as new rows are created.
 */
package wordlist.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FilterQueryProvider;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.bratedex.app.english.collocation.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utils.CollocationDatabase;
import helper.FontHelper;

// adapter for searching word in Edit text
public class SearchCursorAdapter extends CursorAdapter {
    String groupName = "";
    Cursor cursor;
    private String filterPrefix = "";

    FilterQueryProvider queryProvider;
    String lastQuery = "";

    public SearchCursorAdapter(Context context, Cursor cursor, String groupName) {
        super(context, cursor,false);
        this.cursor = cursor;

        this.groupName = groupName;

        queryProvider = new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {
                // With no constraint there is no query, and a null cursor is returned.
                if (constraint == null) {
                    return null;
                }
                // Stored before the query runs, so rows bound from the cursor this call returns
                // are highlighted against this text.
                lastQuery = constraint.toString();
                Cursor cursor = null;
                try {
                    String strFilter = constraint.toString();
                    CollocationDatabase dbhelper = CollocationDatabase.getInstance();
                    SQLiteDatabase database = dbhelper.getDatabase(mContext);
                    // A closed database leaves the cursor null.
                    if (database.isOpen()) {


                            // Typing "mak" binds the argument "mak%", so only words starting with
                            // mak match; SQLite's LIKE ignores case for ASCII letters by default.
                            cursor = database.rawQuery("SELECT _id, WORD , type FROM  " + "ECOLLOCATION" + " where WORD like ?  ", new String[]{strFilter + "%"});
                        }



                } catch (Exception ex) {
                    // Any failure is printed and a null cursor is returned.
                    ex.printStackTrace();
                }
                return cursor;

            }
        };
        setFilterQueryProvider(queryProvider);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView textView = view.findViewById(R.id.txtWord);
        String type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
        // WORD "decision" with type "noun" gives "decision (noun)", which is also the text
        // searched for highlights.
        String iconWord = cursor.getString(cursor.getColumnIndexOrThrow("WORD")) + " (" + type + ")";
        textView.setText(iconWord);
        textView.setTypeface(FontHelper.getTypeface(mContext,"fonts/RobotoCondensed-Regular.ttf"));

        // highlight every occurrence of the typed query
        SpannableString s = null;
        if (lastQuery != null && !lastQuery.isEmpty()) {
            s = new SpannableString(iconWord);
            // Quoting makes typed characters such as "." or "(" match literally, and case is
            // ignored, so "DE" still marks "de" in "decision".
            Pattern word = Pattern.compile(Pattern.quote(lastQuery), Pattern.CASE_INSENSITIVE);
            Matcher match = word.matcher(iconWord);
            int start = 0;
            int end = 0;
            BackgroundColorSpan span = new BackgroundColorSpan(Color.TRANSPARENT);
            end = s.length();
            // A transparent span covers the whole text first; the blue spans added below sit on
            // top of it for each match.
            s.setSpan(span,start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Each search resumes after the previous match's end, so "aa" in "aaa" marks only the
            // first two letters.
            while(match.find()) {
                span = new BackgroundColorSpan(Color.parseColor("#0288D1"));
                start = match.start();
                end = match.end();
                s.setSpan(span,start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // s is still null when lastQuery is null or empty, and the row shows the plain text.
        if (s != null) {
            textView.setText(s);
        } else {
            textView.setText(iconWord);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String theme = sharedPref.getString("theme_preference_updated", "1");
        View rowView = null;
        // "2" selects the night row layout; any other value, including the default "1", selects
        // the normal one.
        if(theme.equals("2")) {
            rowView = LayoutInflater.from(context).inflate(R.layout.search_item_row_night, parent, false);
        }
        else{
            rowView = LayoutInflater.from(context).inflate(R.layout.search_item_row, parent, false);
        }

        return rowView;
    }

}
