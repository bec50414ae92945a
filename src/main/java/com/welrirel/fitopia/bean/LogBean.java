/*
 * BaseBean response whose data field is a DataLog that carries one logid string.
 */
package com.welrirel.fitopia.bean;

/**
 * json返回对象
 * 
 */
public class LogBean extends BaseBean {


	/**
	 * Public field, so it can be read or replaced without the accessors below.
	 */
	public DataLog data;
	
	

	public DataLog getData() {
		return data;
	}

	public void setData(DataLog data) {
		this.data = data;
	}



	/**
	 * A non-static inner class, so each DataLog instance needs an enclosing LogBean.
	 */
	public class DataLog {
		private String logid;

		public String getLogid() {
			return logid;
		}

		public void setLogid(String logid) {
			this.logid = logid;
		}
		
		
	}
}
