/*
 * Exposes one-dimensional real functions as spreadsheet functions through XLFunction annotations,
 * whose category, help and argHelp texts describe each entry. Most methods unbox their Number
 * arguments with doubleValue or intValue and pass them, with an optional parent function, to
 * FactoryFunctionF1, returning the built IFunctionX so it can be handed to other calls. map also
 * goes through evalF1, which returns either a value or the function itself, and eval applies any
 * IFunctionX to a list of arguments. No state is held, and every method is static.
 */
package jkr.parser.lib.server.functions.fx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.lib.data.math.function.factory.FactoryFunctionF1;
import jkr.parser.lib.server.exception.ServerException;
import jkr.parser.lib.server.functions.ServerFunctions;

public class F1Functions extends ServerFunctions {

    @XLFunction (
            category = "AC.math.F1",
            help = "function R->R: f(x)=a+bx",
            argHelp = { "parent - parent function",
                    "a - intercept", "b - slope"}
    )
    public static IFunctionX<Double, Double> linear(IFunctionX<Double, Double> parent, Number a, Number b){
        // Each Number is unboxed here, so a null a or b throws NullPointerException before the
        // factory is reached; the same holds for the other scalar builders below.
        return FactoryFunctionF1.getLinear(parent, a.doubleValue(), b.doubleValue());
    }

    @XLFunction (
            category = "AC.math.F1",
            help = "function R->R: f(x)=a*sin(b*x+c)",
            argHelp = { "parent - parent function",
                    "a", "b", "c" }
    )
    public static IFunctionX<Double, Double> sin(IFunctionX<Double, Double> parent, Number a, Number b, Number c){
        return FactoryFunctionF1.getSin(parent, a.doubleValue(), b.doubleValue(), c.doubleValue());
    }

    @XLFunction (
            category = "AC.math.F1",
            help = "function R->R: f(x)=a*cos(b*x+c)",
            argHelp = { "parent - parent function",
                    "a", "b", "c" }
    )
    public static IFunctionX<Double, Double> cos(IFunctionX<Double, Double> parent, Number a, Number b, Number c){
        return FactoryFunctionF1.getCos(parent, a.doubleValue(), b.doubleValue(), c.doubleValue());
    }

    @XLFunction (
            category = "AC.math.F1",
            help = "function R->R: f(x)=a*exp(b*x+c)",
            argHelp = { "parent - parent function",
                    "a", "b", "c" }
    )
    public static IFunctionX<Double, Double> exp(IFunctionX<Double, Double> parent, Number a, Number b, Number c){
        return FactoryFunctionF1.getExp(parent, a.doubleValue(), b.doubleValue(), c.doubleValue());
    }

    @XLFunction (
            category = "AC.math.F1",
            help = "function R->R: f(x)=a*log(b*x+c)",
            argHelp = { "parent - parent function",
                    "a", "b", "c" }
    )
    public static IFunctionX<Double, Double> log(IFunctionX<Double, Double> parent, Number a, Number b, Number c){
        return FactoryFunctionF1.getLog(parent, a.doubleValue(), b.doubleValue(), c.doubleValue());
    }

    @XLFunction (
            category = "AC.math.F1",
            help = "function R->R: f(x)=a*pow(x, b)",
            argHelp = { "parent - parent function",
                    "a", "b - parameter of f(x) = a*x^b power function"  }
    )
    public static IFunctionX<Double, Double> pow(IFunctionX<Double, Double> parent, Number a, Number b){
        // pow and powabs take the same a and b and differ only in the factory method called, which
        // per the help texts applies the exponent to x or to |x|.
        return FactoryFunctionF1.getPow(parent, a.doubleValue(), b.doubleValue());
    }

    @XLFunction (
            category = "AC.math.F1",
            help = "function R->R: f(x)=a*powabs(x, b)",
            argHelp = { "parent - parent function",
                    "a", "b - parameter of f(x) = a*|x|^b power function" }
    )
    public static IFunctionX<Double, Double> powabs(IFunctionX<Double, Double> parent, Number a, Number b){
        return FactoryFunctionF1.getPowAbs(parent, a.doubleValue(), b.doubleValue());
    }

    @XLFunction (
            category = "AC.math.F1",
            help = "function R->R: f(x)=a*sqrt(b*x+c)",
            argHelp = { "parent - parent function",
                    "a", "b", "c" }
    )
    public static IFunctionX<Double, Double> sqrt(IFunctionX<Double, Double> parent, Number a, Number b, Number c){
        return FactoryFunctionF1.getSqrt(parent, a.doubleValue(), b.doubleValue(), c.doubleValue());
    }

    @XLFunction (
            category = "AC.math.F1",
            help = "function R->R: f(x)=polynom(x)",
            argHelp = { "parent - parent function",
                    "alpha - parameter of f(x) = alpha* x^beta polynom function",
                    "beta - parameter of f(x) = alpha* x^beta polynom function" }
    )
    public static IFunctionX<Double, Double> polynom(IFunctionX<Double, Double> parent, List<Double> alpha, List<Double> beta){
        // The alpha and beta lists are passed through as given, with no length or null check here.
        return FactoryFunctionF1.getPolynom(parent, alpha, beta);
    }

    @XLFunction (
            category = "AC.math.F1",
            help = "function R->R: f(x)=interpolate(x)",
            argHelp = { "arg_id - is either a number (argument of the function) or function id, which can be used to reference the function",
                    "parent - parent function",
                    "fx - discrete map from function arguments to function values",
                    "matchType: -1 => match to left value, 0 => interpolate between left and right values, 1 => match to right value" }
    )
    public static Object map(Object arg_id, IFunctionX<Double, Double> parent, Map<Double, Double> fx, Number matchType){
        // matchType is truncated by intValue, so 0.7 becomes 0 (interpolate, per the help text);
        // the built mapping then goes through evalF1, which uses arg_id to choose between a value
        // and the function.
        return evalF1(FactoryFunctionF1.getMapping(parent, fx, matchType.intValue()), arg_id);
    }

    @XLFunction(
            category = "AC.math.F1",
            help = "function values y = F(x), where F:Rn->R; after constructing y sequence, F(x0) is evaluated",
            argHelp = { "F - evaluated functio",
                    "args - list of x arguments",
                    "x0 - last argument at which F is evaluated" }
    )
    public static <X, V> List<V> eval(IFunctionX<X, V> F, List<X> args, X x0) throws ServerException{

        // Results are collected in the same order as args, one per element, so an empty args list
        // yields an empty list.
        List<V> values = new ArrayList<>();
        for (X arg : args) {

            V value = F.value(arg);
            values.add(value);

        }

        // F is called at x0 after the list is built, but that result is not added to the returned
        // list, so the call only matters for whatever F does when evaluated; a null x0 skips it.
        if (x0 != null){
            F.value(x0);
        }

        return values;

    }

    //----------------------------------------------------------------------------------------------
    // support functions

    protected static Object evalF1(IFunctionX<Double, Double> fn, Object arg_id){
        // A numeric arg_id such as 2 is evaluated as fn.value(2.0) and the Double result is
        // returned; anything else, such as an id string, returns the function object so the caller
        // can refer to it later.
        return arg_id instanceof Number ? fn.value(((Number)arg_id).doubleValue()) : fn;
    }

}
