package dalnero.lib.math.calculus.set.node.Rn;

import jkr.datalink.iLib.data.math.sets.node.Rn.IRnNode;

/**
 * Root node of a discrete set in Rn.
 */
public class RnNode implements IRnNode {
}
