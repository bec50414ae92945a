/*
 * Holds a fitness type whose identifier may be written as either id or fid. Each setter writes
 * both fields, and both getters return fid when it is non-null and id otherwise.
 */
package com.welrirel.fitopia.user.bean;

/**
 * 健身类型
 */
public class FitTypeBean {

	private String id;

	private String fid;

	private String name;

	public String getId() {
		// Same expression as getFid, so both getters return the same value; for example, id="3"
		// with fid=null gives "3".
		return fid == null ? id : fid;
	}

	public void setId(String id) {
		this.id = id;
		this.fid = id;
	}

	public String getFid() {
		return fid == null ? id : fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
		this.id = fid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// Prints the raw fields rather than the getter results, so a null fid shows as null here.
		return "FitTypeBean [id=" + id + ", fid=" + fid + ", name=" + name
				+ "]";
	}

}
