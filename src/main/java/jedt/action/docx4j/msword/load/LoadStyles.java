package jedt.action.docx4j.msword.load;

import java.util.LinkedHashMap;
import java.util.Map;

import jedt.lib.docx4j.msword.Docx4jStyleManager;

import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.wml.Style;

/**
 * Loads the styles part of a docx document
 */
public class LoadStyles {

	/**
	 * @return manager with the name, type and parent style of each style
	 */
	public Docx4jStyleManager loadStyles(WordprocessingMLPackage pkg) throws Exception {
		Docx4jStyleManager manager = new Docx4jStyleManager();
		for(Style style : pkg.getMainDocumentPart().getStyleDefinitionsPart().getContents().getStyle()) {
			Map<String, Object> props = new LinkedHashMap<>();
			props.put("name", style.getName() == null ? "" : style.getName().getVal());
			props.put("type", style.getType());
			props.put("basedOn", style.getBasedOn() == null ? "" : style.getBasedOn().getVal());
			manager.getStyleProperties().put(style.getStyleId(), props);
		}
		return manager;
	}
}
