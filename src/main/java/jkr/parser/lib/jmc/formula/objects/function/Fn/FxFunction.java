/*
 * Wraps a delegate function and adds a name, a variable name and a parameter map. value() first
 * replaces the argument with the map's entry when the argument is one of its keys, then calls the
 * delegate. The setters can swap the delegate and map after construction, and value() fails with a
 * NullPointerException while no delegate is set.
 */
package jkr.parser.lib.jmc.formula.objects.function.Fn;

import java.util.Map;

import jkr.datalink.iLib.data.math.function.IFunctionX;

public abstract class FxFunction<X,V> implements IFunctionX<X,V> {
	
	protected IFunctionX<X,V> function;
	protected Map<String,Object> params;
	
	protected String xid; //name of independent variable (x)
	protected String fid; //function description
	
	public FxFunction() {};
	
	public FxFunction(String fid, String xid, IFunctionX<X,V> function, Map<String,Object> params){
		this.fid = fid;
		this.xid = xid;
		this.function = function;
		this.params = params;
	}
	
	public void setFunction(IFunctionX<X,V> function){
		this.function = function;
	}

	public void setParameters(Map<String,Object> params){
		this.params = params;
	}
	
	public Map<String,Object> getParameters(){
		return params;
	}
	
	public String getXid() {
		return xid;
	}

	public String getFid() {
		return fid;
	}

	@Override
	public V value(X x) {
		// For example, with params {"a"→2.0} and x = "a", the delegate receives 2.0, while any
		// other x passes through unchanged.
		if(params!=null && params.containsKey(x)) x = (X) params.get(x);
		return function.value(x);
	}
	
	public <X1> IFunctionX<X1,V> composite(IFunctionX<X1,X> g){
		// The composite wraps the bare delegate rather than this object, so the parameter
		// substitution in value() does not run.
		FxComposite<X1,X,V> h = new FxComposite<X1,X,V>(g,this.function);
		return h;
	}

	@Override
	public void setParameter(String name, Object value) throws ClassCastException {
	}

	@Override
	public Object getParameter(String name) {
		return null;
	}

}
