package jkr.core.app;

import java.io.Reader;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import jkr.datalink.app.input.ParametersItem;

/**
 * 
 * <p> Title: ApplicationFactory </p>
 *
 * <p> Description: builds and runs an application window from its xml file </p>
 *
 */
public class ApplicationFactory {

	/**
	 * Builds the window of the items "id#SimpleClassName" from the item elements of the xml file, in which
	 * ${key} stands for the value of key in the properties file; shows it and runs the items.
	 * resources, folder, params and cleanPackage are not used: the window keeps no saved configuration or log.
	 */
	public static void runApplication(String xmlFile, String propertiesFile, List<String> resources, String folder,
			Object params, List<String> items, boolean cleanPackage) {
		try {
			String xml = Files.readString(Path.of(xmlFile));
			Properties properties = new Properties();
			try (Reader reader = Files.newBufferedReader(Path.of(propertiesFile))) {
				properties.load(reader);
			}
			for (String key : properties.stringPropertyNames()) {
				xml = xml.replace("${" + key + "}", properties.getProperty(key));
			}
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getDocumentElement();
			JFrame frame = new JFrame(root.getAttribute("title"));
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.getContentPane().setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));
			List<ParametersItem> applicationItems = new ArrayList<>();
			for (String item : items) {
				ParametersItem applicationItem = ParametersItem.create(root, item);
				applicationItem.setApplicationItem();
				frame.add(applicationItem);
				applicationItems.add(applicationItem);
			}
			frame.pack();
			frame.setVisible(true);
			for (ParametersItem applicationItem : applicationItems) {
				applicationItem.runApplicationItem();
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
