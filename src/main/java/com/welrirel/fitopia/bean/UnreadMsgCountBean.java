package com.welrirel.fitopia.bean;

import java.io.Serializable;

/**
 * Unread counts per category plus all, each kept as a String.
 */
public class UnreadMsgCountBean implements Serializable{
	
	/**
	 * Keep this value; changing it breaks reading previously serialized counts.
	 */
	private static final long serialVersionUID = -7720044132281460689L;
	
	private String message;
	
	private String invite;
	
	private String letter;
	
	private String all;
	
	@Override
	public String toString() {
		return "UnreadMsgCountBean [message=" + message
				+ ", invite=" + invite + ", letter=" + letter
				+ ", all=" + all + "]";
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getInvite() {
		return invite;
	}

	public void setInvite(String invite) {
		this.invite = invite;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public String getAll() {
		return all;
	}

	public void setAll(String all) {
		this.all = all;
	}
	
}
