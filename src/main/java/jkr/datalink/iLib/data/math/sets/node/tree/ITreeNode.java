package jkr.datalink.iLib.data.math.sets.node.tree;

/**
 * A node of a tree that holds a state X.
 */
public interface ITreeNode<X> {
}
