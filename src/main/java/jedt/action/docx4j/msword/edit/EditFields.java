package jedt.action.docx4j.msword.edit;

import java.io.File;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import jedt.action.docx4j.msword.traverse.TraverseFields;

import org.docx4j.XmlUtils;
import org.docx4j.docProps.custom.Properties.Property;
import org.docx4j.model.styles.StyleUtil;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.DocPropsCustomPart;
import org.docx4j.openpackaging.parts.WordprocessingML.MainDocumentPart;
import org.docx4j.openpackaging.parts.relationships.Namespaces;
import org.docx4j.wml.R;
import org.docx4j.wml.RPr;
import org.docx4j.wml.Text;

/**
 * Custom fields of a docx document: the custom document properties (docProps/custom.xml), which
 * the body shows through DOCPROPERTY fields
 */
public class EditFields {

	/** add a paragraph with a field showing the custom field 'test' */
	public void addFieldTest(MainDocumentPart part) throws Exception {
		part.getContent().add(XmlUtils.unmarshalString("<w:p " + Namespaces.W_NAMESPACE_DECLARATION
				+ "><w:fldSimple w:instr=\" DOCPROPERTY test \"><w:r><w:t>test</w:t></w:r></w:fldSimple></w:p>"));
	}

	/** @return key => value of the given custom fields the document holds */
	public Map<String, String> getFields(WordprocessingMLPackage pkg, List<String> keys) {
		Map<String, String> flds = new LinkedHashMap<>();
		DocPropsCustomPart part = pkg.getDocPropsCustomPart();
		for(String key : keys) {
			Property property = part == null ? null : part.getProperty(key);
			if(property != null) {
				Object value = Stream.of(property.getLpwstr(), property.getI4(), property.getR8(), property.isBool(), property.getFiletime())
						.filter(Objects::nonNull).findFirst().orElse(null);
				flds.put(key, value == null ? null : value.toString());
			}
		}
		return flds;
	}

	public Map<String, String> getFields(File file, List<String> keys) throws Exception {
		return getFields(WordprocessingMLPackage.load(file), keys);
	}

	/** create / update the custom fields and the text of the fields showing them */
	public void setFields(WordprocessingMLPackage pkg, Map<Object, Object> flds) throws Exception {
		if(pkg.getDocPropsCustomPart() == null) {
			pkg.addDocPropsCustomPart();
		}
		DocPropsCustomPart part = pkg.getDocPropsCustomPart();
		TraverseFields traverse = new TraverseFields();
		traverse.traverseFields(pkg.getMainDocumentPart());
		for(Map.Entry<Object, Object> fld : flds.entrySet()) {
			String key = fld.getKey().toString(), value = fld.getValue().toString();
			Property old = part.getProperty(key), property = new Property();
			property.setFmtid(DocPropsCustomPart.fmtidValLpwstr);
			property.setPid(old == null ? part.getNextPid() : old.getPid());
			property.setName(key);
			property.setLpwstr(value);
			List<Property> properties = part.getContents().getProperty();
			if(old == null) {
				properties.add(property);
			} else {
				properties.set(properties.indexOf(old), property);
			}
			for(Map.Entry<Object, String> field : traverse.getFields().entrySet()) {
				if(key.equals(field.getValue())) {
					List<Object> texts = TraverseFields.find(field.getKey(), Text.class);
					for(Object text : texts) {
						((Text) text).setValue(text == texts.get(0) ? value : "");
					}
				}
			}
		}
	}

	/** load the file, set its fields and save it */
	public void setFields(String folderPath, String fileName, Map<Object, Object> flds) throws Exception {
		File file = new File(folderPath, fileName);
		WordprocessingMLPackage pkg = WordprocessingMLPackage.load(file);
		setFields(pkg, flds);
		pkg.save(file);
	}

	/**
	 * @param params run property => attribute => value, e.g. shd => fill => A8D08D
	 * @return number of fields whose key contains keyword, which runs get the properties
	 */
	public int setFieldsStyle(MainDocumentPart part, String keyword, Map<String, Map<String, Object>> params) throws Exception {
		StringBuilder xml = new StringBuilder("<w:rPr " + Namespaces.W_NAMESPACE_DECLARATION + ">");
		for(Map.Entry<String, Map<String, Object>> param : params.entrySet()) {
			xml.append("<w:").append(param.getKey());
			for(Map.Entry<String, Object> attr : param.getValue().entrySet()) {
				xml.append(" w:").append(attr.getKey()).append("=\"").append(attr.getValue()).append('"');
			}
			xml.append("/>");
		}
		return styleFields(part, keyword, (RPr) XmlUtils.unmarshalString(xml.append("</w:rPr>").toString()));
	}

	/** @return number of fields whose key contains keyword, which runs lose their properties */
	public int removeFieldsStyle(MainDocumentPart part, String keyword) {
		return styleFields(part, keyword, null);
	}

	private int styleFields(MainDocumentPart part, String keyword, RPr style) {
		TraverseFields traverse = new TraverseFields();
		traverse.traverseFields(part);
		int count = 0;
		for(Map.Entry<Object, String> field : traverse.getFields().entrySet()) {
			if(field.getValue() != null && field.getValue().contains(keyword)) {
				for(Object r : TraverseFields.find(field.getKey(), R.class)) {
					((R) r).setRPr(style == null ? null : StyleUtil.apply(style, ((R) r).getRPr()));
				}
				count++;
			}
		}
		return count;
	}

	/** give the custom fields their pids and order them by pid */
	public void sortFields(WordprocessingMLPackage pkg, Map<String, Number> pids) throws Exception {
		List<Property> properties = pkg.getDocPropsCustomPart().getContents().getProperty();
		for(Property property : properties) {
			if(pids.containsKey(property.getName())) {
				property.setPid(pids.get(property.getName()).intValue());
			}
		}
		properties.sort(Comparator.comparingInt(Property::getPid));
	}
}
