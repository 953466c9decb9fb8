/*
 * Builds a Swing window with an Analysis tab holding an AnalysisPanel and a Quantification tab
 * holding a URL field, an output log, a TrafficPanel and an entropy bar chart. The Start button
 * only sets the public start flag; start() polls that flag, then drives the page at the typed URL
 * through each command combination produced by CommandDriver while TrafficAnalyser captures
 * traffic. It collects one TestResult string per combination and computes their entropy with
 * InfoQuantifier. It adds that entropy as a bar and redraws the chart into a fixed 300x250 image
 * shown by a label. It shares state through static fields of Tracer, ControlUtils and
 * TrafficAnalyser, which start() sets before they are used.
 */
package testframework.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;

import testframework.Command;
import testframework.CommandDriver;
import testframework.ConfigModule;
import testframework.HtmlUnitWrapper;
import testframework.InfoQuantifier;
import testframework.InterfaceParser;
import testframework.TestResult;
import testframework.utils.ControlUtils;
import testframework.utils.Tracer;
import traffic.TrafficAnalyser;

/**
 * A demo GUI for Sidebuster.
 *
 */
public class SidebusterDemo implements ActionListener {
	private JTextField txtUrl;
	private JTextArea txtOutput;
	private TrafficPanel paneTraffic;
	private JPanel paneGraph;
	/**
	 * Holds one row, "Entropy", whose column keys are run numbers as strings; updateGraph builds
	 * its chart from the whole dataset.
	 */
	private DefaultCategoryDataset graphDataset = new DefaultCategoryDataset();
	private AnalysisPanel paneDect;
	/**
	 * Canvas for the chart; g2 is created once from it and reused by every updateGraph call, and
	 * chartArea has the same 300x250 size so the chart fills the image.
	 */
	private final BufferedImage image = new BufferedImage(300, 250, BufferedImage.TYPE_INT_RGB);
	private final Graphics2D g2 = image.createGraphics();
	private final Rectangle2D chartArea = new Rectangle2D.Double(0, 0, 300, 250);
	private JTabbedPane paneTabbed;
	JFrame frame;
	
	/**
	 * start is set by the Start button and polled by start(); end is set once showResult's dialog
	 * is dismissed.
	 */
	public boolean start;
	public boolean end;
	Font font;

	public SidebusterDemo() {
		this.graphDataset = new DefaultCategoryDataset();

		String lf = UIManager.getSystemLookAndFeelClassName();
		// A failed look-and-feel change is only printed, and the window is still built with the
		// default look.
		try {
			UIManager.setLookAndFeel(lf);
		} catch (Exception e) {
			System.out.print(e.toString());
		}

		this.frame = new JFrame("Sidebuster Demo");
		this.frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		JPanel paneRoot = (JPanel) this.frame.getContentPane();
		this.paneTabbed = new JTabbedPane();
		paneRoot.add(this.paneTabbed, BorderLayout.NORTH);
		
		// The font must exist before the panels below are built, because buildPanelUp,
		// buildPanelLeft and the TrafficPanel all read this.font.
		String[] fonts = paneRoot.getToolkit().getFontList();
		this.font = new Font(fonts[1], Font.BOLD, 20);
		
		this.paneDect = new AnalysisPanel(this.font, frame);
		JPanel pane = new JPanel(new BorderLayout());
		this.paneTabbed.addTab("Analysis", this.paneDect);
		this.paneTabbed.addTab("Quantification", pane);
		// Index 1 opens the window on the Quantification tab.
		this.paneTabbed.setSelectedIndex(1);

		JPanel pane_up = buildPanelUp();
		JPanel pane_center = new JPanel();
		JScrollPane pane_left = buildPanelLeft();
		JPanel pane_right = buildPanelRight();

		pane.add(pane_up, BorderLayout.NORTH);
		pane.add(pane_left, BorderLayout.WEST);
		pane.add(pane_right, BorderLayout.CENTER);
		
		// pack sizes the frame to its preferred size, and adjustFrameSize then widens it by 100
		// pixels; a packed 800x600 frame becomes 900x600.
		this.frame.pack();
		this.frame.setVisible(true);
        
        System.out.println(pane.getSize().toString());
        System.out.println(this.paneDect.getSize().toString());
        
        adjustFrameSize();
		
	}
	
	public void setFrameSize(int width, int height) {
		this.frame.setSize(width, height);
	}
	
	public void adjustFrameSize() {
		Dimension d = getFrameSize();
		setFrameSize(d.width + 100, d.height);
	}
	
	public Dimension getFrameSize() {
		return this.frame.getSize();
	}

	private JPanel buildPanelUp() {
		JPanel pane = new JPanel();
		
		JLabel lblUrl = new JLabel("URL: ");
		this.txtUrl = new JTextField("", 30);
		JButton btnStart = new JButton("Start");
		
		lblUrl.setFont(this.font);
		this.txtUrl.setFont(this.font);
		btnStart.setFont(this.font);

		pane.add(lblUrl, BorderLayout.WEST);
		pane.add(this.txtUrl, BorderLayout.CENTER);
		pane.add(btnStart, BorderLayout.EAST);

		// Clicking Start reaches actionPerformed, which only forwards to clickStartButton.
		btnStart.addActionListener(this);

		return pane;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		clickStartButton(e);
	}

