package jkr.datalink.iLib.data.math.sets.node.Rn;

/**
 * A node of a discrete set in Rn.
 */
public interface IRnNode {
}
