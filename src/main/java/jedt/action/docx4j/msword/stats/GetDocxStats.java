/*
 * Counts the paragraphs, tables, simple fields, words and characters of a package's main document
 * part. TraverseFields.find collects the elements of each class, and TraverseFields.text gives
 * each paragraph's shown text.
 */
package jedt.action.docx4j.msword.stats;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jedt.action.docx4j.msword.traverse.TraverseFields;

import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.WordprocessingML.MainDocumentPart;
import org.docx4j.wml.CTSimpleField;
import org.docx4j.wml.P;
import org.docx4j.wml.Tbl;

/**
 * Statistics of a docx document
 */
public class GetDocxStats {

	/**
	 * @return numbers of paragraphs, tables, fields, words and characters of the document body
	 */
	public Map<String, Object> getDocxStats(WordprocessingMLPackage pkg) {
		MainDocumentPart part = pkg.getMainDocumentPart();
		List<Object> paragraphs = TraverseFields.find(part.getContent(), P.class);
		int words = 0, characters = 0;
		for(Object p : paragraphs) {
			String text = TraverseFields.text(p), _text = text.trim();
			// Trimming first stops leading blanks from yielding an empty first token, and a blank
			// paragraph counts 0 rather than the 1 that splitting an empty string gives; "  a b "
			// trims to "a b" and counts 2.
			words += _text.isEmpty() ? 0 : _text.split("\\s+").length;
			// Counted on the untrimmed text, so spaces count too.
			characters += text.length();
		}
		Map<String, Object> stats = new LinkedHashMap<>();
		stats.put("paragraphs", paragraphs.size());
		stats.put("tables", TraverseFields.find(part.getContent(), Tbl.class).size());
		// Only w:fldSimple fields are counted here, not complex fields built from fldChar runs.
		stats.put("fields", TraverseFields.find(part.getContent(), CTSimpleField.class).size());
		stats.put("words", words);
		stats.put("characters", characters);
		return stats;
	}
}
