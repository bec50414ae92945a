// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members this app calls.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/** A query on the table of one bean class: where / and / orderBy / limit / offset. */
public class Selector {
	private final Class<?> entityType;
	private final StringBuilder where = new StringBuilder();
	private final List<Object> whereArgs = new ArrayList<Object>();
	private final StringBuilder orderBy = new StringBuilder();
	private int limit = 0;
	private int offset = 0;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		return where(WhereBuilder.b(columnName, op, value));
	}

	public Selector where(WhereBuilder whereBuilder) {
		where.setLength(0);
		whereArgs.clear();
		return and(whereBuilder);
	}

	public Selector and(String columnName, String op, Object value) {
		return and(WhereBuilder.b(columnName, op, value));
	}

	public Selector and(WhereBuilder whereBuilder) {
		if (whereBuilder.getWhereItemSize() > 0) {
			if (where.length() > 0) {
				where.append(" AND ");
			}
			where.append('(').append(whereBuilder.getSql()).append(')');
			whereArgs.addAll(whereBuilder.getArgs());
		}
		return this;
	}

	public Selector orderBy(String columnName) {
		return orderBy(columnName, false);
	}

	public Selector orderBy(String columnName, boolean desc) {
		orderBy.append(orderBy.length() > 0 ? "," : "").append(columnName).append(desc ? " DESC" : " ASC");
		return this;
	}

	public Selector limit(int limit) {
		this.limit = limit;
		return this;
	}

	public Selector offset(int offset) {
		this.offset = offset;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** " WHERE ..." or "". */
	public String getWhereSql() {
		return where.length() > 0 ? " WHERE " + where : "";
	}

	/** " WHERE ... ORDER BY ... LIMIT ... OFFSET ..."; first = only one row. */
	public String getTailSql(boolean first) {
		StringBuilder sb = new StringBuilder(getWhereSql());
		if (orderBy.length() > 0) {
			sb.append(" ORDER BY ").append(orderBy);
		}
		int n = first ? 1 : limit;
		// Unlike xUtils 2, which writes LIMIT and OFFSET only when limit is above 0, this stub
		// also honours an offset alone: offset(20) with no limit gives " LIMIT -1 OFFSET 20",
		// which SQLite reads as no limit after skipping 20 rows.
		if (n > 0 || offset > 0) {
			sb.append(" LIMIT ").append(n > 0 ? n : -1).append(" OFFSET ").append(offset);
		}
		return sb.toString();
	}

	public List<Object> getWhereArgs() {
		return whereArgs;
	}
}
