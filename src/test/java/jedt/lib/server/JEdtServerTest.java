/*
 * Starts a JEdt server once and calls its docx functions through the reflect handler, writing JSON
 * arguments with ' in place of ". Each test writes .docx files to a temporary folder and loads
 * them with pkg.load to get a package handle. That handle goes to the field, stats and save
 * functions; edits stay on the loaded package until pkg.save writes it, so checks on disk come
 * after a save. Answers are handles read back through _get or status texts, and errors are texts
 * beginning with #.
 */
package jedt.lib.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import org.docx4j.XmlUtils;
import org.docx4j.docProps.custom.Properties;
import org.docx4j.docProps.custom.Properties.Property;
import org.docx4j.jaxb.Context;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.DocPropsCustomPart;
import org.docx4j.openpackaging.parts.relationships.Namespaces;
import org.docx4j.wml.R;
import org.docx4j.wml.Text;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.google.gson.JsonElement;

import jbridge.excel.org.boris.xlloop.reflect.ReflectFunctionHandler;
import jedt.action.docx4j.msword.traverse.TraverseFields;
import jkr.parser.lib.server.XlloopServerTest;

public class JEdtServerTest {

	private static ReflectFunctionHandler rfh;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		JEdtServer server = new JEdtServer("JEdt Server");
		server.initialize();
		rfh = server.getReflectFunctionHandler();
	}

	/** args in JSON with ' for " */
	private static JsonElement call(String name, String args) {
		// Every ' becomes ", including any in a value or in the temporary path, so arguments
		// cannot carry a literal apostrophe.
		return XlloopServerTest.call(rfh, name, args.replace('\'', '"'));
	}

	private static String get(String handle, String key) {
		// toString keeps JSON quoting, so a text answer compares with its quotes, as the stats
		// error message does.
		return call("AC.edit.docx._get", "['" + handle + "', '" + key + "', 0]").toString();
	}

	/** a document with a text paragraph and one paragraph showing two custom fields */
	private String docx(String name) throws Exception {
		WordprocessingMLPackage pkg = WordprocessingMLPackage.createPackage();
		pkg.getMainDocumentPart().addParagraphOfText("Dear client, hello");
		// The first field's result is one run, while the second's is split over two runs; its name
		// is quoted and carries a format switch.
		pkg.getMainDocumentPart().getContent().add(XmlUtils.unmarshalString("<w:p " + Namespaces.W_NAMESPACE_DECLARATION
				+ "><w:fldSimple w:instr=' DOCPROPERTY client '><w:r><w:t>Acme</w:t></w:r></w:fldSimple><w:r><w:t> of </w:t></w:r>"
				+ "<w:fldSimple w:instr=' DOCPROPERTY \"client city\" \\* MERGEFORMAT '><w:r><w:t>Os</w:t></w:r><w:r><w:t>lo</w:t></w:r></w:fldSimple></w:p>"));
		// Each custom property matches a DOCPROPERTY name in the paragraph, holds a text value and
		// takes the next free pid.
		pkg.addDocPropsCustomPart();
		String[][] props = {{"client", "Acme"}, {"client city", "Oslo"}};
		for (String[] prop: props) {
			Property property = new Property();
			property.setFmtid(DocPropsCustomPart.fmtidValLpwstr);
			property.setPid(pkg.getDocPropsCustomPart().getNextPid());
			property.setName(prop[0]);
			property.setLpwstr(prop[1]);
			pkg.getDocPropsCustomPart().getContents().getProperty().add(property);
		}
		pkg.save(new File(tmp.getRoot(), name));
		// The package is saved and loaded back, so the handle refers to a package the server read
		// from disk.
		return call("AC.edit.docx.pkg.load", "['" + tmp.getRoot() + "', '" + name + "']").getAsString();
	}

	@Test
	public void pkgLoadThenSave() throws Exception {
		String pkg = docx("a.docx");
		assertTrue(pkg, pkg.startsWith("WordprocessingMLPackage@"));
		assertEquals("Document saved to 'b.docx'", call("AC.edit.docx.pkg.save", "['" + pkg + "', '" + tmp.getRoot() + "', 'b.docx']").getAsString());
		String saved = call("AC.edit.docx.pkg.load", "['" + tmp.getRoot() + "', 'b.docx']").getAsString();
		// Matching stats before and after a round trip show that the save kept the content.
		assertEquals(get(pkg, "stats"), get(saved, "stats"));
		// A missing file answers an error text, while saving an unknown handle answers a prompt
		// instead.
		assertTrue(call("AC.edit.docx.pkg.load", "['" + tmp.getRoot() + "', 'none.docx']").getAsString().startsWith("#"));
		assertEquals("Load the file before saving it", call("AC.edit.docx.pkg.save", "['x', '" + tmp.getRoot() + "', 'c.docx']").getAsString());
	}

	@Test
	public void testGetAnswerDiagnosticsAndSizes() throws Exception {
		String pkg = docx("a.docx");
		// Six words across the two paragraphs, and 30 characters: 18 in the first paragraph plus 4
		// + 4 + 4 from the field and text runs.
		assertEquals("[[\"paragraphs\",2],[\"tables\",0],[\"fields\",2],[\"words\",6],[\"characters\",30]]", get(pkg, "stats"));
		String lines = call("AC.edit.docx.test", "['" + pkg + "', '']").getAsString();
		// Besides the two document fields the answer holds a DOCPROPERTY test line, so the size is
		// 3.
		assertEquals("[\"DOCPROPERTY client: Acme\",\"DOCPROPERTY \\\"client city\\\" \\\\* MERGEFORMAT: Oslo\",\"DOCPROPERTY test: test\"]", get(lines, "fields"));
		assertEquals("3", get(lines, "size"));
		assertEquals(3, call("AC.edit.docx.get", "['" + lines + "', 'size']").getAsInt());
		assertTrue(get(pkg, "styles"), get(pkg, "styles").contains("[\"Heading1\",\"heading 1\",\"paragraph\",\"Normal\"]"));
		// An unknown handle answers a quoted message, and an unknown key an array with one text.
		assertEquals("\"Load the file before calculating the file statistics\"", get("x", "stats"));
		assertEquals("[\"empty array\"]", get(pkg, "nothing"));
	}

	@Test
	public void fieldsListEditHighlightSortAndSave() throws Exception {
		String pkg = docx("a.docx");
		// Keys are trimmed, so ' client ' finds client, and a missing key gives an empty string.
		String keys = "[' client ', 'client city', 'missing']";
		assertEquals("[\"Acme\",\"Oslo\",\"\"]", get(call("AC.edit.docx.flds.list", "['" + pkg + "', " + keys + "]").getAsString(), "fields"));
		// A last argument of 0 leaves the fields alone and answers a prompt.
		assertEquals("Set update_control cell to 1 to update the fields", call("AC.edit.docx.flds.update", "['" + pkg + "', {'client': 'B'}, null, 0, 0]").getAsString());
		// signed and share are new properties: 45000 is written with the yyyy-MM-dd pattern and
		// 0.5 with 0.00.
		assertEquals("Custom fields are created / updated", call("AC.edit.docx.flds.update",
				"['" + pkg + "', {'client': 'Beta', 'signed': 45000, 'share': 0.5}, {'signed': 'yyyy-MM-dd', 'share': '0.00'}, 0, 1]").getAsString());
		// The keyword matches inside field names, so 'client' hits both fields and 'city' one.
		assertEquals("Fields keyword='client' are highlighted (2 in total)", call("AC.edit.docx.flds.highlight", "['" + pkg + "', 1, 'client', 1]").getAsString());
		assertEquals("Fields keyword='city' are highlighted (1 in total)", call("AC.edit.docx.flds.highlight", "['" + pkg + "', -1, 'city', 1]").getAsString());
		// After this call with 0, the city field's runs read back without formatting, while the
		// client field keeps its fill.
		assertEquals("Fields keyword='city' are (un)highlighted (1 in total)", call("AC.edit.docx.flds.highlight", "['" + pkg + "', 0, 'city', 1]").getAsString());
		// Sorting puts client city before client among the custom properties, as the first
		// property read from disk shows.
		call("AC.edit.docx.flds.sort", "['" + pkg + "', {'client city': 2, 'client': 3}, 1]");
		call("AC.edit.docx.pkg.save", "['" + pkg + "', '" + tmp.getRoot() + "', 'a.docx']");
		String saved = call("AC.edit.docx.pkg.load", "['" + tmp.getRoot() + "', 'a.docx']").getAsString();
		assertEquals("[\"Beta\",\"Oslo\",\"2023-03-15\",\"0.50\"]", get(call("AC.edit.docx.flds.list", "['" + saved + "', ['client', 'client city', 'signed', 'share']]").getAsString(), "fields"));
		WordprocessingMLPackage doc = WordprocessingMLPackage.load(new File(tmp.getRoot(), "a.docx"));
		assertEquals("client city", doc.getDocPropsCustomPart().getContents().getProperty().get(0).getName());
		// Run 1 is the client field's result, which now holds Beta along with the highlight fill
		// and font.
		R run = (R) TraverseFields.find(doc.getMainDocumentPart().getContent(), R.class).get(1);
		assertEquals("Beta", ((Text) XmlUtils.unwrap(run.getContent().get(0))).getValue());
		assertEquals("A8D08D", run.getRPr().getShd().getFill());
		assertEquals("Courier New", run.getRPr().getRFonts().getAscii());
		// Run 4, the second run of the city field, has no run properties once its highlighting is
		// cleared.
		assertNull(((R) TraverseFields.find(doc.getMainDocumentPart().getContent(), R.class).get(4)).getRPr());
	}

	@Test
	public void fieldsSaveAndLoadFolder() throws Exception {
		docx("a.docx");
		docx("b.docx");
		// With the control at 0 nothing is written, and a prompt comes back.
		assertEquals("Click 'SAVE' button to save the fields", call("AC.edit.docx.flds.save", "['" + tmp.getRoot() + "', [['']], 0]").getAsString());
		// The first row names the files; each later row gives a field and its value for each file.
		assertEquals("Fields have been saved", call("AC.edit.docx.flds.save",
				"['" + tmp.getRoot() + "', [['', 'a.docx', 'b.docx'], ['client', 'X', 'Y'], ['new', 1, 2]], 1]").getAsString());
		String rows = call("AC.edit.docx.flds.load", "['" + tmp.getRoot() + "', ['client', 'new', 'client city'], 1]").getAsString();
		String table = get(rows, "fields");
		// Numbers written as 1 and 2 read back as 1.0 and 2.0, and client city, not written, keeps
		// Oslo in both files.
		assertTrue(table, table.contains("[\"X\",\"1.0\",\"Oslo\"]") && table.contains("[\"Y\",\"2.0\",\"Oslo\"]"));
	}

	/** a table of contents whose result holds a nested PAGEREF field */
	@Test
	public void nestedComplexFieldsAreBothListed() throws Exception {
		WordprocessingMLPackage doc = WordprocessingMLPackage.createPackage();
		doc.getMainDocumentPart().getContent().add(XmlUtils.unmarshalString("<w:p " + Namespaces.W_NAMESPACE_DECLARATION
				+ "><w:r><w:fldChar w:fldCharType='begin'/></w:r><w:r><w:instrText xml:space='preserve'> TOC \\o </w:instrText></w:r>"
				+ "<w:r><w:fldChar w:fldCharType='separate'/></w:r><w:r><w:t xml:space='preserve'>Intro </w:t></w:r>"
				+ "<w:r><w:fldChar w:fldCharType='begin'/></w:r><w:r><w:instrText xml:space='preserve'> PAGEREF _Toc1 </w:instrText></w:r>"
				+ "<w:r><w:fldChar w:fldCharType='separate'/></w:r><w:r><w:t>1</w:t></w:r><w:r><w:fldChar w:fldCharType='end'/></w:r>"
				+ "<w:r><w:fldChar w:fldCharType='end'/></w:r></w:p>"));
		doc.save(new File(tmp.getRoot(), "n.docx"));
		String pkg = call("AC.edit.docx.pkg.load", "['" + tmp.getRoot() + "', 'n.docx']").getAsString();
		String lines = call("AC.edit.docx.test", "['" + pkg + "', '']").getAsString();
		// Both the outer TOC and the PAGEREF nested in its result are listed, and the TOC's result
		// text includes the nested result.
		assertEquals("[\"DOCPROPERTY test: test\",\"PAGEREF _Toc1: 1\",\"TOC \\\\o: Intro 1\"]", get(lines, "fields"));
	}

	/** Word's forms: custom properties of each kind (custom.xml), a simple and a complex DOCPROPERTY field */
	@Test
	public void fieldsOfWordsForms() throws Exception {
		WordprocessingMLPackage doc = WordprocessingMLPackage.createPackage();
		doc.getMainDocumentPart().getContent().add(XmlUtils.unmarshalString("<w:p " + Namespaces.W_NAMESPACE_DECLARATION
				+ "><w:fldSimple w:instr=' DOCPROPERTY client '><w:r><w:t>Acme</w:t></w:r></w:fldSimple><w:r><w:t xml:space='preserve'> owes </w:t></w:r>"
				+ "<w:r><w:fldChar w:fldCharType='begin'/></w:r><w:r><w:instrText xml:space='preserve'> DOCPROPERTY amount </w:instrText></w:r>"
				+ "<w:r><w:fldChar w:fldCharType='separate'/></w:r><w:r><w:t>1</w:t></w:r><w:r><w:t>2</w:t></w:r><w:r><w:fldChar w:fldCharType='end'/></w:r></w:p>"));
		doc.addDocPropsCustomPart();
		// %3$s repeats the value type in the closing tag.
		String vt = "<property fmtid='" + DocPropsCustomPart.fmtidValLpwstr + "' pid='%d' name='%s'><vt:%s>%s</vt:%3$s></property>";
		// The custom part is replaced with five properties of different value types, their pids
		// starting at 2.
		doc.getDocPropsCustomPart().setJaxbElement((Properties) XmlUtils.unmarshalString("<Properties xmlns='http://schemas.openxmlformats.org/officeDocument/2006/custom-properties'"
				+ " xmlns:vt='http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes'>" + String.format(vt, 2, "client", "lpwstr", "Acme") + String.format(vt, 3, "amount", "i4", "12")
				+ String.format(vt, 4, "rate", "r8", "2.5") + String.format(vt, 5, "flag", "bool", "true") + String.format(vt, 6, "due", "filetime", "2024-01-31T00:00:00Z")
				+ "</Properties>", Context.jcDocPropsCustom));
		doc.save(new File(tmp.getRoot(), "w.docx"));
		String pkg = call("AC.edit.docx.pkg.load", "['" + tmp.getRoot() + "', 'w.docx']").getAsString();
		// Three words and 4 + 6 + 2 = 12 characters, the complex field's value being split over
		// two runs.
		assertTrue(get(pkg, "stats"), get(pkg, "stats").contains("[\"words\",3],[\"characters\",12]"));
		// Every value type is read back as text, exactly as written.
		assertEquals("[\"Acme\",\"12\",\"2.5\",\"true\",\"2024-01-31T00:00:00Z\"]",
				get(call("AC.edit.docx.flds.list", "['" + pkg + "', ['client', 'amount', 'rate', 'flag', 'due']]").getAsString(), "fields"));
		call("AC.edit.docx.flds.update", "['" + pkg + "', {'client': 'Beta', 'amount': '13'}, null, 0, 1]");
		// 'n' occurs in both client and amount, so both fields are highlighted.
		assertEquals("Fields keyword='n' are highlighted (2 in total)", call("AC.edit.docx.flds.highlight", "['" + pkg + "', 1, 'n', 1]").getAsString());
		call("AC.edit.docx.pkg.save", "['" + pkg + "', '" + tmp.getRoot() + "', 'w.docx']");
		try (ZipFile zip = new ZipFile(new File(tmp.getRoot(), "w.docx"))) {
			String custom = new String(zip.getInputStream(zip.getEntry("docProps/custom.xml")).readAllBytes(), StandardCharsets.UTF_8).replaceAll(">\\s+<", "><");
			String document = new String(zip.getInputStream(zip.getEntry("word/document.xml")).readAllBytes(), StandardCharsets.UTF_8).replaceAll(">\\s+<", "><");
			// amount keeps pid 3 but is now stored as lpwstr text instead of i4.
			assertTrue(custom, custom.contains("pid=\"3\" name=\"amount\"><vt:lpwstr>13</vt:lpwstr></prop:property>"));
			String style = "<w:rPr><w:rFonts w:ascii=\"Courier New\"/><w:shd w:fill=\"A8D08D\"/></w:rPr>";
			// The complex field's first result run gets the new value and the second an empty
			// text, both with the highlight style.
			assertTrue(document, document.contains("<w:fldChar w:fldCharType=\"separate\"/></w:r><w:r>" + style + "<w:t>13</w:t></w:r><w:r>" + style + "<w:t></w:t></w:r>"));
		}
	}

	@Test
	public void baseFunctionsAnswerUnderJEdtServer() {
		String map = call("AC.data.map", "[['a'], [1], 0]").getAsString();
		assertEquals("[[\"a\",1.0]]", call("AC.data._get", "['" + map + "', '', 0]").toString());
		String functions = call("AC.data._get", "['" + call("AC.server.functions", "[]").getAsString() + "', '', 0]").toString();
		// The function list holds docx names and base io names, so base functions are registered
		// alongside the docx ones.
		assertTrue(functions.contains("\"AC.edit.docx.flds.list\"") && functions.contains("\"AC.io.csv.save\""));
	}
}
