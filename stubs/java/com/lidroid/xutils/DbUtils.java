// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members this app calls.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small ORM over android.database.sqlite. One table per bean class, created when first used.
 * Table name: the @Table name if given, else the class's full name with '.' replaced by '_'.
 * Columns: the non-static, non-transient fields of simple types (String, primitives and their
 * wrappers), named by @Column or else by the field. The id column is the @Id field, else the
 * field named "id" or "_id"; an int/long id is autoincrement and is left out of an insert while
 * it is 0 or null. All values are bound as parameters.
 */
public class DbUtils {
	private static final String TAG = "DbUtils";

	private final SQLiteDatabase database;
	private boolean debug = false;
	private boolean allowTransaction = false;
	private final Map<Class<?>, TableInfo> tables = new HashMap<Class<?>, TableInfo>();

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	private DbUtils(Context context, String dbName) {
		database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
	}

	/** Opens (or creates) the database; an existing one of another version is handed to the listener. */
	public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
		// Each call opens a new DbUtils in this stub, whereas xUtils keeps one instance per
		// database name and returns that same instance on later calls.
		DbUtils db = new DbUtils(context.getApplicationContext(), dbName);
		int oldVersion = db.database.getVersion();
		if (oldVersion != dbVersion) {
			// When the stored version differs and no listener is given, this stub keeps the old
			// tables, whereas xUtils drops every table of the database before it sets the new
			// version.
			if (oldVersion != 0 && listener != null) {
				listener.onUpgrade(db, oldVersion, dbVersion);
			}
			db.database.setVersion(dbVersion);
		}
		return db;
	}

	/** true: every statement is logged. */
	public DbUtils configDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	/** true: writes of several rows run in one transaction. */
	public DbUtils configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
		return this;
	}

	// ------------------------------------------------------------------ 写入

	public synchronized void save(Object entity) throws DbException {
		insert(entity, false);
	}

	public synchronized void saveAll(List<?> entities) throws DbException {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		beginTransaction();
		try {
			for (Object entity : entities) {
				insert(entity, false);
			}
			setTransactionSuccessful();
		} finally {
			endTransaction();
		}
	}

	/** Inserts a row, or replaces the row with the same id. */
	public synchronized void saveOrUpdate(Object entity) throws DbException {
		insert(entity, true);
	}

	public synchronized void saveOrUpdateAll(List<?> entities) throws DbException {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		beginTransaction();
		try {
			for (Object entity : entities) {
				insert(entity, true);
			}
			setTransactionSuccessful();
		} finally {
			endTransaction();
		}
	}

	/** Updates the given columns (all columns when none are given) of the row with the entity's id. */
	public synchronized void update(Object entity, String... updateColumnNames) throws DbException {
		TableInfo table = table(entity.getClass());
		Object idValue = table.idValue(entity);
		if (idValue == null) {
			throw new DbException("no id value: " + entity);
		}
		StringBuilder sql = new StringBuilder("UPDATE \"").append(table.name).append("\" SET ");
		List<Object> args = new ArrayList<Object>();
		for (int i = 0; i < table.columns.size(); i++) {
			String column = table.columns.get(i);
			if (i == table.idIndex || !wanted(column, updateColumnNames)) {
				continue;
			}
			sql.append(args.isEmpty() ? "" : ",").append('"').append(column).append("\"=?");
			args.add(table.value(entity, i));
		}
		if (args.isEmpty()) {
			return;
		}
		sql.append(" WHERE \"").append(table.columns.get(table.idIndex)).append("\"=?");
		args.add(idValue);
		execute(sql.toString(), args.toArray());
	}

	/** Deletes the row with the entity's id. */
	public synchronized void delete(Object entity) throws DbException {
		TableInfo table = table(entity.getClass());
		execute("DELETE FROM \"" + table.name + "\" WHERE \"" + table.columns.get(table.idIndex) + "\"=?",
				new Object[] { table.idValue(entity) });
	}

	public synchronized void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		TableInfo table = table(entityType);
		if (whereBuilder == null || whereBuilder.getWhereItemSize() == 0) {
			execute("DELETE FROM \"" + table.name + "\"", new Object[0]);
		} else {
			execute("DELETE FROM \"" + table.name + "\" WHERE " + whereBuilder.getSql(), whereBuilder.getArgs().toArray());
		}
	}

	public synchronized void deleteAll(Class<?> entityType) throws DbException {
		delete(entityType, null);
	}

	public synchronized void deleteAll(List<?> entities) throws DbException {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		beginTransaction();
		try {
			for (Object entity : entities) {
				delete(entity);
			}
			setTransactionSuccessful();
		} finally {
			endTransaction();
		}
	}

	public synchronized void execNonQuery(String sql) throws DbException {
		execute(sql, new Object[0]);
	}

	public synchronized void execNonQuery(SqlInfo sqlInfo) throws DbException {
		execute(sqlInfo.getSql(), sqlInfo.getBindArgs());
	}

	// ------------------------------------------------------------------ 查询

	public synchronized <T> T findById(Class<T> entityType, Object idValue) throws DbException {
		TableInfo table = table(entityType);
		List<T> list = query(table, "SELECT * FROM \"" + table.name + "\" WHERE \"" + table.columns.get(table.idIndex)
				+ "\"=? LIMIT 1", new Object[] { idValue });
		return list.isEmpty() ? null : list.get(0);
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> T findFirst(Selector selector) throws DbException {
		TableInfo table = table(selector.getEntityType());
		List<Object> list = query(table, "SELECT * FROM \"" + table.name + "\"" + selector.getTailSql(true),
				selector.getWhereArgs().toArray());
		return list.isEmpty() ? null : (T) list.get(0);
	}

	public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
		// A missing table is created here and the result is an empty list, whereas xUtils returns
		// null from findAll when the entity's table does not yet exist.
		TableInfo table = table(entityType);
		return query(table, "SELECT * FROM \"" + table.name + "\"", new Object[0]);
	}

	public synchronized <T> List<T> findAll(Selector selector) throws DbException {
		// As with findAll(Class), a missing table gives an empty list here, where xUtils returns
		// null.
		TableInfo table = table(selector.getEntityType());
		return query(table, "SELECT * FROM \"" + table.name + "\"" + selector.getTailSql(false),
				selector.getWhereArgs().toArray());
	}

	public synchronized long count(Selector selector) throws DbException {
		TableInfo table = table(selector.getEntityType());
		Cursor cursor = rawQuery("SELECT COUNT(*) FROM \"" + table.name + "\"" + selector.getWhereSql(),
				selector.getWhereArgs().toArray());
		try {
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		} finally {
			cursor.close();
		}
	}

	// ------------------------------------------------------------------ 内部

	private static boolean wanted(String column, String[] names) {
		if (names == null || names.length == 0) {
			return true;
		}
		for (String name : names) {
			if (column.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	/** INSERT (or INSERT OR REPLACE); a new autoincrement id is set back on the entity. */
	private void insert(Object entity, boolean replace) throws DbException {
		TableInfo table = table(entity.getClass());
		boolean skipId = table.autoId && table.idValue(entity) == null;
		StringBuilder columns = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Object> args = new ArrayList<Object>();
		for (int i = 0; i < table.columns.size(); i++) {
			if (i == table.idIndex && skipId) {
				continue;
			}
			columns.append(args.isEmpty() ? "" : ",").append('"').append(table.columns.get(i)).append('"');
			marks.append(args.isEmpty() ? "?" : ",?");
			args.add(table.value(entity, i));
		}
		String sql = (replace ? "INSERT OR REPLACE INTO \"" : "INSERT INTO \"") + table.name + "\" (" + columns
				+ ") VALUES (" + marks + ")";
		log(sql);
		try {
			SQLiteStatement statement = database.compileStatement(sql);
			try {
				bind(statement, args.toArray());
				long rowId = statement.executeInsert();
				if (skipId && rowId != -1) {
					table.setId(entity, rowId);
				}
			} finally {
				statement.close();
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private void execute(String sql, Object[] args) throws DbException {
		log(sql);
		try {
			SQLiteStatement statement = database.compileStatement(sql);
			try {
				bind(statement, args);
				statement.execute();
			} finally {
				statement.close();
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private static void bind(SQLiteStatement statement, Object[] args) {
		if (args == null) {
			return;
		}
		for (int i = 0; i < args.length; i++) {
			Object arg = toSqlValue(args[i]);
			if (arg == null) {
				statement.bindNull(i + 1);
			} else if (arg instanceof Long || arg instanceof Integer || arg instanceof Short || arg instanceof Byte) {
				statement.bindLong(i + 1, ((Number) arg).longValue());
			} else if (arg instanceof Double || arg instanceof Float) {
				statement.bindDouble(i + 1, ((Number) arg).doubleValue());
			} else if (arg instanceof byte[]) {
				statement.bindBlob(i + 1, (byte[]) arg);
			} else {
				statement.bindString(i + 1, arg.toString());
			}
		}
	}

	private static Object toSqlValue(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? 1L : 0L;
		}
		return value;
	}

	private Cursor rawQuery(String sql, Object[] args) throws DbException {
		log(sql);
		String[] strings = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			Object arg = toSqlValue(args[i]);
			strings[i] = arg == null ? null : arg.toString();
		}
		try {
			return database.rawQuery(sql, strings);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> query(TableInfo table, String sql, Object[] args) throws DbException {
		List<T> list = new ArrayList<T>();
		Cursor cursor = rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				list.add((T) table.read(cursor));
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	private void beginTransaction() {
		if (allowTransaction) {
			database.beginTransaction();
		}
	}

	private void setTransactionSuccessful() {
		if (allowTransaction) {
			database.setTransactionSuccessful();
		}
	}

	private void endTransaction() {
		if (allowTransaction) {
			database.endTransaction();
		}
	}

	private void log(String sql) {
		if (debug) {
			Log.d(TAG, sql);
		}
	}

	/** The table of a bean class, created in the database the first time it is used. */
	private TableInfo table(Class<?> entityType) throws DbException {
		TableInfo table = tables.get(entityType);
		if (table == null) {
			table = new TableInfo(entityType);
			execute(table.createSql(), new Object[0]);
			tables.put(entityType, table);
		}
		return table;
	}

	private static final class TableInfo {
		final Class<?> type;
		final String name;
		final List<Field> fields = new ArrayList<Field>();
		final List<String> columns = new ArrayList<String>();
		int idIndex = -1;
		final boolean autoId;

		TableInfo(Class<?> type) throws DbException {
			this.type = type;
			Table t = type.getAnnotation(Table.class);
			name = t != null && t.name().length() > 0 ? t.name() : type.getName().replace('.', '_');
			int namedId = -1;
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					int mod = f.getModifiers();
					// Fields of any other type, such as java.util.Date or byte[], are silently
					// left out of the table in this stub, whereas xUtils stores them through its
					// column converters.
					if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isAnnotationPresent(Transient.class)
							|| sqlType(f.getType()) == null) {
						continue;
					}
					f.setAccessible(true);
					Column column = f.getAnnotation(Column.class);
					if (f.isAnnotationPresent(Id.class)) {
						idIndex = fields.size();
					} else if (namedId < 0 && (f.getName().equals("id") || f.getName().equals("_id"))) {
						namedId = fields.size();
					}
					fields.add(f);
					columns.add(column != null && column.column().length() > 0 ? column.column() : f.getName());
				}
			}
			if (idIndex < 0) {
				idIndex = namedId;
			}
			if (idIndex < 0) {
				throw new DbException("no id field in " + type.getName());
			}
			Class<?> idType = fields.get(idIndex).getType();
			autoId = idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class;
		}

		static String sqlType(Class<?> c) {
			if (c == String.class) {
				return "TEXT";
			}
			if (c == int.class || c == Integer.class || c == long.class || c == Long.class || c == boolean.class
					|| c == Boolean.class || c == short.class || c == Short.class || c == byte.class || c == Byte.class) {
				return "INTEGER";
			}
			if (c == double.class || c == Double.class || c == float.class || c == Float.class) {
				return "REAL";
			}
			return null;
		}

		String createSql() {
			StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
			for (int i = 0; i < fields.size(); i++) {
				sb.append(i == 0 ? "" : ", ").append('"').append(columns.get(i)).append("\" ")
						.append(sqlType(fields.get(i).getType()));
				if (i == idIndex) {
					sb.append(autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
				}
			}
			return sb.append(')').toString();
		}

		Object value(Object entity, int index) throws DbException {
			try {
				return fields.get(index).get(entity);
			} catch (IllegalAccessException e) {
				throw new DbException(e);
			}
		}

		/** The id value; null for an autoincrement id that is still 0. */
		Object idValue(Object entity) throws DbException {
			Object id = value(entity, idIndex);
			if (autoId && id != null && ((Number) id).longValue() == 0) {
				return null;
			}
			return id;
		}

		void setId(Object entity, long rowId) throws DbException {
			Field f = fields.get(idIndex);
			try {
				if (f.getType() == int.class || f.getType() == Integer.class) {
					f.set(entity, (int) rowId);
				} else {
					f.set(entity, rowId);
				}
			} catch (IllegalAccessException e) {
				throw new DbException(e);
			}
		}

		Object read(Cursor cursor) throws DbException {
			try {
				Object entity = newInstance();
				for (int i = 0; i < fields.size(); i++) {
					int index = cursor.getColumnIndex(columns.get(i));
					if (index < 0 || cursor.isNull(index)) {
						continue;
					}
					Field f = fields.get(i);
					Class<?> c = f.getType();
					if (c == String.class) {
						f.set(entity, cursor.getString(index));
					} else if (c == int.class || c == Integer.class) {
						f.set(entity, cursor.getInt(index));
					} else if (c == long.class || c == Long.class) {
						f.set(entity, cursor.getLong(index));
					} else if (c == boolean.class || c == Boolean.class) {
						f.set(entity, cursor.getInt(index) != 0);
					} else if (c == double.class || c == Double.class) {
						f.set(entity, cursor.getDouble(index));
					} else if (c == float.class || c == Float.class) {
						f.set(entity, cursor.getFloat(index));
					} else if (c == short.class || c == Short.class) {
						f.set(entity, cursor.getShort(index));
					} else {
						f.set(entity, (byte) cursor.getInt(index));
					}
				}
				return entity;
			} catch (Exception e) {
				throw new DbException(e);
			}
		}

		private Object newInstance() throws Exception {
			java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		}
	}
}
