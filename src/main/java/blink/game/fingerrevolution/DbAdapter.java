package blink.game.fingerrevolution;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DbAdapter {
	
    public static final String KEY_ROWID = "_id";
    public static final String KEY_DIFFICULTY = "difficulty";
    public static final String KEY_SONG = "song";
    public static final String KEY_HIGH_SCORE = "high_score";
    /**
     * KEY_HIGH_PERCENT and KEY_BPM are stored as 100 times the value, truncated; 87.456 is stored
     * as 8745 and read back as 87.45.
     */
    public static final String KEY_HIGH_PERCENT = "high_percent";  // stored as 100*X
    public static final String KEY_LETTER_SCORE = "letter_score";
    
    public static final String KEY_NAME = "name";
    public static final String KEY_PATH = "path";
    public static final String KEY_BPM = "bpm";  // stored as 100*X

    private static final String DATABASE_NAME = "data";
    private static final String DATABASE_TABLE_HIGH_SCORES = "high_scores";
    private static final String DATABASE_TABLE_CUSTOM_SONGS = "custom_songs";
    /**
     * Raising this number triggers onUpgrade on devices that already hold the database.
     */
    public static final int DATABASE_VERSION = 3;
    
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;
    
    private final Context mCtx;

    private static final String DATABASE_CREATE_HIGH_SCORES =
        "create table if not exists " + DATABASE_TABLE_HIGH_SCORES + " (" +
        		KEY_ROWID + " integer primary key autoincrement, " +
                KEY_DIFFICULTY + " text not null, " +
                KEY_SONG + " text not null, " +
                KEY_HIGH_SCORE + " int default 0, " +
                KEY_HIGH_PERCENT + " int default 0, " +
                KEY_LETTER_SCORE + " text not null);";
    
    private static final String DATABASE_CREATE_CUSTOM_SONGS =
        "create table if not exists " + DATABASE_TABLE_CUSTOM_SONGS + " (" +
				KEY_ROWID + " integer primary key autoincrement, " +
                KEY_PATH + " text unique, " +
                KEY_NAME + " text unique, " +
                KEY_BPM + " int default 0);";
    

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE_HIGH_SCORES);
            db.execSQL(DATABASE_CREATE_CUSTOM_SONGS);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	// Only an upgrade from version 1 drops the high score table; the create statements use
        	// "if not exists", so other tables and rows are kept.
        	if (oldVersion == 1) {
        		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_HIGH_SCORES);
        	}
        	onCreate(db);
        }
    }
    
    /**
     * Constructor - takes the context to allow the database to be
     * opened/created
     * 
     * @param ctx the Context within which to work
     */
    public DbAdapter(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Open the database. If it cannot be opened, try to create a new
     * instance of the database. If it cannot be created, throw an exception to
     * signal the failure
     * 
     * @return this (self reference, allowing this to be chained in an
     *         initialization call)
     * @throws SQLException if the database could be neither opened nor created
     */
    public DbAdapter open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    public Cursor fetchAllHighScores() {

        return mDb.query(true, DATABASE_TABLE_HIGH_SCORES, new String[] {KEY_ROWID, KEY_DIFFICULTY, KEY_SONG, KEY_HIGH_SCORE, KEY_HIGH_PERCENT, KEY_LETTER_SCORE}, 
        			null, null, null, null, null, null);
    }
    
    public List<HighScore> getAllHighScores() {
    	Cursor cursor = fetchAllHighScores();
    	// An empty table leaves the cursor after the last row at once, so an empty list comes
    	// back.
    	cursor.moveToFirst();
    	List<HighScore> highScores = new ArrayList<HighScore>();
    	while (!cursor.isAfterLast()) {
    	  HighScore hs = createHighScoreObj(cursor);
    	  highScores.add(hs);
    	  cursor.moveToNext();
    	}
    	
    	// make sure to close the cursor
    	cursor.close();
    	return highScores;
    	
    }
    
    /**
     * Return the high score for the given combination of difficulty and song.
     * 
     * @return the matching high score, or null if none is stored
     */
    public HighScore fetchHighScore(Difficulty difficulty, Song song) {
        Cursor cursor = mDb.query(DATABASE_TABLE_HIGH_SCORES, 
				new String[] {KEY_ROWID, KEY_DIFFICULTY, KEY_SONG, KEY_HIGH_SCORE, KEY_HIGH_PERCENT, KEY_LETTER_SCORE}, 
				KEY_DIFFICULTY + " = ? and " + KEY_SONG + " = ?", 
				new String[] { difficulty + "", song.getDbName() + "" }, 
				null, null, null);

        HighScore highScore = null;
        if (cursor != null) {
        	cursor.moveToFirst();
        	if (cursor.isAfterLast()) {
        		cursor.close();
        	} else {
        		// Only the first matching row is read if more than one row holds the same
        		// difficulty and song.
        		highScore = createHighScoreObj(cursor);
            	cursor.close();
        	}
        }
        
        return highScore;
    }

    /**
     * Given a cursor, create a new HighScore object using that cursor's data.
     */
    private HighScore createHighScoreObj(Cursor mCursor) {
    	HighScore highScore = new HighScore();
    	
    	highScore.id = mCursor.getInt(mCursor.getColumnIndexOrThrow(KEY_ROWID));
    	
    	// get and set difficulty for this High Score record
    	String difficultyStr = mCursor.getString(mCursor.getColumnIndexOrThrow(KEY_DIFFICULTY));
    	// valueOf throws if the stored text is not an enum constant name.
    	highScore.difficulty = Difficulty.valueOf(difficultyStr);
    	
    	// get and set song for this High Score record (song is either from std library or custom uploaded)
    	String songStr = mCursor.getString(mCursor.getColumnIndexOrThrow(KEY_SONG));
    	// Can be null when the custom song has since been deleted.
    	highScore.song = loadSong(songStr);  // load given song
    	
    	highScore.highScore = mCursor.getInt(mCursor.getColumnIndexOrThrow(KEY_HIGH_SCORE));
    	highScore.highPercent = mCursor.getInt(mCursor.getColumnIndexOrThrow(KEY_HIGH_PERCENT)) / 100.0;
    	
    	String letterScoreStr = mCursor.getString(mCursor.getColumnIndexOrThrow(KEY_LETTER_SCORE));
    	highScore.letterScore = LetterGrade.valueOf(letterScoreStr);
    	
    	return highScore;
    }
    
    
    /**
     * Update the high score for the given combination of difficulty and song.
     * Return whether the score was updated or not.
     */
    public boolean updateScores(HighScore newScore) {
    	// Replaces a stored record only when the new score is strictly higher; a tie keeps the old
    	// record, including its percent and grade.
    	HighScore dbScore = fetchHighScore(newScore.difficulty, newScore.song);
    	if (dbScore == null) {
    		insertHighScore(newScore);
    		return true;
    	} else {
    		if (newScore.highScore > dbScore.highScore) {
    			updateHighScore(newScore);
    			return true;
    		}
    		return false;
    	}
    }

    /**
     * Create a new high score using the combination of difficulty and song as the key.
     * If the high score is successfully created return the new
     * rowId for it, otherwise return a -1 to indicate failure.
     * 
     * @return rowId or -1 if failed
     */
    public long insertHighScore(HighScore highScore) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_DIFFICULTY, highScore.difficulty.toString());
        initialValues.put(KEY_SONG, highScore.song.getDbName());
        initialValues.put(KEY_HIGH_SCORE, highScore.highScore);
        // The cast truncates rather than rounds.
        initialValues.put(KEY_HIGH_PERCENT, (int)(highScore.highPercent * 100));
        initialValues.put(KEY_LETTER_SCORE, highScore.letterScore.toString());

        return mDb.insert(DATABASE_TABLE_HIGH_SCORES, null, initialValues);
    }

    /**
     * Update the high score using the details provided. The high score to be updated is
     * specified using the combination of difficulty and song.
     * 
     * @return true if the high score was successfully updated, false otherwise
     */
    public boolean updateHighScore(HighScore highScore) {
        ContentValues args = new ContentValues();
        args.put(KEY_DIFFICULTY, highScore.difficulty.toString());
        args.put(KEY_SONG, highScore.song.getDbName());
        args.put(KEY_HIGH_SCORE, highScore.highScore);
        args.put(KEY_HIGH_PERCENT, (int)(highScore.highPercent * 100));
        args.put(KEY_LETTER_SCORE, highScore.letterScore.toString());

        return mDb.update(DATABASE_TABLE_HIGH_SCORES, args, KEY_DIFFICULTY + " = ? and " + KEY_SONG + " = ?",
        		new String[] { highScore.difficulty + "", highScore.song.getDbName() + "" }) > 0;
    }

    /**
     * Store a new custom song.
     * If the song is successfully created return the new
     * rowId for it, otherwise return a -1 to indicate failure.
     * 
     * @return rowId or -1 if failed
     */
    public long insertSong(Song song) {
        ContentValues initialValues = new ContentValues();
        // The song's Db name goes in the path column, which fetchCustomSong and loadSong search.
        initialValues.put(KEY_PATH, song.getDbName());
        initialValues.put(KEY_NAME, song.getDisplayName());
        initialValues.put(KEY_BPM, (int)(song.getBpm() * 100));

        // Both path and name are unique, so a duplicate of either makes insert return -1.
        return mDb.insert(DATABASE_TABLE_CUSTOM_SONGS, null, initialValues);
    }

    
    public Cursor fetchAllCustomSongs() {
        // Ordered by name, which sets the order of custom songs in the song list.
        return mDb.query(true, DATABASE_TABLE_CUSTOM_SONGS, new String[] {KEY_ROWID, KEY_PATH, KEY_NAME, KEY_BPM}, 
        			null, null, null, null, KEY_NAME, null);
    }
    
    /**
     * Get the list of custom uploaded songs.
     */
    public List<Song> getAllCustomSongs() {
    	Cursor cursor = fetchAllCustomSongs();
    	cursor.moveToFirst();
    	List<Song> songs = new ArrayList<Song>();
    	while (!cursor.isAfterLast()) {
    	  Song song = createCustomSongObj(cursor);
    	  songs.add(song);
    	  cursor.moveToNext();
    	}
    	
    	// make sure to close the cursor
    	cursor.close();
    	return songs;
    }

    /**
     * Given a cursor, create a new Song object using that cursor's data.
     */
    private Song createCustomSongObj(Cursor mCursor) {
     	Long id = mCursor.getLong(mCursor.getColumnIndexOrThrow(KEY_ROWID));
    	String dbName = mCursor.getString(mCursor.getColumnIndexOrThrow(KEY_PATH));
    	String displayName = mCursor.getString(mCursor.getColumnIndexOrThrow(KEY_NAME));
    	Double bpm = mCursor.getInt(mCursor.getColumnIndexOrThrow(KEY_BPM)) / 100.0;

    	// Custom songs are built with a null fourth argument and a final flag of true.
    	Song song = new Song(id, dbName, displayName, null, bpm, true);
    	return song;
    }
    
    /**
     * Return the custom song stored under the given Db name.
     * 
     * @return the matching song, or null if none is stored
     */
    public Song fetchCustomSong(String dbName) {
        Cursor cursor = mDb.query(DATABASE_TABLE_CUSTOM_SONGS, new String[] {KEY_ROWID, KEY_PATH, KEY_NAME, KEY_BPM}, 
				KEY_PATH + " = ?", new String[] {dbName}, null, null, null);

        Song song = null;
        if (cursor != null) {
        	cursor.moveToFirst();
        	if (cursor.isAfterLast()) {  // didn't find a row with that path
        		cursor.close();
        	} else {
        		song = createCustomSongObj(cursor);
            	cursor.close();
        	}
        }

        return song;
    	
    }

    /**
     * Return a song given this Db name.  This can be a standard library song or a custom uploaded song.
     */
    public Song loadSong(String dbName) {
    	Iterator<Song> iterator = Main.songs.iterator();
    	while (iterator.hasNext()) {
    		Song song = iterator.next();
    		// Standard songs are checked first, ignoring case; only when none matches is the
    		// custom table searched, and that search is case-sensitive.
    		if (song.getDbName().equalsIgnoreCase(dbName)) {
    			return song;
    		}
    	}

    	return fetchCustomSong(dbName);
    }
    
    /**
     * Delete the custom song with the given rowId
     * 
     * @param rowId id of song to delete
     * @return true if deleted, false otherwise
     */
    public boolean deleteCustomSong(Long rowId) {
        // The id is placed straight into the where clause; a null rowId makes the clause
        // "_id=null", which matches no row.
        return mDb.delete(DATABASE_TABLE_CUSTOM_SONGS, KEY_ROWID + "=" + rowId, null) > 0;
    }
}
