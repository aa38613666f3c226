package jkr.annotations.aspects.browse;

/**
 * Marks a field holding column names, referred to by id.
 */
public @interface ColNames {

	String id();
}
