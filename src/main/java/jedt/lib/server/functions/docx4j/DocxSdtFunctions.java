// The first commit registers this class under AC.edit.docx.sdt. and holds none of its functions.
package jedt.lib.server.functions.docx4j;

public class DocxSdtFunctions extends DocxFunctions {
}
