/*
 * Builds multi-dimensional functions from Rn (a List<Double>) to R for spreadsheet use and
 * evaluates them over many points. The builder methods unbox scalar arguments and forward them,
 * with a parent and a params map, to FactoryFunctionFn. eval applies a built function: it reads
 * the function's xdim parameter and accepts either a SetWrapper holding a discrete set or a plain
 * list of points. It then routes to a private flat evaluator, or to a recursive one that keeps the
 * set's nesting when params asks for it. Dimension mismatches surface as ServerException, and
 * other failures give null.
 */
package jkr.parser.lib.server.functions.fx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.iLib.data.math.sets.Rn.ISetDiscreteRn;
import jkr.datalink.iLib.data.math.sets.node.Rn.IRnNode;
import jkr.datalink.lib.data.math.function.factory.FactoryFunctionFn;
import jkr.parser.lib.server.exception.ServerException;
import jkr.parser.lib.server.functions.ServerFunctions;

public class FnFunctions extends ServerFunctions {

    /**
     * Key looked up in eval's params; its value must be a Number, and any value above zero selects
     * the nested array output for set arguments.
     */
    public static final String KEY_AS_ARRAY = "as-array";

    @XLFunction (
            category = "AC.math.Fn",
            help = "function Rn->R: f(x)=c",
            argHelp = { "parent - parent function",
                    "c - constant",
                    "xdim - dimension of function argument",
                    "params - function parameters" }
    )
    public static IFunctionX<List<Double>, Double> constant(Object parent, Number c, Number xdim, Map<String, Object> params){
        return FactoryFunctionFn.getConst(parent, c.doubleValue(), xdim.intValue(), params);
    }

    @XLFunction (
            category = "AC.math.Fn",
            help = "function Rn->R: f(x)=a+bx",
            argHelp = { "parent - parent function",
                    "a - intercept", "b - slope",
                    "params - function parameters" }
    )
    public static IFunctionX<List<Double>, Double> linear(Object parent, List<Double> a, Number b, Map<String, Object> params){
        // The factory takes the slope b before the intercept list a, the reverse of this method's
        // parameter order.
        return FactoryFunctionFn.getLinear(parent, b.doubleValue(), a, params);
    }

    @XLFunction (
            category = "AC.math.Fn",
            help = "function Rn->R: f(x)= sum ci x prod xij^bij",
            argHelp = { "parent - parent function",
                    "b[][] - coefficients of the multi-dimensional polynom, where b[i][0] = ci and b[i][j] = bij",
                    "params - function parameters" }
    )
    public static IFunctionX<List<Double>, Double> poly(Object parent, List<List<Double>> b, Number c, Map<String, Object> params){
        return FactoryFunctionFn.getPoly(parent, b, c.doubleValue(), params);
    }

    @XLFunction (
            category = "AC.math.Fn",
            help = "function Rn->R: f(x)=exp(alpha*x)",
            argHelp = { "parent - parent function",
                    "alpha",
                    "params - function parameters" }
    )
    public static IFunctionX<List<Double>, Double> exp(Object parent, List<Double> alpha, Map<String, Object> params){
        return FactoryFunctionFn.getExp(parent, alpha, params);
    }

    @XLFunction (
            category = "AC.math.Fn",
            help = "function Rn->R: f(x)=log(alpha*x)",
            argHelp = {"parent - parent function",
                    "alpha",
                    "params - function parameters" }
    )
    public static IFunctionX<List<Double>, Double> log(Object parent, List<Double> alpha, Map<String, Object> params){
        return FactoryFunctionFn.getLog(parent, alpha, params);
    }

    @XLFunction (
            category = "AC.math.Fn",
            help = "function Rn->R: f(x)=pow(alpha*x)",
            argHelp = { "parent - parent function",
                    "alpha - parameter of f(x) = x^alpha power function",
                    "params - function parameters" }
    )
    public static IFunctionX<List<Double>, Double> pow(Object parent, List<Double> alpha, List<Double> beta, Number c, Map<String, Object> params){
        // c goes to the factory first, followed by alpha and beta; powabs below passes the same
        // values in the same order.
        return FactoryFunctionFn.getPow(parent, c.doubleValue(), alpha, beta, params);
    }

    @XLFunction (
            category = "AC.math.Fn",
            help = "function Rn->R: f(x)=pow(alpha*x)",
            argHelp = { "parent - parent function",
                    "alpha - parameter of f(x) = x^alpha power function",
                    "params - function parameters" }
    )
    public static IFunctionX<List<Double>, Double> powabs(Object parent, List<Double> alpha, List<Double> beta, Number c, Map<String, Object> params){
        return FactoryFunctionFn.getPowAbs(parent, c.doubleValue(), alpha, beta, params);
    }

    @XLFunction (
            category = "AC.math.Fn",
            help = "function Rn->R: f(x)=a*sqrt(b*x)",
            argHelp = { "parent - parent function",
                    "a", "b",
                    "params - function parameters" }
    )
    public static IFunctionX<List<Double>, Double> sqrt(Object parent, List<Double> b, Double a, Map<String, Object> params){
        // a is declared Double rather than Number, and the factory receives it ahead of the list
        // b.
        return FactoryFunctionFn.getSqrt(parent, a.doubleValue(), b, params);
    }

