/*
 * Opens the app's SQLite bird database after copying the bundled asset file into the app's
 * databases folder, and reads bird records out of it. getBirdDetails loads one row into the shared
 * static fields of Birds, building HTML for an IUCN icon and an image slideshow, and finds the
 * previous and next bird IDs. The list methods return Pakshi objects for a group, a jizz group or
 * the whole bird list. Each query method opens the database, reads through a cursor and closes
 * both before returning, so no connection stays open between calls.
 */
package com.tortario.kili;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Used both as the SQLite file name passed to the helper and as the asset name copied from, so
     * the two must match.
     */
    private static String DB_NAME = "kili.db";
    Context mContext;

    public DatabaseHandler(Context context) throws IOException {
        // Version 1: onUpgrade runs only if the version passed here is raised above the one stored
        // in the file.
        super(context, DB_NAME, null, 1);

        String DBROOT;
        int i,c, dbcopylength;

        dbcopylength = DB_NAME.length();

        // Derives the databases folder from the files folder by text replacement, e.g.
        // /data/data/pkg/files becomes /data/data/pkg/databases; String.replace changes every
        // occurrence of "files" in the path.
        DBROOT = context.getFilesDir().getPath().replace("files","databases");

        File DBFolder = new File(DBROOT);
        // The folder must exist before FileOutputStream can create the database file in it; mkdir
        // makes only this last level.
        if(!DBFolder.exists()) {
            DBFolder.mkdir();
        }

        // Copy the bundled database from the assets over the one in the databases folder
        for (i=0; i<dbcopylength; i++) {
            // FileOutputStream truncates the target, so each copy replaces whatever database file
            // was there, including any rows written to it earlier.
            String DBFILE1 = context.getDatabasePath(DB_NAME).toString();
            InputStream is = null;
            // An IOException from opening or copying is caught and ignored, so construction still
            // succeeds; the helper then opens the existing file or creates a new one through
            // onCreate.
            try {
                is = context.getAssets().open(DB_NAME);
                OutputStream os = new FileOutputStream(DBFILE1);
                byte[] buffer = new byte[1024];
                // read returns -1 at end of stream, which ends the loop, and only the c bytes
                // actually read are written.
                while ((c = is.read(buffer)) > 0) {
                    os.write(buffer, 0, c);
                }
                os.flush();
                os.close();
                is.close();
            } catch (IOException e) {
            }
        }
    }

    @Override
    // Called when the database is created for the first time.
    public void onCreate(SQLiteDatabase sqLiteDatabase){
       // Builds KeralaBirds with 22 columns. The query methods read by position, so getString(n)
       // maps to the nth column in this list counting from 0 (0 BirdID, 7 Fst_Image, 16
       // Fst_Image_Gender, 21 JizzID); reordering columns changes what those reads return.
       sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS KeralaBirds (BirdID INTEGER PRIMARY KEY DEFAULT (null), English_Name TEXT, LatinName TEXT, Regional_Name TEXT, Status TEXT, Size TEXT, IUCN_Status TEXT, Fst_Image TEXT, Fst_Image_Credit TEXT, Snd_Image TEXT, Snd_Image_Credit TEXT, Trd_Image TEXT, Trd_Image_Credit TEXT, Id_Marks TEXT, Bird_Group TEXT, GroupID TEXT, Fst_Image_Gender TEXT, Snd_Image_Gender TEXT, Trd_Image_Gender TEXT, Malayalam_ID TEXT, Jizz_Group TEXT, JizzID TEXT)");
    }

    @Override
    // Called when the database needs to be upgraded.
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion,int newVersion){
        // Dropping and recreating leaves KeralaBirds empty, so an upgrade discards the copied bird
        // rows in this table.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS KeralaBirds");
        // Create table again
        onCreate(sqLiteDatabase);
        }


    /**
     * Loads the bird whose BirdID equals BCODE into the static fields of Birds and stores its
     * neighbours' IDs; nothing is returned, so results are read through the Birds getters. If no
     * row matches, the detail fields keep the previous bird's values while preID and nxtID are
     * still overwritten.
     */
    public void getBirdDetails(int BCODE, int GCODE){
        String BirdsQuery = "SELECT * FROM KeralaBirds WHERE BirdID = '" + BCODE + "'";
        String Name1, FstCredit, prevgr_query, nxtgr_query;
        String Birdpics, Slideshow;
        String SndCredit, FstG, SndG, TrdG, TrdCredit;

        SQLiteDatabase db = this.getWritableDatabase();
        Birds bird = new Birds();
        Cursor BD = db.rawQuery(BirdsQuery, null);

        // BirdID is the primary key, so at most one row matches and the loop body runs at most
        // once.
        if (BD.moveToFirst()) {
            Birdpics = "";
            do {
                bird.setEnglishName(BD.getString(1));
                bird.setMalayalamName(BD.getString(3));
                bird.setBirdStatus(BD.getString(4));
                bird.setBirdSize(BD.getString(5));
                Name1 = BD.getString(6);
                // Only LC and NT produce an icon; any other status gets no IUCN markup.
                if(Name1.indexOf("LC") > -1) {
                    // LC is tested first, so a status containing both codes shows the LC icon.
                    bird.setBirdIUC("<a href=\"#\" onclick=\"Kili.showMsg('LC - Least Concern')\" style=\"text-decoration: none;\"><span class='flaticon' style='padding: 0px; margin: 0px; font-size: 2.25em; font-weight: normal; color: #0b9daa;'>o</span></a>");
                } else if(Name1.indexOf("NT") > -1) {
                    bird.setBirdIUC("<a href=\"#\" onclick=\"Kili.showMsg('NT - Near Threatened')\" style=\"text-decoration: none;\"><span class='flaticon' style='padding: 0px; margin: 0px; font-size: 2.25em; font-weight: normal; color: #0b9daa;'>n</span></a>");
                } else {
                    bird.setBirdIUC("");
                }
                // Column 2 is LatinName, 13 Id_Marks and 19 Malayalam_ID in the table built by
                // onCreate.
                bird.setLatinName(BD.getString(2));
                bird.setEnglishMatter(BD.getString(13));
                bird.setMalayalamMatter(BD.getString(19));
                bird.setCallFile(BD.getString(22));

                // Gender marks: "} " for male, "{ " for female
                FstG = BD.getString(16);
                // M is tested before F, so "MF" counts as male. A non-empty value with neither
                // letter is kept as it is, and null or empty becomes a single space. The length
                // test further down treats only values longer than one character as a mark: "F"
                // gives "{ " (length 2, shown), while " " is dropped.
                if ((FstG != null && ! FstG.isEmpty())) {
                    if (FstG.indexOf("M") > -1) {
                        FstG = "} ";
                    } else if (FstG.indexOf("F") > -1) {
                        FstG = "{ ";
                    }
                } else {
                    FstG = " ";
                }

                Name1 = BD.getString(7);
                FstCredit = BD.getString(8);
                // Null or empty credits become a single space so the title attribute never
                // contains the word null.
                if (FstCredit == null || FstCredit.isEmpty()) {
                    FstCredit = " ";
                }

                SndG = BD.getString(17);
                if ((SndG != null && ! SndG.isEmpty())) {
                    if (SndG.indexOf("M") > -1) {
                        SndG = "} ";
                    } else if (SndG.indexOf("F") > -1) {
                        SndG = "{ ";
                    }
                } else {
                    SndG = " ";
                }

                SndCredit = BD.getString(10);
                if (SndCredit == null || SndCredit.isEmpty()) {
                    SndCredit = " ";
                }

                TrdG = BD.getString(18);
                if ((TrdG != null && ! TrdG.isEmpty())) {
                    if (TrdG.indexOf("M") > -1) {
                        TrdG = "} ";
                    } else if (TrdG.indexOf("F") > -1) {
                        TrdG = "{ ";
                    }
                } else {
                    TrdG = " ";
                }

                TrdCredit = BD.getString(12);
                if (TrdCredit == null || TrdCredit.isEmpty()) {
                    TrdCredit = " ";
                }

                // Slideshow holds the half-built list entry up to the img src, and Birdpics then
                // gets the title and closing tags. The first image is added without any check on
                // its name.
                Slideshow = Birdpics +
                        "<li><a href='#' onclick='setImg(\"img/" + Name1 + "\")' data-ajax='false'><img src='img/" + Name1 + "' ";
                if (FstG.length() > 1) {
                    // Example: FstG "} " and credit X give the title "} ", two non-breaking
                    // spaces, a bar, two more non-breaking spaces, then X.
                    Birdpics = Slideshow + " title='" + FstG + "\u00A0\u00A0|\u00A0\u00A0" + FstCredit + "' /></a></li>";
                } else {
                    Birdpics = Slideshow + " title='" + FstCredit + "' /></a></li>";
                }

                Name1 = BD.getString(9);
                // The second and third images are added only when their file names are longer than
                // three characters, so a name such as "a.j" is skipped.
                if (Name1 != null && ! Name1.isEmpty() && (Name1.length() > 3)) {
                    Slideshow = Birdpics + "<li><a href='#' onclick='setImg(\"img/" + Name1 + "\")' data-ajax='false'><img src='img/" + Name1 + "' ";
                    if (SndG.length() > 1) {
                        Birdpics = Slideshow + " title='" + SndG + "\u00A0\u00A0|\u00A0\u00A0" + SndCredit + "' /></a></li>";
                    } else {
                        Birdpics = Slideshow + " title='" + SndCredit + "' /></a></li>";
                    }
                }
                Name1 = BD.getString(11);
                if(Name1 != null && ! Name1.isEmpty() && (Name1.length() > 3)) {
                    Slideshow = Birdpics + "<li><a href='#' onclick='setImg(\"img/" + Name1 + "\")' data-ajax='false'><img src='img/" + Name1 + "' ";
                    if(TrdG.length() > 1){
                        Birdpics = Slideshow + " title='" + TrdG + "\u00A0\u00A0|\u00A0\u00A0" + TrdCredit + "' /></a></li>";
                    } else {
                        Birdpics = Slideshow + " title='" + TrdCredit + "' /></a></li>";
                    }
                }
                // Birdpics restarts as "" for each row, so the stored slideshow lists only this
                // bird's one to three images.
                bird.setSlideshow(Birdpics);
            } while (BD.moveToNext());
        }

        // This finds the nearest lower BirdID, within the same group when GCODE is above zero, as
        // preID. E.g. BCODE 40 with group neighbours 37 and 44 gives preID "37" here and nxtID "44"
        // below; "0" where there is none.
        String preID = "0", nxtID = "0";
        if(GCODE > 0){
            // Descending order with LIMIT 1 picks the largest BirdID below BCODE.
            prevgr_query = "SELECT * FROM KeralaBirds WHERE BirdID < " + BCODE + " AND GroupID=" + GCODE + " ORDER BY BirdID DESC LIMIT 1";
        } else {
            prevgr_query = "SELECT * FROM KeralaBirds WHERE BirdID < " + BCODE + " ORDER BY BirdID DESC LIMIT 1";
        }

        // Each cursor is closed before the variable is reassigned, so no query leaves its cursor
        // open.
        BD.close();
        BD = db.rawQuery(prevgr_query, null);

        if (BD.moveToFirst()) {
            do {
                preID = BD.getString(0);
            } while (BD.moveToNext());
        }

        if(GCODE > 0){
            // Ascending order with LIMIT 1 picks the smallest BirdID above BCODE, mirroring the
            // previous-ID query.
            nxtgr_query = "SELECT * FROM KeralaBirds WHERE BirdID > " + BCODE + " AND GroupID=" + GCODE + " ORDER BY BirdID LIMIT 1";
        } else {
            nxtgr_query = "SELECT * FROM KeralaBirds WHERE BirdID > " + BCODE + " ORDER BY BirdID LIMIT 1";
        }

        BD.close();
        BD = db.rawQuery(nxtgr_query, null);

        if (BD.moveToFirst()) {
            do {
                nxtID = BD.getString(0);
            } while (BD.moveToNext());
        }
        // Runs whether or not the bird row was found, so the stored IDs always come from the
        // latest call.
        bird.setPreNxtID(preID, nxtID);
        BD.close();

        // Closing here means the next query method reopens the database through
        // getWritableDatabase.
        db.close();
    }



    /**
     * Returns the birds of group GCODE in BirdID order, or an empty list if none match. GCODE is
     * compared as quoted text against the TEXT column GroupID, e.g. 5 becomes '5'.
     */
    public List<Pakshi> getGroupList(int GCODE){

        List<Pakshi> PKlist = new ArrayList<>();
        String gListQuery = "SELECT  * FROM KeralaBirds WHERE GroupID = '" + GCODE + "' ORDER BY BirdID ASC" ;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(gListQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Pakshi pakshi = new Pakshi();
                // Columns 0, 1, 2 and 7 are BirdID, English_Name, LatinName and Fst_Image; BirdID
                // is an integer primary key, so parseInt receives digits.
                pakshi.setID(Integer.parseInt(cursor.getString(0)));
                pakshi.set_Name(cursor.getString(1));
                pakshi.setLatin_Name(cursor.getString(2));
                pakshi.setImage_Name(cursor.getString(7));
                PKlist.add(pakshi);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return PKlist;

        }

    /**
     * Reads at most the first 600 rows of BirdsList by ID, setting only the ID and name. BirdsList
     * is not created by onCreate, so it must already exist in the copied database file.
     */
    public List<Pakshi> getBirdList(){

        List<Pakshi> PKlist = new ArrayList<>();
        String gListQuery = "SELECT * FROM BirdsList ORDER by ID LIMIT 600" ;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(gListQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Pakshi pakshi = new Pakshi();
                pakshi.setID(Integer.parseInt(cursor.getString(0)));
                pakshi.set_Name(cursor.getString(1));
                PKlist.add(pakshi);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return PKlist;

    }
    /**
     * Works like getGroupList but filters on JizzID (column 21), also compared as quoted text.
     */
    public List<Pakshi> getJizzList(int JCODE){

        List<Pakshi> PKlist = new ArrayList<>();
        String gListQuery = "SELECT  * FROM KeralaBirds WHERE JizzID = '" + JCODE + "' ORDER BY BirdID ASC" ;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(gListQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Pakshi pakshi = new Pakshi();
                pakshi.setID(Integer.parseInt(cursor.getString(0)));
                pakshi.set_Name(cursor.getString(1));
                pakshi.setLatin_Name(cursor.getString(2));
                pakshi.setImage_Name(cursor.getString(7));
                PKlist.add(pakshi);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return PKlist;

    }
}
