/*
 * Maps one row of the video table through the com.android.pc.ioc.db annotations: each @Column
 * field maps to the named column and id is the @Id key. letv_vu carries no @Column, so it is held
 * on the object without a column mapping. The class is also Serializable with a fixed
 * serialVersionUID.
 */
package com.welrirel.fitopia.bean;

import com.android.pc.ioc.db.annotation.Column;
import com.android.pc.ioc.db.annotation.Id;
import com.android.pc.ioc.db.annotation.Table;

import java.io.Serializable;

/**
 * video info bean
 */
@Table(name = "video")
public class VideoInfoBean implements Serializable{

	private static final long serialVersionUID = 1L;
	@Id
	private int id;
	// 视频ID
	@Column(column = "video_id")
	private String video_id;
	// 视频名字
	@Column(column = "video_name")
	private String video_name;
	// 视频地址
	@Column(column = "video_path")
	private String video_path;
	/**
	 * play_time, download_time and video_size are longs, so they can hold values beyond int range.
	 */
	@Column(column = "play_time")
	private long play_time;
	// 是否播放完成
	@Column(column = "finish")
	private int finish;
	// 本地播放地址
	@Column(column = "local_path")
	private String local_path;
	// 下载时间
	@Column(column = "download_time")
	private long download_time;
	// 视频图片
	@Column(column = "icon")
	private String icon;
	// 乐视 vu
	private String letv_vu;
	// size
	@Column(column = "video_size")
	private long video_size;

	public String getLetv_vu() {
		return letv_vu;
	}

	public void setLetv_vu(String letv_vu) {
		this.letv_vu = letv_vu;
	}

	public long getVideo_size() {
		return video_size;
	}

	public void setVideo_size(long video_size) {
		this.video_size = video_size;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getVideo_id() {
		return video_id;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}

	public String getVideo_name() {
		return video_name;
	}

	public void setVideo_name(String video_name) {
		this.video_name = video_name;
	}

	public String getVideo_path() {
		return video_path;
	}

	public void setVideo_path(String video_path) {
		this.video_path = video_path;
	}

	public long getPlay_time() {
		return play_time;
	}

	public void setPlay_time(long play_time) {
		this.play_time = play_time;
	}

	/**
	 * finish is an int, not a boolean, and nothing here limits which values it takes.
	 */
	public int getFinish() {
		return finish;
	}

	public void setFinish(int finish) {
		this.finish = finish;
	}

	public String getLocal_path() {
		return local_path;
	}

	public void setLocal_path(String local_path) {
		this.local_path = local_path;
	}

	public long getDownload_time() {
		return download_time;
	}

	public void setDownload_time(long download_time) {
		this.download_time = download_time;
	}
}
