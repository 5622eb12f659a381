/*
 * Wraps the helper's writable database with lookups for dictionary text, puzzles and the saved
 * position, plus updates to the position and to each puzzle's res. The constructor opens the
 * database, which on first run also creates and fills it through the helper. Every method then
 * uses that one connection until closeDB(), after which the connection is closed and the methods
 * can no longer query through it.
 */
package com.norvoto.apps.android.guessidiom.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvoto.apps.android.guessidiom.entity.GameInfo;

import java.util.ArrayList;
import java.util.List;

public class DBManager {

    private DBHelper         helper;
    private SQLiteDatabase   db;
 
    public DBManager(Context context) {
        helper = new DBHelper(context);
        db = helper.getWritableDatabase();
    }

    public void closeDB() {
        db.close();
    }
    
    public String getDict(String name){
        // Returns the detail of the first row whose name matches exactly, or an empty string when
        // no row matches.
        String result="";
        Cursor cursor = db.rawQuery("SELECT detail FROM game_dict where name=?  ", new String[] {name});
        if(cursor.moveToNext()){
            result=cursor.getString(cursor.getColumnIndex("detail"));
        }
        cursor.close();
        return result;
    }
    
    public List<GameInfo> getGameInfo(){
        // Returns every puzzle row in whatever order SQLite produces, since the query has no ORDER
        // BY.
        Cursor cursor = db.rawQuery("SELECT id ,answer,image,level,res FROM game_info " , null);
        List<GameInfo> gameList = new ArrayList<GameInfo>();
        while(cursor.moveToNext()){
            String id=cursor.getString(cursor.getColumnIndex("id"));
            String answer=cursor.getString(cursor.getColumnIndex("answer"));
            String level=cursor.getString(cursor.getColumnIndex("level"));
            String res=cursor.getString(cursor.getColumnIndex("res"));
            String image=cursor.getString(cursor.getColumnIndex("image"));
            GameInfo gameInfo=new GameInfo();
            gameInfo.setId(id);
            gameInfo.setAnswer(answer);
            gameInfo.setLevel(level);
            gameInfo.setRes(res);
            gameInfo.setImage(image);
            gameList.add(gameInfo);
        }
        cursor.close();
        return gameList;
    }
    
    public List<GameInfo> getGameInfoByLevel(String levels){
        // The match is on text, because level was stored as varchar; pass "2" to get the rows
        // loaded from data2.txt.
        Cursor cursor = db.rawQuery("SELECT id ,answer,image,level,res FROM game_info where level=? " , new String[]{levels});
        List<GameInfo> gameList = new ArrayList<GameInfo>();
        while(cursor.moveToNext()){
            String id=cursor.getString(cursor.getColumnIndex("id"));
            String answer=cursor.getString(cursor.getColumnIndex("answer"));
            String level=cursor.getString(cursor.getColumnIndex("level"));
            String res=cursor.getString(cursor.getColumnIndex("res"));
            String image=cursor.getString(cursor.getColumnIndex("image"));
            GameInfo gameInfo=new GameInfo();
            gameInfo.setId(id);
            gameInfo.setAnswer(answer);
            gameInfo.setLevel(level);
            gameInfo.setRes(res);
            gameInfo.setImage(image);
            gameList.add(gameInfo);
        }
        cursor.close();
        return gameList;
    }
    
    public int getGameLevel(){
        int result=0;
        // Reads only the first row, which is the single row seeded at creation. getInt converts
        // the stored text, and the method returns 0 if the table is empty.
        Cursor cursor = db.rawQuery("SELECT level FROM game_position " , null);
        if(cursor.moveToNext()){
            result=cursor.getInt(cursor.getColumnIndex("level"));
        }
        cursor.close();
        return result;
    }
    
    public int getGamePosition(){
        int result=0;
        // Reads position from the same single row, again returning 0 when there is none.
        Cursor cursor = db.rawQuery("SELECT position FROM game_position " , null);
        if(cursor.moveToNext()){
            result=cursor.getInt(cursor.getColumnIndex("position"));
        }
        cursor.close();
        return result;
    }
    
    public void saveGamePosition(int position ,int level){
        try {
            db.beginTransaction();
            // The update has no WHERE clause, so it sets every row; with the one seeded row, this
            // overwrites the saved position.
            db.execSQL("update game_position set position=?,level=? " , new Object[]{position ,level});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            db.endTransaction();
        }
    }
    
    public void updateGameResByID(String id ,String level ,String res){
        try {
            db.beginTransaction();  
            // Matches on both id and level, and changes nothing if no row matches. A failure rolls
            // back in the same way as above.
            db.execSQL("update game_info set res=? where id=? and level=?"  , new Object[]{res,id,level});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            db.endTransaction();
        }

    }
}
