package jedt.action.docx4j.msword.traverse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jakarta.xml.bind.JAXBElement;

import org.docx4j.TraversalUtil;
import org.docx4j.XmlUtils;
import org.docx4j.finders.ClassFinder;
import org.docx4j.model.fields.FieldsPreprocessor;
import org.docx4j.openpackaging.parts.WordprocessingML.MainDocumentPart;
import org.docx4j.wml.CTSimpleField;
import org.docx4j.wml.R;
import org.docx4j.wml.STFldCharType;
import org.docx4j.wml.Text;

/**
 * Walks the fields of the document body: simple (w:fldSimple) and complex (w:fldChar begin, w:instrText, separate, result runs, end)
 */
public class TraverseFields {

	/** the custom field a field shows: DOCPROPERTY name, or "name" if it has spaces */
	private static final Pattern DOCPROPERTY = Pattern.compile("DOCPROPERTY\\s+(\"[^\"]*\"|\\S+)");

	/** field (w:fldSimple, or the result runs of a complex field) => key of the custom field it shows (null for other fields) */
	private Map<Object, String> fields = new LinkedHashMap<>();

	/** one line per field: its instruction and its text */
	private List<String> lines = new ArrayList<>();

	public void traverseFields(MainDocumentPart part) {
		for(Object obj : find(part.getContent(), CTSimpleField.class)) {
			add(obj, ((CTSimpleField) obj).getInstr());
		}
		StringBuilder instr = null; // instruction of the complex field being read
		List<Object> result = null; // its result runs, once its separate is read
		List<Object[]> outer = new ArrayList<>(); // instruction and result of the enclosing complex fields
		for(Object r : find(part.getContent(), R.class)) {
			for(Object obj : ((R) r).getContent()) {
				for(Object[] o : outer) {
					if(o[1] != null && !((List<Object>) o[1]).contains(r)) {
						((List<Object>) o[1]).add(r);
					}
				}
				if(FieldsPreprocessor.isCharType(obj, STFldCharType.BEGIN)) {
					if(instr != null) {
						outer.add(new Object[] {instr, result});
					}
					instr = new StringBuilder();
					result = null;
				} else if(FieldsPreprocessor.isCharType(obj, STFldCharType.SEPARATE)) {
					result = new ArrayList<>();
				} else if(FieldsPreprocessor.isCharType(obj, STFldCharType.END)) {
					if(instr != null) {
						add(result == null ? new ArrayList<>() : result, instr.toString());
					}
					instr = null;
					result = null;
					if(!outer.isEmpty()) {
						Object[] o = outer.remove(outer.size() - 1);
						instr = (StringBuilder) o[0];
						result = (List<Object>) o[1];
					}
				} else if(result != null) {
					if(!result.contains(r)) {
						result.add(r);
					}
				} else if(instr != null && XmlUtils.unwrap(obj) instanceof Text) {
					instr.append(((Text) XmlUtils.unwrap(obj)).getValue());
				}
			}
		}
	}

	private void add(Object field, String instr) {
		Matcher matcher = DOCPROPERTY.matcher(instr);
		fields.put(field, matcher.find() ? matcher.group(1).replace("\"", "") : null);
		lines.add(instr.trim() + ": " + text(field));
	}

	/** the elements of the given class inside parent */
	public static List<Object> find(Object parent, Class<?> cls) {
		ClassFinder finder = new ClassFinder(cls);
		new TraversalUtil(parent, finder);
		return finder.results;
	}

	/** the text shown inside parent: that of its runs, but the field codes (w:instrText) */
	public static String text(Object parent) {
		StringBuilder text = new StringBuilder();
		for(Object r : find(parent, R.class)) {
			for(Object t : ((R) r).getContent()) {
				if(XmlUtils.unwrap(t) instanceof Text && !(t instanceof JAXBElement && ((JAXBElement<?>) t).getName().getLocalPart().equals("instrText"))) {
					text.append(((Text) XmlUtils.unwrap(t)).getValue());
				}
			}
		}
		return text.toString();
	}

	public Map<Object, String> getFields() {
		return fields;
	}

	public List<String> getLines() {
		return lines;
	}
}
