/*
 * Static SQLite helpers that build SQL text from B4A maps and lists: table creation, single-row
 * and multi-row reads, batched inserts, a one-field update, and a DBVersion table that holds a
 * schema version. Table and column names are put inside square brackets and joined into the
 * statement text. Values travel through ? placeholders, with an argument list in the same order.
 * Every read opens a cursor and closes it before returning.
 */
package de.ralnelin.smas.client.android;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.sql.SQL;

public class dbutils {
private static dbutils mostCurrent = new dbutils();
/**
 * Column type names that _process_globals sets to TEXT, INTEGER and REAL, for use as values in the
 * map passed to _createtable.
 */
public static String _db_text = "";
public static String _db_integer = "";
public static String _db_real = "";
public anywheresoftware.b4a.keywords.Common __c = null;

public static Object getObject() {
    // A code module has no instance, so asking for one always throws.
    throw new RuntimeException("Code module does not support this method.");
}
/**
 * Creates the table with one column per map entry, in the map's order; the entry named like
 * primaryKey (case-insensitive) becomes the primary key.
 */
public static String  _createtable(BA _ba,SQL _sql,String _tablename,anywheresoftware.b4a.objects.collections.Map _fieldsandtypes,String _primarykey) throws Exception{
StringBuilder _sb = null;
String _field = "";
int _i = 0;
_sb = new StringBuilder();
// Example: the map {id: INTEGER, name: TEXT} with primary key "ID" gives CREATE TABLE [t] ([id]
// INTEGER PRIMARY KEY, [name] TEXT).
_sb.append("CREATE TABLE [").append(_tablename).append("] (");
{
final int step = 1;
final int limit = (int) (_fieldsandtypes.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_field = BA.ObjectToString(_fieldsandtypes.GetKeyAt(_i));
// The separator goes only between columns, never before the first one.
if (_i>0) { 
_sb.append(", ");};
_sb.append("[").append(_field).append("] ").append(BA.ObjectToString(_fieldsandtypes.GetValueAt(_i)));
if (_field.equalsIgnoreCase(_primarykey)) { 
_sb.append(" PRIMARY KEY");};
 }
};
_sb.append(")");
_sql.ExecNonQuery(_sb.toString());
return "";
}
/**
 * The first row of the query as a map from column name to value, or an uninitialized map when
 * the query returns no row.
 */
public static anywheresoftware.b4a.objects.collections.Map  _executemap(BA _ba,SQL _sql,String _query,String[] _stringargs) throws Exception{
SQL.CursorWrapper _cur = null;
anywheresoftware.b4a.objects.collections.Map _res = null;
int _i = 0;
_res = new anywheresoftware.b4a.objects.collections.Map();
_cur = _sql.ExecQuery2(_query,_stringargs);
if (_cur.getRowCount()>0) { 
_cur.setPosition((int) (0));
// Initialize is called only inside the row branch, which is what leaves the result uninitialized
// for an empty query.
_res.Initialize();
{
final int step = 1;
final int limit = (int) (_cur.getColumnCount()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
// Every value is read as a string, whatever its column type; a repeated column name keeps the last
// value.
_res.Put((Object)(_cur.GetColumnName(_i)),(Object)(_cur.GetString2(_i)));
 }
};
 };
_cur.Close();
return _res;
}
/**
 * The rows of the query as a list of string arrays; limit 0 returns all rows.
 */
public static anywheresoftware.b4a.objects.collections.List  _executememorytable(BA _ba,SQL _sql,String _query,String[] _stringargs,int _limit) throws Exception{
SQL.CursorWrapper _cur = null;
anywheresoftware.b4a.objects.collections.List _table = null;
String[] _values = null;
int _row = 0;
int _col = 0;
_table = new anywheresoftware.b4a.objects.collections.List();
_table.Initialize();
_cur = _sql.ExecQuery2(_query,_stringargs);
{
final int step = 1;
final int limit = (int) (_cur.getRowCount()-1);
_row = (int) (0) ;
for (;_row <= limit ;_row = _row + step ) {
// Example: limit 2 with 5 rows keeps rows 0 and 1; a negative limit, like 0, keeps all rows.
if (_limit>0 && _row>=_limit) { 
if (true) break;};
_cur.setPosition(_row);
// A new array for each row, because the list stores each array by reference.
_values = new String[_cur.getColumnCount()];
{
final int step2 = 1;
final int limit2 = (int) (_cur.getColumnCount()-1);
_col = (int) (0) ;
for (;_col <= limit2 ;_col = _col + step2 ) {
_values[_col] = _cur.GetString2(_col);
 }
};
_table.Add((Object)(_values));
 }
};
_cur.Close();
return _table;
}
/**
 * The schema version; a database without the DBVersion table gets it, at version 1.
 */
public static int  _getdbversion(BA _ba,SQL _sql) throws Exception{
int _count = 0;
// sqlite_master lists the schema's tables, so the count is 0 or 1; the result arrives as a string
// and is parsed through a double.
_count = (int)(Double.parseDouble(_sql.ExecQuerySingleResult("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = 'DBVersion'")));
if (_count==0) { 
_sql.ExecNonQuery("CREATE TABLE DBVersion (version INTEGER)");
_sql.ExecNonQuery("INSERT INTO DBVersion VALUES (1)");
return (int) (1);
 };
return (int)(Double.parseDouble(_sql.ExecQuerySingleResult("SELECT version FROM DBVersion")));
}
/**
 * Inserts each map as one row, its keys as the columns, inside one transaction.
 */
public static String  _insertmaps(BA _ba,SQL _sql,String _tablename,anywheresoftware.b4a.objects.collections.List _listofmaps) throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.objects.collections.List _args = null;
StringBuilder _columns = null;
StringBuilder _placeholders = null;
int _i = 0;
int _j = 0;
// All rows commit together: if any insert throws, EndTransaction in finally runs without
// TransactionSuccessful, and SQLite keeps none of the rows.
_sql.BeginTransaction();
try {
{
final int step = 1;
final int limit = (int) (_listofmaps.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
// Each list item is wrapped as a map; maps may differ in their keys, since every row builds its
// own column list.
_m = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(),_listofmaps.Get(_i));
_columns = new StringBuilder();
_placeholders = new StringBuilder();
_args = new anywheresoftware.b4a.objects.collections.List();
_args.Initialize();
{
final int step2 = 1;
final int limit2 = (int) (_m.getSize()-1);
_j = (int) (0) ;
for (;_j <= limit2 ;_j = _j + step2 ) {
if (_j>0) { 
_columns.append(", ");
_placeholders.append(", ");
 };
_columns.append("[").append(BA.ObjectToString(_m.GetKeyAt(_j))).append("]");
_placeholders.append("?");
_args.Add(_m.GetValueAt(_j));
 }
};
// Example: the map {a: 1, b: "x"} into table t gives INSERT INTO [t] ([a], [b]) VALUES (?, ?) with
// the arguments [1, "x"].
_sql.ExecNonQuery2("INSERT INTO ["+_tablename+"] ("+_columns.toString()+") VALUES ("+_placeholders.toString()+")",_args);
 }
};
_sql.TransactionSuccessful();
 } finally {
_sql.EndTransaction();
 };
