// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members this app calls.
package com.lidroid.xutils.db.sqlite;

/** A statement with its bound arguments. */
public class SqlInfo {
	private final String sql;
	private final Object[] bindArgs;

	public SqlInfo(String sql, Object... bindArgs) {
		this.sql = sql;
		this.bindArgs = bindArgs;
	}

	public String getSql() {
		return sql;
	}

	public Object[] getBindArgs() {
		return bindArgs;
	}
}
