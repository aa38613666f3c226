package jkr.datalink.lib.data.math.function.Fx;

import java.util.LinkedHashMap;
import java.util.Map;

import jkr.datalink.iLib.data.math.function.Fx.IFxTemplate;
import jkr.datalink.iLib.data.math.function.IFunctionX;

/**
 * <p>
 * Class: FxTemplate
 * </p>
 * 
 * <p>
 * Description: A function with other functions as its parameters
 * </p>
 * 
 */
public abstract class FxTemplate<X, V> implements IFxTemplate<X, V> {
	/** the id of this function */
	protected String id;
	/** the parent function of this function */
	protected IFunctionX<X, X> parent;
	/** functions referenced by this function */
	protected Map<String, IFunctionX<X, V>> references = new LinkedHashMap<String, IFunctionX<X, V>>();
	/** parameters of this function */
	protected Map<String, Object> parameters = new LinkedHashMap<String, Object>();
	/**
	 * Set the function id of this function
	 */
	@Override
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * Set the parent function of this function
	 */
	@Override
	public void setParent(IFunctionX<X, X> parent) {
		this.parent = parent;
	}
	
	/**
	 * Add a reference function to this function
	 */
	@Override
	public void addReference(String id, IFunctionX<X, V> ref) {
		references.put(id, ref);
	}
	
	@Override
	public void addReference(IFxTemplate<X, V> ref) {
		// The key is the function's own id, so a reference whose id is unset goes under the null
		// key. A later reference with the same id replaces the earlier one.
		references.put(ref.getId(), ref);
	}
	
	/**
	 * Set the specified parameter of this function
	 */
	@Override
	public void setParameter(String name, Object value) throws ClassCastException {
		// The map keeps the value as given, while the id field gets the trimmed string form.
		parameters.put(name, value);
		if (name.equals("id")) {
			id = value.toString().trim(); // set id if provided
		}
	}
	
	/**
	 * Collect the list of parameters
	 */
	@Override
	public void setParameters(Map<String, Object> parameters) {
		if (parameters != null) {
			// The map is kept, not copied, so the caller's later edits show up here and
			// setParameter writes into the caller's map. A null map leaves parameters and id as
			// they were.
			this.parameters = parameters;
			if (parameters.containsKey("id")) {
				this.id = parameters.get("id").toString().trim();
			}
		}
	}
	
	/**
	 * Obtain the function id
	 */
	@Override
	public String getId() {
		return this.id;
	}
	
	/**
	 * Obtain the parent function of this function
	 */
	@Override
	public IFunctionX<X, X> getParent() {
		return this.parent;
	}
	
	/**
	 * Obtain the referenced functions of this function
	 */
	@Override
	public Map<String, IFunctionX<X, V>> getReferences() {
		return this.references;
	}
	
	/**
	 * Obtain the specified input parameter
	 */
	@Override
	public Object getParameter(String name) {
		// the default dimension of input X is one
		Object value = parameters.get(name);
		return (name.equals("xdim")) ? (value == null ? 1 : ((Number) value).intValue()) : value;
	}
	
	/**
	 * Evaluate the value of the parent function for a given input
	 */
	protected X parentValue(X x) {
		// With no parent the input passes through unchanged, so subclasses can call this
		// unconditionally.
		if (parent == null) {
			return x;
		} else {
			return parent.value(x);
		}
	}
}
