/*
 * Combines existing functions over any argument type X into new ones for spreadsheet use: weighted
 * sums, products, quotients, a scaled reciprocal, a list of functions evaluated together, and a
 * lift of a one-argument function to a list of arguments. Each method unboxes its Number arguments
 * and forwards them with the given functions to FactoryFunctionFx, returning the result for
 * further composition.
 */
package jkr.parser.lib.server.functions.fx;

import java.util.List;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.lib.data.math.function.factory.FactoryFunctionFx;
import jkr.parser.lib.server.functions.ServerFunctions;

public class FxFunctions extends ServerFunctions {

    @XLFunction (
            category = "AC.math.Fx",
            help = "function X->R: f(x)=a*f1(x) + b*f2(x) + c",
            argHelp = { "a", "f1 - f1(x)", "b", "f2 - f2(x)", "c" }
    )
    public static <X> IFunctionX<X, Double> linsum(Number a, IFunctionX<X, Double> Fa, Number b, IFunctionX<X, Double> Fb, Number c){
        // The weights a and b and the constant c are unboxed to doubles, so a null Number throws
        // NullPointerException here.
        return FactoryFunctionFx.getLinsum(a.doubleValue(), Fa, b.doubleValue(), Fb, c.doubleValue());
    }

    @XLFunction (
            category = "AC.math.Fx",
            help = "function X->R: f(x)=a*f1(x)*f2(x)",
            argHelp = { "a", "f1 - f1(x)", "f2 - f2(x)" }
    )
    public static <X> IFunctionX<X, Double> times(Number a, IFunctionX<X, Double> Fa, IFunctionX<X, Double> Fb){
        return FactoryFunctionFx.getTimes(a.doubleValue(), Fa, Fb);
    }

    @XLFunction (
            category = "AC.math.Fx",
            help = "function X->R: f(x)=a*f1(x)/f2(x)",
            argHelp = { "a", "f1 - f1(x)", "f2 - f2(x)" }
    )
    public static <X> IFunctionX<X, Double> divide(Number a, IFunctionX<X, Double> Fa, IFunctionX<X, Double> Fb){
        return FactoryFunctionFx.getDivide(a.doubleValue(), Fa, Fb);
    }

    @XLFunction (
            category = "AC.math.Fx",
            help = "function X->R: f(x)=a/f(x)",
            argHelp = { "parent - parent function", "a", "f - f(x)" }
    )
    public static <X> IFunctionX<X, Double> reverse(IFunctionX<X, X> parent, Number a, IFunctionX<X, Double> Fa){
        // Unlike the arithmetic combinators above, reverse and list also take a parent function
        // from X to X.
        return FactoryFunctionFx.getReverse(parent, a.doubleValue(), Fa);
    }

    @XLFunction (
            category = "AC.math.Fx",
            help = "function X->V: f(x)={fi(x)}: map x => {fi}, where fi=fi(x): X->V",
            argHelp = { "parent - parent function", "F - list of functions {fi(x)" }
    )
    public static <X, V> IFunctionX<X, List<V>> list(IFunctionX<X, X> parent, List<IFunctionX<X, V>> F){
        return FactoryFunctionFx.getList(parent, F);
    }

    @XLFunction (
            category = "AC.math.Fx",
            help = "function X->V: fn(x1, ..., xn)=f1(xi), where f1=f(x): X->V",
            argHelp = { "parent - parent function", "F - function f(x): X -> V",
                        "index - index i of the (x1, ..., xn) argument list such that F is applied to xi",
                        "n - number of arguments of the fn(x1, ..., xn) funcion" }
    )
    public static <X, V> IFunctionX<List<X>, V> fn(IFunctionX<X, V> F, Number index, Number n){
        // index and n are truncated with intValue before reaching the factory; per the help text,
        // n is the argument list length and index the position passed to F.
        return FactoryFunctionFx.getF1Fn(F, index.intValue(), n.intValue());
    }

}
