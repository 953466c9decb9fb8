package testframework;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds one Command per Widget element of an XML file, in document order.
 */
public class InterfaceParser {
	private Document doc;
	private ArrayList<Command> cmdList = new ArrayList<Command>();
	
	public InterfaceParser(String filename) throws Exception {
	    File file = new File(filename);
	    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    // do not resolve external entities
	    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    DocumentBuilder db = dbf.newDocumentBuilder();
	    doc = db.parse(file);
	    // Merges adjacent text nodes.
	    doc.getDocumentElement().normalize();
	}
	
	/**
	 * cmdList is kept across calls, so a second parse appends the same widgets again.
	 */
	public ArrayList<Command> parse() throws Exception {
	    NodeList nodeLst = doc.getElementsByTagName("Widget");

	    for (int s = 0; s < nodeLst.getLength(); s++) {
	      Node fstNode = nodeLst.item(s);
	      
	      if (fstNode.getNodeType() == Node.ELEMENT_NODE)  {
	        Element fstElmnt = (Element) fstNode;
	        
	        Command cmd = new Command();
	        // A missing attribute reads as an empty string, so these fields are never null.
	        cmd.name = fstElmnt.getAttribute("name");
	        cmd.self = fstElmnt.getAttribute("self");
	        cmd.action = fstElmnt.getAttribute("action");
	        cmd.count = fstElmnt.getAttribute("count");
	        cmd.input_file = fstElmnt.getAttribute("input_file");
	        cmd.type = fstElmnt.getAttribute("type");
	        cmd.group = fstElmnt.getAttribute("group");
        	cmd.hierarchy = fstElmnt.getAttribute("hierarchy");
        	// For a group, name holds ';'-separated names. The first becomes the active name, and
        	// CommandDriver later selects names[index].
        	if (cmd.group.equals("true")) {
	        	cmd.names = cmd.name.split(";");
	        	cmd.name = cmd.names[0];
	        }
	        cmd.index = 0; 
	        cmd.time = fstElmnt.getAttribute("time");
	        cmdList.add(cmd);
	      }
	    }

	    return cmdList;
	}

	public static void main(String[] args) {
		try {
			InterfaceParser parser = new InterfaceParser("interface.xml");
			ArrayList<Command> result = parser.parse();
			for (Command cmd:result) {
				System.out.println("Command " + cmd);
			}
		} catch (Exception e) {  e.printStackTrace(); }
	}
}
