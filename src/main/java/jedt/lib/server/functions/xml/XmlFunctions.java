// The first commit registers this class under AC.edit.xml. and holds none of its functions.
package jedt.lib.server.functions.xml;

import jedt.lib.server.functions.JEdtFunctions;

public class XmlFunctions extends JEdtFunctions {
}
