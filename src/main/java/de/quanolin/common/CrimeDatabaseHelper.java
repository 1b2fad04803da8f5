/*
 * Manages a prebuilt SQLite database that ships in the assets and is copied byte for byte into the
 * app's database directory, so the helper's own schema callbacks are not used. prepareDatabase
 * must run first. It copies the file when none exists, or when the app's version code exceeds the
 * highest version code in the changelog table. Around a recopy it buffers each row's solved and
 * unlocked flags by id and writes them back afterwards. It also opens the shared handle that every
 * public query and update uses, and each of them reopens by path if the handle was closed. Text
 * columns are picked by whether the default locale's language is German.
 */
package de.quanolin.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.quanolin.crimescene.CrimeScene;
import de.quanolin.crimescene.CrimeSceneSummary;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Class for accessing the database.
 *
 */
public class CrimeDatabaseHelper extends SQLiteOpenHelper
{
    /**
     * Solved and unlocked flags keyed by crime id, filled just before a recopy and replayed
     * afterwards; entries are never cleared, so a later fill only overwrites the ids it sees
     * again.
     */
    private HashMap<Integer, Boolean> solvedBuffer = new HashMap<Integer, Boolean>();
    private HashMap<Integer, Boolean> unlockedBuffer = new HashMap<Integer, Boolean>();

    /**
     * Used for the package name, the asset file and the version lookup.
     */
    private final Context context;
    /**
     * The one read-write handle shared by all queries and updates; it stays null until
     * prepareDatabase opens it, so prepareDatabase must be called before any public query or
     * update.
     */
    private SQLiteDatabase database;

    public CrimeDatabaseHelper(Context context)
    {
        // Version 1 together with the empty onCreate and onUpgrade means the helper only creates
        // the empty database file, and the real schema comes from the copied asset.
        super(context, DbConstants.databaseFileName, null, 1);

        this.context = context;
    }

    private static ArrayList<CrimeScene> readCrimes(Cursor cursor)
    {
        // Builds one CrimeScene per row and closes the cursor, so each call needs a fresh cursor;
        // an empty cursor yields an empty list because isAfterLast is already true after
        // moveToFirst.
        Locale locale = Locale.getDefault();

        ArrayList<CrimeScene> result = new ArrayList<CrimeScene>();

        cursor.moveToFirst();

        while (cursor.isAfterLast() == false)
        {
            int idIndex = cursor.getColumnIndex(DbConstants.idColumn);
            int displayIdIndex = cursor.getColumnIndex(DbConstants.displayIdColumn);
            // Locale.GERMAN.toString() is "de", so a default locale such as de_AT selects the _DE
            // title, question and answer columns, while fr_FR or en_US selects the _EN ones.
            int titleIndex = cursor.getColumnIndex(locale.getLanguage().equals(Locale.GERMAN.toString()) ? DbConstants.titleDeColumn : DbConstants.titleEnColumn);
            int questionIndex = cursor.getColumnIndex(locale.getLanguage().equals(Locale.GERMAN.toString()) ? DbConstants.questionDeColumn : DbConstants.questionEnColumn);
            int answerIndex = cursor.getColumnIndex(locale.getLanguage().equals(Locale.GERMAN.toString()) ? DbConstants.answerDeColumn : DbConstants.answerEnColumn);
            int imageIndex = cursor.getColumnIndex(DbConstants.imageColumn);
            int solvedIndex = cursor.getColumnIndex(DbConstants.solvedColumn);
            int authorIndex = cursor.getColumnIndex(DbConstants.authorColumn);
            int availableIndex = cursor.getColumnIndex(DbConstants.availableColumn);

            CrimeScene crime = new CrimeScene(cursor.getInt(idIndex), cursor.getString(titleIndex));

            crime.number = cursor.getString(displayIdIndex);
            crime.question = cursor.getString(questionIndex);
            crime.answer = cursor.getString(answerIndex);
            crime.imageName = cursor.getString(imageIndex);
            // Flags are stored as integers, and only exactly 1 counts as true.
            crime.solved = cursor.getInt(solvedIndex) == 1;
            crime.author = cursor.getString(authorIndex);
            // The unlocked field is read from the AVAILABLE column, whereas the query filters and
            // the restore step use the UNLOCKED column.
            crime.unlocked = cursor.getInt(availableIndex) == 1;

            cursor.moveToNext();

            result.add(crime);
        }

        cursor.close();

        return result;
    }