    @XLFunction (
            category = "AC.math.Fn",
            help = "function Rn->R: f(x)=a*|x|",
            argHelp = {
                    "parent - parent function",
                    "a", "params - function parameters" }
    )
    public static IFunctionX<List<Double>, Double> L1(Object parent, List<Double> a, Map<String, Object> params){
        return FactoryFunctionFn.getNormL1(parent, a, params);
    }

    @XLFunction (
            category = "AC.math.Fn",
            help = "function Rn->R: f(x)=sqrt(a*|x|*|x|)",
            argHelp = { "parent - parent function",
                    "a", "params - function parameters" }
    )
    public static IFunctionX<List<Double>, Double> L2(Object parent, List<Double> a, Map<String, Object> params){
        return FactoryFunctionFn.getNormL2(parent, a, params);
    }

    @XLFunction (
            category = "AC.math.Fn",
            help = "function {Xi}->Xi maps a list of values into the value at position i",
            argHelp = { "parent - parent function",
                    "index - position of list element, which is returned by the function",
                    "params - function parameters" }
    )
    public static IFunctionX<List<Double>, Double> coord(Object parent, Number index, Map<String, Object> params){
        // index is truncated with intValue before it reaches the factory, so 1.9 selects position
        // 1.
        return FactoryFunctionFn.getCoord(parent, index.intValue(), params);
    }

    @XLFunction(
            category = "AC.math.Fn",
            help = "performs function evaluation y = F(x), where F:Rn->R for a collection of function arguments",
            argHelp = { "F - evaluated function",
                    "args - function arguments " +
                            "(i) a set of arguments or " +
                            "(ii) a list of function arguments, where each argument is a List<Double> object",
                    "params - parameters used to control function evalution" }
    )
    @SuppressWarnings("unchecked")
    public static <V> Object eval(IFunctionX<List<Double>, V> F, Object args, Map<String, Object> params) throws ServerException{

        try {

            // The domain dimension comes from F's xdim parameter; if it is missing or not an
            // Integer, the cast fails and the generic catch below returns null.
            int m = (Integer) F.getParameter("xdim");

            if (args instanceof SetWrapper){

                ISetDiscreteRn<IRnNode> set = ((SetWrapper)args).getSet();
                // The set's number of periods is used as the nesting depth for the recursive eval.
                int dim = set.getNumberPeriods();
                // asArray is true only when params is non-null, contains the key and its value's
                // intValue is positive; a non-Number value throws ClassCastException, which the
                // catch below turns into null.
                boolean asArray = params != null && params.containsKey(KEY_AS_ARRAY) ? ((Number) params.get(KEY_AS_ARRAY)).intValue() > 0 : false;

                if (asArray){

                    List _args = set.getStateArray();
                    List _values = new ArrayList();

                    // Fills _values in place, starting at depth 0, so its nesting follows the
                    // state array.
                    eval(F, _values, _args, m, dim, 0);

                    return _values;

                }


                // Without asArray the set's states are evaluated as one flat list of points.
                List<List<Double>> _args = set.getStates();
                return eval(F, _args, m);

            }

            // Arguments that are neither a SetWrapper nor a List give null rather than an error.
            if (!(args instanceof List)){
                return null;
            }

            // Unchecked cast: the inner elements are only checked when the flat evaluator reads
            // them.
            List<List<Double>> _args = (List<List<Double>>) args;
            return eval(F, _args, m);

        }
        catch (ServerException e){
            // ServerException is rethrown so a dimension mismatch reaches the caller with its
            // message, instead of the null returned for other exceptions.
            throw e;
        }
        catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }

    //-------------------------------------------------------------------------
    // support methods

    private static <V> List<Object> eval(IFunctionX<List<Double>, V> F, List<List<Double>> args, int m) throws ServerException {

        List<Object> values = new ArrayList<>();
        for (List<Double> arg : args) {

            if (arg == null){
                // A null point yields an empty string so later results keep their positions; e.g.
                // [p1, null, p2] gives [F(p1), "", F(p2)].
                values.add("");
                continue;
            }
            else if (arg.size() != m){
                // Any point whose length differs from m stops the whole evaluation, and values
                // already computed are discarded with the exception.
                throw new ServerException(
                        "The number of arguments in arg (" + arg.size() + ") is not equal to the " +
                                "function F=" + F + " domain dimension m=" + m);
            }

            V value = F.value(arg);
            values.add(value);

        }

        return values;

    }

    private static <V> void eval(IFunctionX<List<Double>, V> F, List values, List args, int m, int dim, int i) throws ServerException {

        // At depth dim - 1, args is a list of points, which are evaluated flat and appended one by
        // one to values; only a dim of at least 1 can reach this leaf.
        if (i == dim - 1) {

            List<Object> _values = eval(F, args, m);
            for (Object _v : _values) {
                values.add(_v);
            }

            return;

        }

        // Above the leaf each element is a sub-list, and its results are gathered into a new list
        // that is added as one element; with dim 2 and args [[p1, p2], [p3]] the result is
        // [[F(p1), F(p2)], [F(p3)]].
        for (Object _args : args) {

            List _values = new ArrayList();
            eval(F, _values, (List) _args, m, dim, i + 1);

            values.add(_values);

        }

    }

}
