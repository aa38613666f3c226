/*
 * Evaluates a two-argument function defined by code blocks. Each call unpacks x and y into value
 * lists and stores them against the matching argument blocks in the inherited block-to-value map.
 * The base class then pushes those values into the blocks, recalculates and reads the result
 * block, so the argument blocks must be set first.
 */
package jkr.parser.lib.jmc.formula.objects.function.code;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jkr.parser.iLib.math.IArgList;
import jkr.parser.iLib.math.code.ICodeBlock;
import jkr.parser.iLib.math.formula.objects.function.ICodeFunctionXY;

/**
 * Function (r1,r1=>r1) defined by formulae allocated in code blocks
 */
public class CodeFunctionXY<X,Y,V> extends CodeFunction<V> implements ICodeFunctionXY<X,Y,V> {

	protected List<ICodeBlock> xarg;
	protected List<ICodeBlock> yarg;

	public CodeFunctionXY(){ super(); }

	@Override
	public void setFunctionArgsBlocks( List<ICodeBlock> xarg, List<ICodeBlock> yarg ){
		this.xarg = xarg;
		this.yarg = yarg;
		// Seeds the map with each block's current value, so a block that a call does not assign
		// keeps its last stored value.
		for(ICodeBlock xargi:xarg){ //save list of arguments
			blockToValueMap.put(xargi, xargi.getValue());
		}
		for(ICodeBlock yargi:yarg){ //save list of arguments
			blockToValueMap.put(yargi, yargi.getValue());
		}
	}
	
	@Override
	public V value(X x, Y y){
		///block 1: argument finding
		List<Object> vx = new ArrayList<Object>();
		// An IArgList expands to several values, and any other x, including null, counts as one
		// value.
		if( x instanceof IArgList ) vx = ((IArgList) x).getArgValueList();
		else vx.add(x);
		List<Object> vy = new ArrayList<Object>();
		if( y instanceof IArgList ) vy = ((IArgList) y).getArgValueList();
		else vy.add(y);
		// Pairs values with blocks in order; more values than blocks makes next() throw
		// NoSuchElementException.
		Iterator<ICodeBlock> xargIter = xarg.iterator();
		for( Object vxi:vx ){ //assign function argument
			ICodeBlock xargi = xargIter.next();
			blockToValueMap.put(xargi, vxi);
		}
		Iterator<ICodeBlock> yargIter = yarg.iterator();
		for( Object vyi:vy ){ //assign function argument
			ICodeBlock yargi = yargIter.next();
			blockToValueMap.put(yargi, vyi);
		}
	
		V v = super.value();
		return v;
	}

	@Override
	public Object getParameter(String name) throws ClassCastException {
		return null;
	}

	@Override
	public List<ICodeBlock> getXarg(){
		return xarg;
	}

	@Override
	public List<ICodeBlock> getYarg() {
		return yarg;
	}

}
