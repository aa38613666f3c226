package jkr.datalink.iLib.data.math.function;

/**
 * A function from X to V with named parameters; "xdim" is the dimension of its argument.
 */
public interface IFunctionX<X, V> {

	public V value(X x);

	public Object getParameter(String name);

	public void setParameter(String name, Object value) throws ClassCastException;
}
