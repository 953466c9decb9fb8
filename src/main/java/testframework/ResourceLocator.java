package testframework;

import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import java.util.ArrayList;
import java.util.List;

/**
 * method and accepted_tags are static, so one setting applies to every caller at once.
 */
public class ResourceLocator {
	// method := id | xpath | GWTContainer | GWTID
	public static String method = "GWTID";
	public static ArrayList<String> accepted_tags = new ArrayList<String>();
	public static String gwtid = "gwt-";
	
	public static void initAcceptedTags(String[] tags) {
		accepted_tags.clear();
		for (String tag:tags) {
			accepted_tags.add(tag);
		}
	}
	
	public static HtmlElement locate(HtmlPage page, String path) throws Exception {
		if (method.equals("id"))
			return page.getElementById(path);
		else if (method.equals("xpath"))
			return (HtmlElement) page.getByXPath(path).get(0);
		else if (method.equals("GWTContainer")) {
			// Returns the first descendant whose tag is in accepted_tags, so initAcceptedTags must
			// run first.
			HtmlElement container = page.getElementById(path);
			@SuppressWarnings("unchecked")
			List<HtmlElement> list = container.getHtmlElementsByTagNames(accepted_tags);
			return list.get(0);
		}
		else if (method.equals("GWTID")) {
			// For example, path "button1" looks up id "gwt-button1".
			return page.getElementById(gwtid+path);
		}
		else
			throw new Exception("Unknown locating method");
	}

}
