/*
 * Holds one puzzle as five string fields with plain getters and setters and no checks, so a
 * missing field stays null.
 */
package com.norvoto.apps.android.guessidiom.entity;

/**
 * One puzzle row of game_info: res is "1" once the puzzle is solved.
 */
public class GameInfo {
	private String id;
	private String answer;
	private String image;
	/**
	 * The chapter as text: position 11, in the second chapter of eight puzzles, is compared with
	 * the puzzles of level "1" in the game tests.
	 */
	private String level;
	private String res;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}
}