    /**
     * Probes for the copied file by opening it read-only at the fixed path; a missing or
     * unreadable file raises SQLiteException, which is logged and reported as false, and an
     * existing file is closed again at once.
     */
    private boolean checkDatabase()
    {
        SQLiteDatabase checkDB = null;

        try
        {
            String database = AppUtils.getDatabasePath(context.getPackageName()) + DbConstants.databaseFileName;

            checkDB = SQLiteDatabase.openDatabase(database, null, SQLiteDatabase.OPEN_READONLY);
        }
        catch (SQLiteException e)
        {
            Log.e("Error in checkDatabase", e.getMessage());
        }

        if (checkDB == null)
        {
            Log.i("DatabaseHelper", "Database doesn't exist.");

            return false; // checkDB = null, database doesn't exist yet
        }
        else
        {
            Log.i("DatabaseHelper", "Database already exists.");

            checkDB.close();

            return true;
        }
    }

    private int getDatabaseVersion()
    {
        // Stays -1 when the query fails, for example when the changelog table is absent, which
        // makes prepareDatabase recopy for any app version code of 0 or more.
        int result = -1;

        try
        {
            // The highest changelog version code counts as the database's version; for example,
            // rows with 10, 11 and 12 give 12.
            String query = "SELECT MAX(" + DbConstants.versionCodeColumn + ") AS " + DbConstants.versionCodeColumn + " FROM " + DbConstants.changelogsTable;

            Cursor cursor = database.rawQuery(query, null);

            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(DbConstants.versionCodeColumn);

            result = cursor.getInt(columnIndex);

            cursor.close();
        }
        catch (SQLiteException ex)
        {
            Log.e("DataBaseHelper", ex.getMessage());
        }

        return result;
    }

    /**
     * Reads each row's id and solved flag from the still-open old database, so it must run before
     * close and copyDatabase replace the file.
     */
    private void bufferSolvedAttribute()
    {
        try
        {
            Cursor cursor = database.query(DbConstants.crimesTable, new String[]{ DbConstants.idColumn, DbConstants.solvedColumn }, null, null, null, null, null);

            cursor.moveToFirst();

            while (cursor.isAfterLast() == false)
            {
                int idIndex = cursor.getColumnIndex(DbConstants.idColumn);
                int solvedIndex = cursor.getColumnIndex(DbConstants.solvedColumn);

                solvedBuffer.put(cursor.getInt(idIndex), cursor.getInt(solvedIndex) == 1);

                cursor.moveToNext();
            }

            cursor.close();
        }
        catch (SQLException ex)
        {
            Log.e("Error in bufferSolvedAttribute", ex.getMessage());
        }
    }

    /**
     * Same scan as bufferSolvedAttribute, but for the UNLOCKED column.
     */
    private void bufferUnlockedAttribute()
    {
        try
        {
            Cursor cursor = database.query(DbConstants.crimesTable, new String[]{ DbConstants.idColumn, DbConstants.unlockedColumn }, null, null, null, null, null);

            cursor.moveToFirst();

            while (cursor.isAfterLast() == false)
            {
                int idIndex = cursor.getColumnIndex(DbConstants.idColumn);
                int unlockedIndex = cursor.getColumnIndex(DbConstants.unlockedColumn);

                unlockedBuffer.put(cursor.getInt(idIndex), cursor.getInt(unlockedIndex) == 1);

                cursor.moveToNext();
            }

            cursor.close();
        }
        catch (SQLException ex)
        {
            Log.e("Error in bufferUnlockedAttribute", ex.getMessage());
        }
    }

