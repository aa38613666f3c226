/*
 * Holds a discrete Rn set so FnFunctions.eval can tell set arguments apart from point lists by
 * type.
 */
package jkr.parser.lib.server.functions.fx;

import jkr.datalink.iLib.data.math.sets.Rn.ISetDiscreteRn;
import jkr.datalink.iLib.data.math.sets.node.Rn.IRnNode;

public class SetWrapper {

    private ISetDiscreteRn<IRnNode> set;

    public SetWrapper(ISetDiscreteRn<IRnNode> set){
        this.set = set;
    }

    public ISetDiscreteRn<IRnNode> getSet() {
        return set;
    }
}