	private JScrollPane buildPanelLeft() {
		this.txtOutput = new JTextArea("", 10, 30);
		this.txtOutput.setFont(this.font);
		JScrollPane pane = new JScrollPane(this.txtOutput);
		Border titled = BorderFactory.createTitledBorder("Output");
		pane.setBorder(titled);
		pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		return pane;
	}

	private JPanel buildPanelRight() {
		JPanel pane = new JPanel();
		
		this.paneTraffic = getTrafficPanel();
		Border titled = BorderFactory.createTitledBorder("Traffic");
		this.paneTraffic.setBorder(titled);
		this.paneGraph = getGraphPanel();

		// One column with as many rows as needed, so the traffic panel sits above the graph and
		// both get equal height.
		pane.setLayout(new GridLayout(0, 1));
		pane.add(this.paneTraffic);
		pane.add(this.paneGraph);

		return pane;
	}

	private TrafficPanel getTrafficPanel() {
		return new TrafficPanel(this.font);
	}

	private JPanel getGraphPanel() {
		JPanel pane = new JPanel();
		Border titled = BorderFactory.createTitledBorder("Graph");
		pane.setBorder(titled);

		// The chart is drawn into this image by updateGraph()
		ImageIcon icon = new ImageIcon(this.image);
		// The icon wraps the same image object that updateGraph draws into, so a repaint shows the
		// new chart without replacing the icon.
		JLabel label = new JLabel(icon);
		pane.add(label, BorderLayout.CENTER);

		return pane;
	}

	private void testAddToGraphDataset() {
		// The five values land in columns "1" to "5" because each call keys its column by the
		// current column count plus one.
		addGraphData(Double.valueOf(10));
		addGraphData(Double.valueOf(7));
		addGraphData(Double.valueOf(8));
		addGraphData(5);
		addGraphData(1);
		updateGraph();
	}

	public JTextArea getLogObject() {

		return this.txtOutput;
	}

	public String getUrl() {
		return this.txtUrl.getText();
	}

	public void setUrl(String url) {
		this.txtUrl.setText(url);
	}

	public void clickStartButton(ActionEvent e) {
		this.start = true;
	}

	/**
	 * The argument is not used; the method only repaints the frame.
	 */
	private void updateTraffic(int trafficType) {
		this.frame.repaint();
	}

	/**
	 * Set traffic text on download label.
	 * 
	 * @param traffic
	 */
	public void setDownloadTraffic(String traffic) {
		// The panel only stores the text and arrow state, and the frame repaint makes its paint
		// method draw them.
		this.paneTraffic.setDownloadTraffic(traffic);

		this.frame.repaint();
	}

	/**
	 * Set traffic text on upload label.
	 * 
	 * @param traffic
	 */
	public void setUploadTraffic(String traffic) {
		this.paneTraffic.setUploadTraffic(traffic);

		this.frame.repaint();
	}

	/**
	 * Set traffic text on upload and download labels
	 * 
	 * @param download
	 * @param upload
	 */
	public void setTraffic(String download, String upload) {
		this.paneTraffic.setTraffic(download, upload);

		this.frame.repaint();
	}

	/**
	 * Clear traffic text and change traffic icon.
	 */
	public void clearTraffic() {
		this.paneTraffic.clearTraffic();

		this.frame.repaint();
	}

	/**
	 * Clear graph dataset
	 */
	public void clearGraphData() {
		// Removes all bars, but the shown image keeps the old chart until updateGraph is called
		// again.
		this.graphDataset.clear();
	}

	public void addGraphData(Double newData, int count) {
		// The caller chooses the column label, and adding the same count again replaces the value
		// in that column.
		this.graphDataset.addValue(newData, "Entropy", String.valueOf(count));
	}

	public void addGraphData(Double newData) {
		// On an empty dataset the first value goes to column "1", the next to "2", and so on.
		this.graphDataset.addValue(newData, "Entropy", String.valueOf(this.graphDataset.getColumnCount() + 1));
	}

	public void addGraphData(int newData) {
		this.graphDataset.addValue(newData, "Entropy", String.valueOf(this.graphDataset.getColumnCount() + 1));
	}

	public void updateGraph() {
		String title = "Entropy remained v.s. Number of reruns";
		// Rebuilds the whole chart from the dataset on each call, with the legend off, tooltips on
		// and URLs off.
		JFreeChart jfreechart = ChartFactory.createBarChart(title, "Number of reruns", "Entropy remained",
				this.graphDataset, PlotOrientation.VERTICAL, false, true, false);

		CategoryPlot plot = jfreechart.getCategoryPlot();

		Font font = new Font("SansSerif", Font.BOLD, 22);
		CategoryAxis axis = plot.getDomainAxis();
		axis.setLabelFont(font);

		ValueAxis axis2 = plot.getRangeAxis();
		axis2.setLabelFont(font);

		// Draws over the full image area, then repaints so the label shows the new chart.
		jfreechart.draw(this.g2, this.chartArea);
		this.frame.repaint();
	}

