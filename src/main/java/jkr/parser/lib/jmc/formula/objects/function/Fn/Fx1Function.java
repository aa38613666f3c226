/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package jkr.parser.lib.jmc.formula.objects.function.Fn;

public class Fx1Function {}
