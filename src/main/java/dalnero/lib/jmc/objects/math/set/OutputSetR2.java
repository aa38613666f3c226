package dalnero.lib.jmc.objects.math.set;

import jkr.datalink.iLib.data.math.sets.Rn.ISetDiscreteRn;
import jkr.datalink.iLib.data.math.sets.node.Rn.IRnNode;

/**
 * Output of the R2 formula function: the 2-dimensional set it built.
 */
public class OutputSetR2 {

	protected ISetDiscreteRn<IRnNode> setR2;

	public OutputSetR2(ISetDiscreteRn<IRnNode> setR2) {
		this.setR2 = setR2;
	}
}
