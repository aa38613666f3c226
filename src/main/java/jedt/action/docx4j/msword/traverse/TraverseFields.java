package jedt.action.docx4j.msword.traverse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.docx4j.TraversalUtil;
import org.docx4j.finders.ClassFinder;
import org.docx4j.openpackaging.parts.WordprocessingML.MainDocumentPart;
import org.docx4j.wml.CTSimpleField;
import org.docx4j.wml.Text;

/**
 * Walks the fields (w:fldSimple) of the document body
 */
public class TraverseFields {

	/** the custom field a field shows: DOCPROPERTY name, or "name" if it has spaces */
	private static final Pattern DOCPROPERTY = Pattern.compile("DOCPROPERTY\\s+(\"[^\"]*\"|\\S+)");

	/** field => key of the custom field it shows (null for other fields) */
	private Map<CTSimpleField, String> fields = new LinkedHashMap<>();

	/** one line per field: its instruction and its text */
	private List<String> lines = new ArrayList<>();

	public void traverseFields(MainDocumentPart part) {
		for(Object obj : find(part.getContent(), CTSimpleField.class)) {
			CTSimpleField field = (CTSimpleField) obj;
			Matcher matcher = DOCPROPERTY.matcher(field.getInstr());
			fields.put(field, matcher.find() ? matcher.group(1).replace("\"", "") : null);
			lines.add(field.getInstr().trim() + ": " + text(field));
		}
	}

	/** the elements of the given class inside parent */
	public static List<Object> find(Object parent, Class<?> cls) {
		ClassFinder finder = new ClassFinder(cls);
		new TraversalUtil(parent, finder);
		return finder.results;
	}

	/** the text inside parent */
	public static String text(Object parent) {
		StringBuilder text = new StringBuilder();
		for(Object t : find(parent, Text.class)) {
			text.append(((Text) t).getValue());
		}
		return text.toString();
	}

	public Map<CTSimpleField, String> getFields() {
		return fields;
	}

	public List<String> getLines() {
		return lines;
	}
}