    /**
     * Writes each buffered flag back through setSolved; ids that no longer exist in the new file
     * update zero rows and are dropped.
     */
    private void restoreSolved()
    {
        for (Map.Entry<Integer, Boolean> entry : solvedBuffer.entrySet())
        {
            setSolved(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Updates inline instead of through a setter, with the same id match and the same reopen check
     * as setSolved.
     */
    private void restoreUnlocked()
    {
        for (Map.Entry<Integer, Boolean> entry : unlockedBuffer.entrySet())
        {
            int id = entry.getKey();
            boolean unlocked = entry.getValue();

            ContentValues args = new ContentValues();

            args.put(DbConstants.unlockedColumn, unlocked);

            if (database.isOpen() == false)
            {
                openDatabase();
            }

            database.update(DbConstants.crimesTable, args, DbConstants.idColumn + "=?", new String[]{ Integer.toString(id) });
        }
    }

    /**
     * Overwrites the database file with the asset copy in 1024-byte chunks; the target directory
     * must already exist, which the existing file guarantees on upgrade and getReadableDatabase
     * guarantees on first run.
     */
    private void copyDatabase() throws IOException
    {
        Log.i("DataBaseHelper", "Copying database...");

        // Open local db of bytes as the input stream
        InputStream inputStream = context.getAssets().open(DbConstants.databaseFileName);

        // Path to the just created empty db
        String output = AppUtils.getDatabasePath(context.getPackageName()) + DbConstants.databaseFileName;

        // Open the empty db as the output stream
        OutputStream outputStream = new FileOutputStream(output);

        // transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        while ((length = inputStream.read(buffer)) > 0)
        {
            outputStream.write(buffer, 0, length);
        }

        // Close the streams
        outputStream.flush();
        outputStream.close();
        inputStream.close();
    }

    /**
     * Opens the copied file read-write at the fixed path and replaces the shared handle; every
     * public method calls it when the handle reports closed.
     */
    private void openDatabase()
    {
        Log.i("DataBaseHelper", "Open database");

        String output = AppUtils.getDatabasePath(context.getPackageName()) + DbConstants.databaseFileName;
        database = SQLiteDatabase.openDatabase(output, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * The boolean is stored as 1 or 0, matching the readers' == 1 test; returns the number of rows
     * changed, which is 0 when no row has that id.
     */
    public final int setSolved(int id, boolean solved)
    {
        ContentValues args = new ContentValues();

        args.put(DbConstants.solvedColumn, solved);

        if (database.isOpen() == false)
            openDatabase();

        return database.update(DbConstants.crimesTable, args, DbConstants.idColumn + "=?", new String[]{ Integer.toString(id) });
    }

    /**
     * Returns only unlocked crimes whose solved flag matches; false becomes the argument "0", so
     * the filter reads SOLVED=0 AND UNLOCKED=1.
     */
    public final ArrayList<CrimeScene> getCrimesBySolved(boolean solved)
    {
        if (database.isOpen() == false)
            openDatabase();

        return readCrimes(database.query(
            DbConstants.crimesTable,
            null,
            DbConstants.solvedColumn + "=? AND " + DbConstants.unlockedColumn + "=1",
            new String[] { Integer.toString(solved ? 1 : 0) },
            null,
            null,
            null));
    }

    /**
     * Returns true when a fresh copy of the asset was installed and false when the existing file
     * was kept. For example, app version code 12 against a highest changelog code of 11 buffers
     * the flags, recopies and restores them, while 12 against 12 leaves the file alone. A copy
     * failure is rethrown as Error.
     */
    public final boolean prepareDatabase()
    {
        if (checkDatabase())
        {
            // Open existing database
            openDatabase();

            // Check existing version

            int appVersionCode = AppUtils.getVersionCode(context, CrimeDatabaseHelper.class);

            int databaseVersionCode = getDatabaseVersion();

            Log.i("DataBaseHelper", "appVersionCode: " + appVersionCode + ", databaseVersionCode: " + databaseVersionCode);

            if (appVersionCode > databaseVersionCode)
            {
                bufferSolvedAttribute();
                bufferUnlockedAttribute();

                try
                {
                    // The old handle must be closed before the file is overwritten and reopened;
                    // the buffers already hold the flags that the copy discards.
                    close();
                    copyDatabase();
                    openDatabase();
                }
                catch (IOException e)
                {
                    throw new Error("Error copying database");
                }

                // Restoring only after openDatabase writes the saved progress into the new file
                // rather than the replaced one.
                restoreSolved();
                restoreUnlocked();

                return true;
            }

            // Database already exists
            return false;
        }
        else
        {
            // Create database before copying

            getReadableDatabase().close();

            try
            {
                // The getReadableDatabase call above lets the helper create an empty file and its
                // directory, so copyDatabase has a place to write.
                copyDatabase();

                // Open newly copied database
                openDatabase();

                return true;
            }
            catch (IOException e)
            {
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Clears the solved flag on every row currently set to 1 and returns how many rows changed;
     * the unlocked state is left as it is.
     */
    public final int resetSolved()
    {
        ContentValues args = new ContentValues();

        args.put(DbConstants.solvedColumn, false);

        if (database.isOpen() == false)
            openDatabase();

        return database.update(DbConstants.crimesTable, args, DbConstants.solvedColumn + "=?", new String[]{ Integer.toString(1) });
    }

    /**
     * Returns every unlocked crime, whatever its solved state.
     */
    public final ArrayList<CrimeScene> getUnlockedCrimes()
    {
        if (database.isOpen() == false)
            openDatabase();

        return readCrimes(database.query(
            DbConstants.crimesTable,
            null,
            DbConstants.unlockedColumn+"=1",
            null,
            null,
            null,
            null));
    }

    /**
     * Closes the shared handle and then the helper's own; prepareDatabase relies on this to
     * release the file before copying over it.
     */
    @Override
    public synchronized void close()
    {
        Log.i("DataBaseHelper", "Closing database");

        if (database != null)
            database.close();

        super.close();
    }

    /**
     * Lists changelog rows newest first by version code; each becomes a CrimeSceneSummary whose
     * sortOrder holds the version code, name the version name and subtitle the German or English
     * text.
     */
    public final ArrayList<CrimeSceneSummary> getChangeLogs()
    {
        if (database.isOpen() == false)
        {
            openDatabase();
        }

        Cursor cursor = database.query(DbConstants.changelogsTable, null, null, null, null, null, DbConstants.versionCodeColumn + " DESC");

        Locale locale = Locale.getDefault();

        // Any language other than German falls back to the English column.
        boolean english = !locale.getLanguage().equals(Locale.GERMAN.toString());

        ArrayList<CrimeSceneSummary> result = new ArrayList<CrimeSceneSummary>();

        cursor.moveToFirst();

        while (!cursor.isAfterLast())
        {
            int idIndex = cursor.getColumnIndex(DbConstants.idColumn);
            int versionCodeIndex = cursor.getColumnIndex(DbConstants.versionCodeColumn);
            int versionNameIndex = cursor.getColumnIndex(DbConstants.versionNameColumn);
            int changelogIndex = cursor.getColumnIndex(english ? DbConstants.changelogEnColumn : DbConstants.changelogDeColumn);

            CrimeSceneSummary changeLog = new CrimeSceneSummary();

            changeLog.id = cursor.getInt(idIndex);
            changeLog.sortOrder = cursor.getInt(versionCodeIndex);
            changeLog.name = cursor.getString(versionNameIndex);
            changeLog.subtitle = cursor.getString(changelogIndex);

            cursor.moveToNext();

            result.add(changeLog);
        }

        cursor.close();

        return result;
    }

    /**
     * Left empty because the schema arrives with the copied asset rather than being created here.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
    }

    /**
     * Also empty, because upgrades are handled by prepareDatabase comparing version codes, not by
     * the helper's version number.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
}
