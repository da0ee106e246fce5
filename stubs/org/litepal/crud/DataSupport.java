// Stand-in for the ORM base class the models extend: each subclass is one table of the app's
// SQLite database, made on first use from its fields of simple types (int, long, short, boolean,
// float, double, their boxed forms, String, Date) plus an id column. A field named id (any case)
// is that id column. Conditions are a clause with "?" followed by its values, bound as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.litepal.LitePalApplication;

public class DataSupport
{
	/** The app's database file */
	private static final String DATABASE_NAME = "prividor.db";

	private static SQLiteOpenHelper helper;
	/** Context the helper was opened with; a new one (a new test) opens the database anew */
	private static Context helperContext;
	/** Tables made since the database was opened */
	private static final Set<String> createdTables = new HashSet<String>();

	/** Row id once saved or found, 0 before */
	private long baseObjId;

	/**
	 * Inserts this object as a new row and gives it the row's id.
	 * @return false when the insert failed
	 */
	public boolean save()
	{
		try
		{
			saveThrows();
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/** Like save, but a failed insert throws */
	public void saveThrows()
	{
		ContentValues values = new ContentValues();
		for (Field field : persistentFields(getClass()))
		{
			if (!isIdField(field))
			{
				putValue(values, field.getName(), get(field, this));
			}
		}
		long id = database(getClass()).insertOrThrow(tableName(getClass()), "id", values);
		baseObjId = id;
		for (Field field : persistentFields(getClass()))
		{
			if (isIdField(field))
			{
				set(field, this, field.getType() == int.class || field.getType() == Integer.class ? (Object) (int) id : (Object) id);
			}
		}
	}

	/**
	 * Writes into the row with the given id the fields that differ from those of a new object.
	 * @return rows changed
	 */
	public int update(long id)
	{
		return updateRows("id = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * Writes into every row that matches the conditions the fields that differ from those of a new object.
	 * @return rows changed
	 */
	public int updateAll(String... conditions)
	{
		return updateRows(whereClause(conditions), whereArgs(conditions));
	}

	/**
	 * Deletes this object's row, if it was saved or found.
	 * @return rows deleted
	 */
	public int delete()
	{
		if (baseObjId == 0)
		{
			return 0;
		}
		return database(getClass()).delete(tableName(getClass()), "id = ?", new String[] { String.valueOf(baseObjId) });
	}

	/** First row of the model's table (lowest id), or null when it is empty */
	public static <T> T findFirst(Class<T> modelClass)
	{
		List<T> list = query(modelClass, null, "id", "1");
		return list.isEmpty() ? null : list.get(0);
	}

	/** A query over the rows that match the conditions */
	public static ClusterQuery where(String... conditions)
	{
		return new ClusterQuery(conditions);
	}

	/**
	 * Deletes the rows that match the conditions, all rows when there are none.
	 * @return rows deleted
	 */
	public static int deleteAll(Class<?> modelClass, String... conditions)
	{
		return database(modelClass).delete(tableName(modelClass), whereClause(conditions), whereArgs(conditions));
	}

	/** Rows of the model's table as new objects with their fields and row id set */
	static <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit)
	{
		List<Field> fields = persistentFields(modelClass);
		List<T> list = new ArrayList<T>();
		Cursor cursor = database(modelClass).query(tableName(modelClass), null, whereClause(conditions), whereArgs(conditions), null, null, orderBy, limit);
		try
		{
			while (cursor.moveToNext())
			{
				T model = newInstance(modelClass);
				for (Field field : fields)
				{
					int index = cursor.getColumnIndex(isIdField(field) ? "id" : field.getName());
					if (index < 0 || (cursor.isNull(index) && field.getType().isPrimitive()))
					{
						continue;
					}
					set(field, model, readValue(cursor, index, field.getType()));
				}
				((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
				list.add(model);
			}
		}
		finally
		{
			cursor.close();
		}
		return list;
	}

	private int updateRows(String whereClause, String[] whereArgs)
	{
		// A field is written when its value differs from that of a new object of the class,
		// so a value set to the type's default (0, false) is written when the class starts elsewhere.
		Object fresh = newInstance(getClass());
		ContentValues values = new ContentValues();
		for (Field field : persistentFields(getClass()))
		{
			Object value = get(field, this);
			if (!isIdField(field) && !Objects.equals(value, get(field, fresh)))
			{
				putValue(values, field.getName(), value);
			}
		}
		if (values.size() == 0)
		{
			return 0;
		}
		return database(getClass()).update(tableName(getClass()), values, whereClause, whereArgs);
	}

	/** The database, with the model's table made if it is not there yet */
	private static synchronized SQLiteDatabase database(Class<?> modelClass)
	{
		Context context = LitePalApplication.getContext();
		if (helper == null || helperContext != context)
		{
			if (helper != null)
			{
				helper.close();
			}
			helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1)
			{
				@Override
				public void onCreate(SQLiteDatabase db)
				{
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
				{
				}
			};
			helperContext = context;
			createdTables.clear();
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		String table = tableName(modelClass);
		if (!createdTables.contains(table))
		{
			// A plain key, so a table emptied by deleteAll starts again at id 1 (the callers' updates of row 1)
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (id INTEGER PRIMARY KEY");
			for (Field field : persistentFields(modelClass))
			{
				if (!isIdField(field))
				{
					sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
				}
			}
			db.execSQL(sql.append(')').toString());
			createdTables.add(table);
		}
		return db;
	}

	private static String tableName(Class<?> modelClass)
	{
		return modelClass.getSimpleName();
	}

	/** Fields of the class and its superclasses below DataSupport that are stored */
	private static List<Field> persistentFields(Class<?> modelClass)
	{
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass())
		{
			for (Field field : c.getDeclaredFields())
			{
				int modifiers = field.getModifiers();
				if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && columnType(field.getType()) != null)
				{
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static boolean isIdField(Field field)
	{
		Class<?> type = field.getType();
		return field.getName().equalsIgnoreCase("id")
				&& (type == int.class || type == long.class || type == Integer.class || type == Long.class);
	}

	/** SQLite type of a stored field, null for a type that is not stored */
	private static String columnType(Class<?> type)
	{
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == boolean.class || type == Boolean.class
				|| type == Date.class)
		{
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class)
		{
			return "REAL";
		}
		if (type == String.class)
		{
			return "TEXT";
		}
		return null;
	}

	private static void putValue(ContentValues values, String column, Object value)
	{
		if (value == null)
		{
			values.putNull(column);
		}
		else if (value instanceof Boolean)
		{
			values.put(column, (Boolean) value ? 1 : 0);
		}
		else if (value instanceof Date)
		{
			values.put(column, ((Date) value).getTime());
		}
		else if (value instanceof Float || value instanceof Double)
		{
			values.put(column, ((Number) value).doubleValue());
		}
		else if (value instanceof Number)
		{
			values.put(column, ((Number) value).longValue());
		}
		else
		{
			values.put(column, (String) value);
		}
	}

	private static Object readValue(Cursor cursor, int index, Class<?> type)
	{
		if (cursor.isNull(index))
		{
			return null;
		}
		if (type == int.class || type == Integer.class)
		{
			return cursor.getInt(index);
		}
		if (type == long.class || type == Long.class)
		{
			return cursor.getLong(index);
		}
		if (type == short.class || type == Short.class)
		{
			return cursor.getShort(index);
		}
		if (type == boolean.class || type == Boolean.class)
		{
			return cursor.getInt(index) != 0;
		}
		if (type == float.class || type == Float.class)
		{
			return cursor.getFloat(index);
		}
		if (type == double.class || type == Double.class)
		{
			return cursor.getDouble(index);
		}
		if (type == Date.class)
		{
			return new Date(cursor.getLong(index));
		}
		return cursor.getString(index);
	}

	private static String whereClause(String[] conditions)
	{
		return conditions == null || conditions.length == 0 ? null : conditions[0];
	}

	private static String[] whereArgs(String[] conditions)
	{
		return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
	}

	private static <T> T newInstance(Class<T> modelClass)
	{
		try
		{
			Constructor<T> constructor = modelClass.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		}
		catch (Exception e)
		{
			throw new RuntimeException("cannot make " + modelClass.getName(), e);
		}
	}

	private static Object get(Field field, Object model)
	{
		try
		{
			return field.get(model);
		}
		catch (IllegalAccessException e)
		{
			throw new RuntimeException(e);
		}
	}

	private static void set(Field field, Object model, Object value)
	{
		try
		{
			field.set(model, value);
		}
		catch (IllegalAccessException e)
		{
			throw new RuntimeException(e);
		}
	}
}
