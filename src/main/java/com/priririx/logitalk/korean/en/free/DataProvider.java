/*
 * Opens one SQLite database that the bundled SQL script builds the first time it is opened. Every
 * public query runs one parameterized SELECT through query(), which turns its int arguments into
 * the string bind values rawQuery takes. getReadableDatabase opens the file lazily, so the first
 * query of a fresh install is the call that runs onCreate and loads the script. The version stays
 * at 1, so onCreate runs only when the database file does not exist yet.
 */
package com.priririx.logitalk.korean.en.free;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's sentences, words, meanings and pronunciations, in SQLite. The schema and the data
 * ship in assets/data.sql, which is run when the database is first made. Every query returns a
 * Cursor that its caller closes.
 */
public class DataProvider extends SQLiteOpenHelper {
    private final Context mContext;

    public DataProvider(Context context) {
        // The database file name and version 1 are fixed here, and no cursor factory is passed, so
        // the default cursors are used.
        super(context, "logitalk.db", null, 1);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            final InputStream in = mContext.getAssets().open("data.sql");
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            // Copies the whole asset into memory in 8 KB chunks, stopping when read returns -1 at
            // the end of the stream.
            for (int n; (n = in.read(buffer)) != -1;)
                out.write(buffer, 0, n);
            in.close();
            // Splits on a semicolon followed directly by a newline, so each statement in the
            // script must end its line with ';'. A semicolon in the middle of a line stays inside
            // its statement. Pieces that are only whitespace, such as the text after the last
            // statement, are skipped, because execSQL runs one statement per call.
            for (String statement : out.toString("UTF-8").split(";\n"))
                if (statement.trim().length() > 0)
                    db.execSQL(statement);
        } catch (IOException e) {
            // onCreate cannot throw IOException, so an unreadable asset fails database creation
            // with an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Binds the arguments in order to the ? marks. For example, query(sql, 2, 2) binds "2" and
     * "2". With no arguments the bind array is empty.
     */
    private Cursor query(String sql, int... args) {
        final String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++)
            values[i] = String.valueOf(args[i]);
        return getReadableDatabase().rawQuery(sql, values);
    }

    /** The tabs of one category, in tab order. */
    public Cursor getSubcategories(int categoryId) {
        return query("SELECT _id, name FROM subcategory WHERE category_id = ? ORDER BY _id", categoryId);
    }

    /** The sentences of one subcategory, in list order. */
    public Cursor getSentences(int subcategoryId) {
        return query("SELECT _id, sentence, translate, sound_id FROM sentence WHERE subcategory_id = ? ORDER BY _id", subcategoryId);
    }

    /** The words of a sentence, in order: their plain form, meaning and form in the sentence. */
    public Cursor getMeanings2(int sentenceId) {
        // priority gives each word's place in the sentence. getMeanings3 uses the same value to
        // pick out one word.
        return query("SELECT _id, word, meaning, word2, sound_id, priority FROM word WHERE sentence_id = ? ORDER BY priority", sentenceId);
    }

    /** The pronunciation line of one word of a sentence. */
    public Cursor getMeanings3(int sentenceId, int priority) {
        // word2 is renamed to word and pronounce_sound_id to sound_id, so this cursor is read the
        // same way as the one from getPronounces.
        return query("SELECT word2 AS word, pronounce, pronounce_sound_id AS sound_id FROM word WHERE sentence_id = ? AND priority = ?", sentenceId, priority);
    }

    /** The pronunciations of a sentence's words, in order. */
    public Cursor getPronounces(int sentenceId) {
        return query("SELECT word2 AS word, pronounce, pronounce_sound_id AS sound_id FROM word WHERE sentence_id = ? ORDER BY priority", sentenceId);
    }

    /** The meanings of a sentence's words, in order, for the show-all view. */
    public Cursor getMeanings(int sentenceId) {
        return query("SELECT word, meaning, sound_id FROM word WHERE sentence_id = ? ORDER BY priority", sentenceId);
    }
}