return "";
}
public static String  _process_globals() throws Exception{
_db_text = "TEXT";
_db_integer = "INTEGER";
_db_real = "REAL";
return "";
}
public static String  _setdbversion(BA _ba,SQL _sql,int _version) throws Exception{
anywheresoftware.b4a.objects.collections.List _args = null;
_args = new anywheresoftware.b4a.objects.collections.List();
_args.Initialize();
_args.Add((Object)(_version));
// Has no WHERE clause, so it sets every row of DBVersion; _getdbversion creates that table with a
// single row.
_sql.ExecNonQuery2("UPDATE DBVersion SET version = ?",_args);
return "";
}
/**
 * Sets one field of the rows matching every entry of the where map.
 */
public static String  _updaterecord(BA _ba,SQL _sql,String _tablename,String _field,Object _newvalue,anywheresoftware.b4a.objects.collections.Map _wherefieldequals) throws Exception{
anywheresoftware.b4a.objects.collections.List _args = null;
StringBuilder _sb = null;
int _i = 0;
_sb = new StringBuilder();
_sb.append("UPDATE [").append(_tablename).append("] SET [").append(_field).append("] = ? WHERE ");
_args = new anywheresoftware.b4a.objects.collections.List();
_args.Initialize();
// The new value goes first, matching the SET placeholder that comes before the WHERE placeholders.
_args.Add(_newvalue);
{
final int step = 1;
final int limit = (int) (_wherefieldequals.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
if (_i>0) { 
_sb.append(" AND ");};
// Example: field qty with the where map {id: 7, shop: 2} gives UPDATE [t] SET [qty] = ? WHERE [id]
// = ? AND [shop] = ? with the arguments [newvalue, 7, 2].
_sb.append("[").append(BA.ObjectToString(_wherefieldequals.GetKeyAt(_i))).append("] = ?");
_args.Add(_wherefieldequals.GetValueAt(_i));
 }
};
_sql.ExecNonQuery2(_sb.toString(),_args);
return "";
}
}
