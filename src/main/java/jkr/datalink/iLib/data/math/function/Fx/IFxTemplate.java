/*
 * Contract for a function that keeps an id, a parent function mapping the input type to itself,
 * named references to other functions of the same signature, and a parameter map.
 */
package jkr.datalink.iLib.data.math.function.Fx;

import java.util.Map;

import jkr.datalink.iLib.data.math.function.IFunctionX;

/**
 * IFxTemplate: is a function template to save references to external function objects.
 *
 */
public interface IFxTemplate<X,V> extends IFunctionX<X,V> {

	public void setId( String id );
	
	public void setParent( IFunctionX<X,X> parent );

	public void addReference( String id , IFunctionX<X,V> reference );
	
	public void addReference( IFxTemplate<X,V> reference );
	
	public void setParameters( Map<String,Object> params );
	
	public String getId();
	
	public Map<String,IFunctionX<X,V>> getReferences();
	
	public IFunctionX<X,X> getParent();
		
}
