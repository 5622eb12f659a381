/*
 * Gives callers one-call access to game data in the local database. Every method opens a new
 * DBManager on the stored context, runs exactly one query or update, closes the manager and
 * returns the result, so no connection stays open between calls.
 */
package com.norvoto.apps.android.guessidiom.service;

import android.content.Context;

import com.norvoto.apps.android.guessidiom.entity.GameInfo;
import com.norvoto.apps.android.guessidiom.util.DBManager;

import java.util.List;

public class GameService {
	/**
	 * Reassigned on every call, so after a call it holds a manager that has already been closed;
	 * it is never reused across calls.
	 */
	private DBManager dbMgr;
	private Context mContext;
	
	public GameService(Context mContext) {
		this.mContext=mContext;
	}
	
	/**
	 * 获取答案词汇
	 * @param word
	 * @return
	 */
	public String getDict(String word) {
		// Writes the requested word to standard output before the lookup.
		System.out.println("-----------["+word+"]-----------");
		dbMgr=new DBManager(mContext);
		String dict=dbMgr.getDict(word);
		dbMgr.closeDB();
		return dict;
	}
	
	/**
	 * 获取游戏图片信息
	 * @return
	 */
	public List<GameInfo> getGameInfo() {
		dbMgr=new DBManager(mContext);
		List<GameInfo> gameInfoList=dbMgr.getGameInfo();
		dbMgr.closeDB();
		return gameInfoList;
	}
	
	public List<GameInfo> getGameInfoByLevel(String level){
		dbMgr=new DBManager(mContext);
		List<GameInfo> gameInfoList=dbMgr.getGameInfoByLevel(level);
		dbMgr.closeDB();
		return gameInfoList;
	}
	
	/**
	 * 获取游戏当前关数
	 * @return
	 */
	public int getGameLevel() {
		dbMgr=new DBManager(mContext);
		int gameLevel=dbMgr.getGameLevel();
		dbMgr.closeDB();
		return gameLevel;
	}
	
	/**
	 * 获取游戏当前关卡中的位置
	 * @return
	 */
	public int getGamePosition() {
		dbMgr=new DBManager(mContext);
		int gamePosition=dbMgr.getGamePosition();
		dbMgr.closeDB();
		return gamePosition;
	}
	
	/**
	 * 保存当前关数和顺序
	 * @param position
	 * @param level
	 */
	public void saveGamePosition(int position,int level) {
		dbMgr=new DBManager(mContext);
		dbMgr.saveGamePosition(position, level);
		dbMgr.closeDB();
	}
	
	public void saveGameResByID(String id,String level,String res){
		dbMgr=new DBManager(mContext);
		dbMgr.updateGameResByID(id, level, res);
		dbMgr.closeDB();
	}
	
}
