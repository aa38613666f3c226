// The first commit registers this class under AC.edit.docx.tbl. and holds none of its functions.
package jedt.lib.server.functions.docx4j;

public class DocxTblFunctions extends DocxFunctions {
}
