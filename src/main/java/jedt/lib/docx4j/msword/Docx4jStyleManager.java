package jedt.lib.docx4j.msword;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Styles of a docx document
 */
public class Docx4jStyleManager {

	/** style id => property name => value */
	private Map<String, Map<String, Object>> styleProperties = new LinkedHashMap<>();

	public Map<String, Map<String, Object>> getStyleProperties() {
		return styleProperties;
	}
}
