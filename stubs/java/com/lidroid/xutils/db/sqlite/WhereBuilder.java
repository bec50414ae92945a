// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members this app calls.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions "column op ?" joined with AND; the values are bound, never written into the SQL.
 * A null value with "=" or "!=" becomes IS NULL / IS NOT NULL; "in" takes an array of values.
 */
public class WhereBuilder {
	private final StringBuilder sql = new StringBuilder();
	private final List<Object> args = new ArrayList<Object>();
	private int size = 0;

	private WhereBuilder() {
	}

	public static WhereBuilder b() {
		return new WhereBuilder();
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder().and(columnName, op, value);
	}

	public WhereBuilder and(String columnName, String op, Object value) {
		if (size > 0) {
			sql.append(" AND ");
		}
		sql.append(columnName);
		if (value == null && "=".equals(op)) {
			sql.append(" IS NULL");
		} else if (value == null && ("!=".equals(op) || "<>".equals(op))) {
			sql.append(" IS NOT NULL");
		} else if ("in".equalsIgnoreCase(op) && value instanceof Object[]) {
			sql.append(" IN (");
			for (Object item : (Object[]) value) {
				sql.append(sql.charAt(sql.length() - 1) == '(' ? "?" : ",?");
				args.add(item);
			}
			sql.append(')');
		} else {
			sql.append(' ').append(op).append(" ?");
			args.add(value);
		}
		size++;
		return this;
	}

	public int getWhereItemSize() {
		return size;
	}

	/** The conditions without "WHERE". */
	public String getSql() {
		return sql.toString();
	}

	public List<Object> getArgs() {
		return args;
	}
}
