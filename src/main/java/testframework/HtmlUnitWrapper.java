package testframework;

import com.gargoylesoftware.htmlunit.Page;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.WebWindow;
import com.gargoylesoftware.htmlunit.html.HtmlAnchor;
import com.gargoylesoftware.htmlunit.html.HtmlButton;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlImage;
import com.gargoylesoftware.htmlunit.html.HtmlOption;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;
import com.gargoylesoftware.htmlunit.html.HtmlTable;
import com.gargoylesoftware.htmlunit.html.HtmlTableCell;
import com.gargoylesoftware.htmlunit.html.HtmlTextInput;

import java.io.File;

/**
 * @brief This is a wrapper class for HTMLUnit
 */
public class HtmlUnitWrapper {
	/**
	 * currentPage is the page that every lookup runs against. It is replaced on navigation and on
	 * a button click.
	 */
	private WebClient webClient = new WebClient();
	private WebWindow win;
	private HtmlPage currentPage;

	/**
	 * Throws when the current window holds non-HTML content such as an image or plain text.
	 */
	private HtmlPage getCurrentPage() throws Exception {
		win = webClient.getCurrentWindow();
		Page page = win.getEnclosedPage();
		if (page instanceof HtmlPage) {
			currentPage = (HtmlPage)page;
			return currentPage;
		}
		else throw new RuntimeException("Non HTML content");
	}

	public void navigateTo(String url) throws Exception {
		// The cast throws ClassCastException if the URL returns non-HTML content.
		currentPage = (HtmlPage)webClient.getPage(url);
	}

	public void clickButton(String path) throws Exception {
		// Every lookup goes through ResourceLocator, whose static method setting decides how path
		// is read.
		HtmlButton button = (HtmlButton)ResourceLocator.locate(currentPage, path);
		// The page returned by the click becomes the current page.
		currentPage = (HtmlPage) button.click();
	}

	public void setText(String path, String value) throws Exception {
		HtmlTextInput input = (HtmlTextInput) ResourceLocator.locate(currentPage, path);
		input.setValueAttribute(value);
	}

	public String getInnerHtml(String path) throws Exception {
		HtmlElement element = ResourceLocator.locate(currentPage, path);
		return element.getTextContent();
	}

	public void typeInput(String path, char c) throws Exception {
		HtmlTextInput input = (HtmlTextInput) ResourceLocator.locate(currentPage, path);
		input.type(c);
	}

	public void seqTypeInput(String path, String str) throws Exception {
		HtmlTextInput input = (HtmlTextInput) ResourceLocator.locate(currentPage, path);
		int i = 0;
		// Types one character every 200 ms. For example, a 10-character string takes about 2 s.
		for (i = 0; i < str.length(); i++) {
			input.type(str.charAt(i));
			Thread.sleep(200);
		}
	}
	public String getInputValue(String path) throws Exception {
		HtmlTextInput input = (HtmlTextInput) ResourceLocator.locate(currentPage, path);
		return input.getValueAttribute();
	}

	public int getListSize(String path) throws Exception {
		HtmlSelect input = (HtmlSelect) ResourceLocator.locate(currentPage, path);
		return input.getOptionSize();
	}

	public void setListOption(String path, int index) throws Exception {
		HtmlSelect input = (HtmlSelect) ResourceLocator.locate(currentPage, path);
		HtmlOption option = input.getOption(index);
		input.setSelectedAttribute(option, true);
	}

	public String getListOption(String path, int index) throws Exception {
		HtmlSelect input = (HtmlSelect) ResourceLocator.locate(currentPage, path);
		HtmlOption option = input.getOption(index);
		return option.asText();
	}

	/**
	 * Also reports the list as disabled when it has no options.
	 */
	public boolean getlistDisabled(String path) throws Exception {
		HtmlSelect input = (HtmlSelect) ResourceLocator.locate(currentPage, path);
		int size = input.getOptionSize();
		if (!input.isDisabled() && size!=0)
			return false;
		else
			return true;
	}

	public void clickLink(String path) throws Exception {
		HtmlAnchor input = (HtmlAnchor) ResourceLocator.locate(currentPage, path);
		// Unlike clickButton, this keeps currentPage on the page held before the click.
		input.click();
	}

	public int getTableSize(String path) throws Exception {
		HtmlTable input = (HtmlTable) ResourceLocator.locate(currentPage, path);
		return input.getRowCount();
	}

	public void clickTableCell(String path, int index) throws Exception {
		HtmlTable input = (HtmlTable) ResourceLocator.locate(currentPage, path);
		// Clicks the first cell of the given row. Rows count from 0.
		HtmlTableCell cell = input.getRow(index).getCell(0);
		cell.click();
	}

	public String getTableCellText(String path, int index) throws Exception {
		HtmlTable input = (HtmlTable) ResourceLocator.locate(currentPage, path);
		HtmlTableCell cell = input.getRow(index).getCell(0);
		return cell.asText();
	}

	/**
	 * Any exception from locate, or no element found, is taken to mean the control is absent.
	 */
	public boolean getControlExist(String path) {
		try {
			return ResourceLocator.locate(currentPage, path) != null;
		} catch (Exception e) {
			return false;
		}
	}

	public String getXML() {
		return currentPage.asXml();
	}

	public String getAttr(String path, String attr) throws Exception {
		HtmlElement e = ResourceLocator.locate(currentPage, path);
		return e.getAttribute(attr);
	}

	public void saveImage(String path, String filename) throws Exception {
		// src is read only for the log line.
		String src = getAttr(path, "src");
		System.out.println("Get img "+src);
		HtmlImage e = (HtmlImage) ResourceLocator.locate(currentPage, path);
		File f = new File(filename);
		e.saveAs(f);
	}
}
