package jkr.annotations.aspects.browse;

/**
 * Marks a field shown as the column colName of the tables named in tableNameList.
 */
public @interface TableEntry {

	String colName();

	String tableNameList();
}
