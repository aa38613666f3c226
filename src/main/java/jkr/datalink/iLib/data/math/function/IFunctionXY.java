package jkr.datalink.iLib.data.math.function;

/**
 * A function from (X, Y) to V with named parameters.
 */
public interface IFunctionXY<X, Y, V> {

	public V value(X x, Y y);

	public Object getParameter(String name);

	public void setParameter(String name, Object value) throws ClassCastException;
}
