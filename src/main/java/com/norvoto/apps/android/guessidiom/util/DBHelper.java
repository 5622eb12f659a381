/*
 * Creates and seeds the app's SQLite database the first time it is opened. onCreate builds the
 * dictionary, puzzle and position tables and inserts one position row of 0,0. It then loads the
 * dictionary from dict.txt and the puzzles from data0.txt onward, taking the file count from the
 * FILECOUNT key of the CONFIG resource bundle. Each asset holds one JSON object per non-blank
 * line, and each line becomes one insert in its own transaction. onCreate runs from the first
 * getWritableDatabase or getReadableDatabase call, after the constructor has set assets.
 */
package com.norvoto.apps.android.guessidiom.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ResourceBundle;

import org.json.JSONException;
import org.json.JSONObject;

public class DBHelper extends SQLiteOpenHelper {

    private AssetManager             assets             = null;

    private static final String      DATABASE_NAME      = "guess.db";
    private static final int         DATABASE_VERSION   = 1;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        assets = context.getAssets();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        System.out.println("------------");
        // Every column is varchar, so ids, levels and positions are stored and compared as text.
        db.execSQL("CREATE TABLE game_dict (id varchar,name varchar,detail varchar)");
        db.execSQL("CREATE TABLE game_info (id varchar,answer varchar,image varchar,level varchar,res varchar)");
        db.execSQL("CREATE TABLE game_position (position varchar,level varchar)");

        try {
            db.beginTransaction();
            // This is the only row game_position receives here; later reads and updates treat it
            // as the single saved position.
            db.execSQL(" insert into game_position (position,level ) values (?,?) ", new Object[] { 0, 0 });
            db.setTransactionSuccessful();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.endTransaction();
        }
        // Runs inside the opening call, so a new database is fully seeded before the opener gets
        // it back.
        initDataInfo(db);
    }

    /**
     * With DATABASE_VERSION at 1, this empty body would run only after the version is raised, and
     * it would leave the tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void initDataInfo(SQLiteDatabase db) {
        // 初始化字典
        readFileContent(db, "dict.txt", "UTF-8", "0", -1);

        // 初始化游戏数据
        initGameData(db);
    }

    public void initGameData(SQLiteDatabase db){
        ResourceBundle bundle = ResourceBundle.getBundle("CONFIG");

        // A value of 3 loads data0.txt, data1.txt and data2.txt with levels 0, 1 and 2, while 0
        // loads none. A missing key or a non-numeric value throws here and out of onCreate.
        int fileCount = Integer.parseInt(bundle.getString("FILECOUNT"));
        for (int i = 0; i < fileCount; i++) {
            readFileContent(db, "data"+i+".txt", "GBK", "1", i);
        }
    }

    public void readFileContent(SQLiteDatabase db, String fileName, String fileEncode, String type, int level) {
        try {
            // 得到assets中的数据流
            InputStream in = assets.open(fileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(in, fileEncode));
            String line = "";
            // Type "0" selects dictionary parsing with a running id; any other type selects puzzle
            // parsing tagged with the given level.
            if ("0".equals(type)) {
                int id = 0;
                while ((line = br.readLine()) != null) {
                    // Blank lines are skipped without using up an id, so ids stay consecutive
                    // across the non-blank lines.
                    if(!"".equals(line.trim())){
                        jsonToSql(line.trim(), db, id);
                        id++;
                    }
                }
            } else {
                while ((line = br.readLine()) != null) {
                    if(!"".equals(line.trim())){
                        gameToSql(line.trim(), db, level);
                    }
                }
            }
            br.close();
            in.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jsonToSql(String line, SQLiteDatabase db, int id) throws JSONException {
        // getString throws JSONException if idiom_name or idiom_dict is missing, and that happens
        // before anything is inserted.
        JSONObject jsonDic = new JSONObject(line);
        String idiom_name = jsonDic.getString("idiom_name");

        System.out.println("-----idiom_name-----["+idiom_name+"]------");
        
        String idiom_dict = jsonDic.getString("idiom_dict");
        try {
            db.beginTransaction();
            // For example, the third non-blank line of dict.txt is stored with id "2".
            db.execSQL(" insert into game_dict(id , name ,detail) values (?,?,?) ", new String[] {String.valueOf(id), idiom_name, idiom_dict });
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    private void gameToSql(String line, SQLiteDatabase db, int level) throws JSONException {
        JSONObject jsonDic = new JSONObject(line);
        String id = jsonDic.getString("id");
        String answer = jsonDic.getString("answer");
        String image_name = jsonDic.getString("image_name");
        
        try {
            db.beginTransaction();
            // res starts empty for every puzzle. level holds the file index as text, for example
            // "1" for data1.txt.
            db.execSQL(" insert into game_info (id ,answer,image,level,res ) values (?,?,?,?,?) ", new String[] { id, answer, image_name,String.valueOf(level), "" });
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }
}
