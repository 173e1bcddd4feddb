package garnoto.bible;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The bible database, table bible(_id, text). It is created once from the app's own data,
 * assets/bible.sql, which holds one SQL statement a line.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "bible.db";
	private static final String DB_SCRIPT = "bible.sql";

	private final Context myContext;
	private SQLiteDatabase myDataBase;
	private List<String> statements;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		myContext = context;
	}

	/**
	 * Creates the database from the script unless it is already there. The script runs in
	 * onCreate, inside the helper's transaction, which also stores the version.
	 */
	public void createDatabase() throws IOException {
		if (myContext.getDatabasePath(DB_NAME).exists()) {
			return;
		}
		statements = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				myContext.getAssets().open(DB_SCRIPT), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (!line.trim().isEmpty() && !line.startsWith("--")) {
					statements.add(line);
				}
			}
		} finally {
			reader.close();
		}
		try {
			getWritableDatabase();
		} catch (SQLException e) {
			// A half-made file would pass the check above at the next start: drop it.
			myContext.deleteDatabase(DB_NAME);
			throw e;
		}
		close();
	}

	/**
	 * Opens the created database for reading; throws SQLException when it is not there.
	 */
	public void openDatabase() throws SQLException {
		myDataBase = SQLiteDatabase.openDatabase(myContext.getDatabasePath(DB_NAME).getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
	}

	public void closeDataBase() {
		if (myDataBase != null) {
			myDataBase.close();
		}
		close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String statement : statements) {
			db.execSQL(statement);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
