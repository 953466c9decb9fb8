package testframework;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.sourceforge.jwebunit.api.IElement;
import net.sourceforge.jwebunit.api.ITestingEngine;

import traffic.TrafficAnalyser;

/**
 * Starts traffic capture, then drives a page while TestResult records the traffic seen under each
 * named step.
 */
public class ExampleWebTestCase
        extends net.sourceforge.jwebunit.junit.WebTestCase {
	/**
	 * Time of day with milliseconds, used to prefix trace lines.
	 */
	public static final String DATE_FORMAT_NOW = "HH:mm:ss.SSS";
    private TestResult result = new TestResult();
    private String[] result_set = null;

    public void setUp() {
        try {
            super.setUp();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setBaseUrl(System.getProperty("baseUrl", "https://test-site.example/"));
    }

    /**
     * Copies clientIP, NIC and proto from network.properties into TrafficAnalyser before starting
     * it. Failures are only printed, so the test goes on without capture.
     */
    private void startTrafficAnalyser() {
        try {
        	ConfigModule.load("network.properties");
        	TrafficAnalyser.clientIP = ConfigModule.getProperty("clientIP");
        	TrafficAnalyser.NIC = ConfigModule.getProperty("NIC");
        	TrafficAnalyser.proto = ConfigModule.getProperty("proto");
        	TrafficAnalyser.result = result;

        	TrafficAnalyser.defaultStart();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * Prints the whole current response, ending each line with a newline.
     */
    private void getInputStream() {
        ITestingEngine engine = getTestingEngine();
        InputStream in = engine.getInputStream();
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null)
                sb.append(line).append("\n");
            in.close();
            System.out.println(sb.toString());
        }
        catch (Exception ie) { ie.printStackTrace(); }
    }

    public static String now() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
        return sdf.format(cal.getTime());
    }

    private void trace(String msg) {
    	System.out.println(now()+": "+msg);
    }

    /**
     * Each changeKey opens a new TestResult entry, so traffic seen afterwards is attributed to
     * that step. result_set must hold at least index+1 entries.
     */
    private void round(String username, String password, int index) {
        try {
        	Thread.sleep(2000);
        	trace("Start at Gmail");
        	result.changeKey("Index Page");
            beginAt("/");

            trace("Input Username");
        	setTextField("Email", "testuser");
            trace("Input Password");
            setTextField("Passwd", "<password>");

            result.changeKey("Submit");
            trace("Submit the form");
        	submit();

        	assertTitleEquals("Gmail: Email from Google");
        	// The wait lets traffic that arrives late still land in the Submit entry before it is
        	// read.
        	Thread.sleep(1000);
        	result_set[index] = result.getResult();
        	// Drops every key, so the next round starts with no entries.
        	result.clear();
        } catch (InterruptedException e) {
        	e.printStackTrace();
        }
    }

    private void round_special() {
        try {
        	Thread.sleep(2000);
        	ITestingEngine engine = getTestingEngine();

            trace("Start the web-rerunner page");
            beginAt("/");
            
            String xpath;
            IElement textbox;
            
            // An absolute XPath, so any change to the page's table layout stops it from matching.
            xpath = "/html/body/table/tbody/tr[2]/td/input";
            textbox = engine.getElementByXPath(xpath);
            System.out.println(textbox.getTextContent());
            textbox.setTextContent("Amazon");
            
            // Looks the element up again to print its text after the change.
            textbox = engine.getElementByXPath(xpath);
            System.out.println(textbox.getTextContent());

            xpath = "/html/body/table/tbody/tr[2]/td[2]/button";
            clickElementByXPath(xpath);
            Thread.sleep(1000);
        } catch (Exception ie) {
        	ie.printStackTrace();
        }
    }

    public void test1() {
        // Capture must start before the round, or the round's traffic is not recorded.
        startTrafficAnalyser();
        round_special();
    }
}
