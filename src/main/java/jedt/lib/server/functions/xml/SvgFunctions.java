// The first commit registers this class under AC.edit.svg. and holds none of its functions.
package jedt.lib.server.functions.xml;

import jedt.lib.server.functions.JEdtFunctions;

public class SvgFunctions extends JEdtFunctions {
}
