package com.welrirel.fitopia.message.bean;

import java.io.Serializable;

/**
 * Unread counts per category plus all, each kept as an int.
 */
public class UnreadMsgCountBean implements Serializable{
	
	/**
	 * Keep this value; changing it breaks reading previously serialized counts.
	 */
	private static final long serialVersionUID = -7720044132281460689L;
	
	private int message;
	
	private int invite;
	
	private int letter;
	
	private int all;
	
	private int comment;
	
	@Override
	public String toString() {
		return "UnreadMsgCountBean [message=" + message
				+ ", invite=" + invite + ", letter=" + letter
				+ ", all=" + all + "]";
	}

	public int getMessage() {
		return message;
	}

	public void setMessage(int message) {
		this.message = message;
	}

	public int getInvite() {
		return invite;
	}

	public void setInvite(int invite) {
		this.invite = invite;
	}

	public int getLetter() {
		return letter;
	}

	public void setLetter(int letter) {
		this.letter = letter;
	}

	public int getComment() {
		return comment;
	}

	public int getAll() {
		return all;
	}

	public void setAll(int all) {
		this.all = all;
	}
	
}
