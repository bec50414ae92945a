/*
 * Update-check reply. data starts as an empty VersionData, so getData returns an object unless
 * something overwrites the field.
 */
package com.welrirel.fitopia.bean;

/**
 * 版本更新
 */
@SuppressWarnings("serial")
public class VersionBean extends BaseBean {

	private VersionData data = new VersionData();

	public VersionData getData() {
		return data;
	}

	/**
	 * VersionData is a static nested class, so it can be created without a VersionBean. path can
	 * be written, but no getter reads it here.
	 */
	public static class VersionData {
		private String path;
		private String version;
		private String introduce;

		public void setPath(String path) {
			this.path = path;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public String getIntroduce() {
			return introduce;
		}

		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}
	}

}