	public void log(String msg) {
		JTextArea log = this.getLogObject();
		// No newline is added, unlike log2.
		log.append(msg);
	}
	
	/**
	 * Waits for the Start button, then drives the page at the typed URL through every combination
	 * of interface.xml with capture on, and shows the entropy of the traffic per combination.
	 */
	public void start() {
		// Registers this window in Tracer before any of the trace calls below.
		Tracer.demo = this;
		try {
			// Blocks the calling thread, checking every 100 ms, until the Start button sets the
			// flag.
			while (!this.start)
				Thread.sleep(100);
			HtmlUnitWrapper htmlUnit = new HtmlUnitWrapper();
			htmlUnit.navigateTo(getUrl());
			ControlUtils.htmlUnit = htmlUnit;

			ArrayList<Command> cmds = new InterfaceParser("interface.xml").parse();
			// Only commands with a non-empty input_file load their input range before the run.
			for (Command cmd : cmds)
				if (!cmd.input_file.equals(""))
					cmd.loadInputRange();

			ConfigModule.load("network.properties");
			// TrafficAnalyser reads these static settings from network.properties, so they must be
			// set before defaultStart begins capturing.
			TrafficAnalyser.clientIP = ConfigModule.getProperty("clientIP");
			TrafficAnalyser.NIC = ConfigModule.getProperty("NIC");
			TrafficAnalyser.proto = ConfigModule.getProperty("proto");
			TrafficAnalyser.defaultStart();

			CommandDriver driver = new CommandDriver(cmds);
			ArrayList<String> results = new ArrayList<String>();
			// every index at 0 is the first combination; next() steps to each of the others
			do {
				// Applies each enabled command in list order, and its type picks the page action;
				// commands of any other type do nothing.
				for (Command cmd : cmds) {
					if (ControlUtils.disabled(cmd))
						continue;
					// Results recorded while this command acts are filed under its name.
					TestResult.changeKey(cmd.name);
					Tracer.trace(cmd.name + " " + cmd.index);
					if (cmd.type.equals("ListBox"))
						htmlUnit.setListOption(cmd.name, cmd.index);
					else if (cmd.type.equals("TextBox"))
						htmlUnit.setText(cmd.name, ControlUtils.getTextBoxValue(cmd.index + 1));
					else if (cmd.type.equals("Table"))
						htmlUnit.clickTableCell(cmd.name, cmd.index);
					else if (cmd.type.equals("Button"))
						htmlUnit.clickButton(cmd.name);
					else if (cmd.type.equals("Link"))
						htmlUnit.clickLink(cmd.name);
				}
				// lets the capture thread record the traffic of this combination
				Thread.sleep(300);
				// The result is taken and stored before TestResult is cleared, so each combination
				// starts with an empty result.
				String result = TestResult.getResult();
				results.add(result);
				Tracer.trace(result);
				TestResult.clear();
			} while (driver.next() != null);
			// Capture stops before the entropy is computed over the collected results.
			TrafficAnalyser.stop();

			double entropy = InfoQuantifier.get_entropy(results);
			Tracer.trace("Entropy: " + entropy);
			// The entropy becomes a new bar numbered after the existing columns.
			addGraphData(entropy);
			updateGraph();
			showResult("Finished: " + results.size() + " runs, entropy " + entropy);
		} catch (Exception e) {
			// Any failure is only printed; no dialog appears and end stays false.
			e.printStackTrace();
		}
	}
	
	public void showResult(String result) {
		JDialog myDialog = new JDialog();
		// The message dialog is modal, so end is set only after the user dismisses it.
		JOptionPane.showMessageDialog(myDialog, result);
		
		this.end = true;
	}

	public boolean isDectectionStarted() {
		return this.paneDect.start;
	}
	
	public boolean isDectectionStopped() {
		return this.paneDect.stop;
	}

	public void log2(String msg) {
		JTextArea logObj = this.paneDect.getLogObj();
		logObj.append(msg + "\n");
	}

	public void selectTab(int index) {
		// Index 0 is Analysis and index 1 is Quantification.
		this.paneTabbed.setSelectedIndex(index);
	}
	
	public static void main(String[] args) {

		SidebusterDemo fd = new SidebusterDemo();
		// "rerun" starts the web rerun instead of the demo
		if (args.length > 0 && args[0].equals("rerun")) {
			fd.start();
			return;
		}

		// Without "rerun", shows a sample bar of 20 and the URL in the log, then counts the
		// download text down from 100 to 96 every 500 ms.
		fd.addGraphData(20);
		fd.updateGraph();

		fd.updateTraffic(3);

		fd.setUrl("http://demo-app.example/");
		JTextArea log = fd.getLogObject();
		log.append(fd.getUrl());
		
		for (int count=100;count>95;count--) {
			fd.setDownloadTraffic(String.valueOf(count));
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		fd.showResult("Finished");
	}
}
