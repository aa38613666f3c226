package jkr.datalink.app.input;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import jkr.datalink.iApp.input.IParametersItem;

/**
 * 
 * <p> Title: ParametersItem </p>
 *
 * <p> Description: item of an application window, a panel built from its element of the application xml file:
 * &lt;item id class&gt; holds &lt;component id type label .../&gt; elements (type textarea with rows, cols, editable;
 * textfield with value; button with text and the class of its action) and child items </p>
 *
 */
public class ParametersItem extends JPanel implements IParametersItem {

	private static final XPath XPATH = XPathFactory.newInstance().newXPath();

	/** a status panel under the item; this window shows none */
	protected boolean addStatusPanel = true;
	/** child items by "id#SimpleClassName" */
	protected Map<String, ParametersItem> childs = new LinkedHashMap<>();

	private Element element;
	private final Map<Node, JComponent> components = new HashMap<>();
	private final Map<String, ActionListener> actions = new HashMap<>();
	/** attributes set by name, e.g. from a properties file */
	private final Map<Object, Object> attributes = new HashMap<>();
	/** the save button of an item with a title; the item labels it and gives its action */
	protected JButton bSaveParams = new JButton();

	public ParametersItem() {
	}

	/**
	 * item of parameters under a titled border, with its save button
	 */
	public ParametersItem(String title) {
		setBorder(BorderFactory.createTitledBorder(title));
		add(bSaveParams);
	}

	/**
	 * create the item of the child element of parent with the id of key "id#SimpleClassName", and its child items
	 */
	public static ParametersItem create(Element parent, String key) throws Exception {
		Element element = (Element) XPATH.evaluate("item[@id='" + key.split("#")[0] + "']", parent, XPathConstants.NODE);
		ParametersItem item = (ParametersItem) Class.forName(element.getAttribute("class")).getConstructor().newInstance();
		item.element = element;
		NodeList items = (NodeList) XPATH.evaluate("item", element, XPathConstants.NODESET);
		for (int i = 0; i < items.getLength(); i++) {
			Element child = (Element) items.item(i);
			String childKey = child.getAttribute("id") + "#" + child.getAttribute("class").replaceAll(".*\\.", "");
			item.childs.put(childKey, create(element, childKey));
		}
		return item;
	}

	/**
	 * build the components of the item, their actions and the child items
	 */
	public void setApplicationItem() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		try {
			NodeList list = (NodeList) XPATH.evaluate("component", element, XPathConstants.NODESET);
			for (int i = 0; i < list.getLength(); i++) {
				Element c = (Element) list.item(i);
				String type = c.getAttribute("type");
				JComponent component = type.equals("textarea")
						? new JTextArea(Integer.parseInt(c.getAttribute("rows")), Integer.parseInt(c.getAttribute("cols")))
						: type.equals("button") ? new JButton(c.getAttribute("text")) : new JTextField(c.getAttribute("value"), 8);
				if (c.getAttribute("editable").equals("false")) ((JTextComponent) component).setEditable(false);
				if (type.equals("button")) {
					ActionListener action = (ActionListener) Class.forName(c.getAttribute("action")).getConstructor().newInstance();
					((AbstractButton) component).addActionListener(action);
					actions.put(c.getAttribute("id"), action);
				}
				components.put(c, component);
				JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
				row.add(new JLabel(c.getAttribute("label")));
				row.add(type.equals("textarea") ? new JScrollPane(component) : component);
				add(row);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		for (ParametersItem child : childs.values()) {
			child.setApplicationItem();
			add(child);
		}
	}

	/**
	 * run the item once its window is shown; items that run something override it
	 */
	public void runApplicationItem() {
	}

	/**
	 * component by its path from the element of the item, e.g. "/component[@id='CONSOLE']"
	 */
	public Object getComponent(String path) {
		try {
			return components.get(XPATH.evaluate("." + path, element, XPathConstants.NODE));
		} catch (XPathExpressionException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * value of the attribute set under key, else of the component at the path key: the text of a text field or area
	 */
	public Object getAttribute(Object key) {
		return attributes.containsKey(key) ? attributes.get(key) : ((JTextComponent) getComponent((String) key)).getText();
	}

	public void setAttribute(Object key, Object value) {
		attributes.put(key, value);
	}

	/**
	 * set each property of the file as an attribute
	 */
	public void setProperties(String fileLocation) {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(fileLocation)) {
			properties.load(in);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		properties.forEach(this::setAttribute);
	}

	/**
	 * action of the button with the id
	 */
	public ActionListener getAction(String id) {
		return actions.get(id);
	}
}
