package jkr.annotations.aspects.browse;

/**
 * Marks the field holding the table container that the annotated table entries are shown in.
 */
public @interface TableContainer {
}
