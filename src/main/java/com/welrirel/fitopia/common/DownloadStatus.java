/*
 * Lists four download states, each holding a code from 0 to 3 that toString returns as a decimal
 * string, such as "2" for SUSPEND.
 */
package com.welrirel.fitopia.common;

/**
 * 下载状态 
 */
public enum DownloadStatus {

	DOWNLOAD(0),
	WAITING(1),
	SUSPEND(2),
	FINISH(3);
	private int nCode;
	private DownloadStatus(int _nCode)
	{
		this.nCode = _nCode;
	}
	
	 public String toString() {
		  return String.valueOf (this.nCode);
		 }
	
}
