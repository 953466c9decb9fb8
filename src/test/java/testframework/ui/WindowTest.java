package testframework.ui;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.Test;

import testframework.LocalSite;

/** Opens the windows: needs a display (Xvfb); the rerun captures on loopback and needs root. */
public class WindowTest {

	static void closeDialogWhenShown(Thread running) throws Exception {
		while (running.isAlive()) {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing())
					SwingUtilities.invokeAndWait(w::dispose);
			Thread.sleep(200);
		}
	}

	@Test
	public void windowsOpenWithIcons() throws Exception {
		SidebusterDemo demo = new SidebusterDemo();
		assertTrue(demo.frame.isShowing());
		TrafficPanel panel = new TrafficPanel(demo.font);
		assertNotNull(panel.image_server);
		assertNotNull(panel.image_traffic_up);
		assertEquals(3, panel.getTrafficType());
		// a count drawn, then cleared: the next paint leaves only the white background there
		panel.setSize(420, 240);
		// painted straight into the image: Swing's buffer would need the panel to have a window
		panel.setDoubleBuffered(false);
		BufferedImage shot = new BufferedImage(420, 240, BufferedImage.TYPE_INT_RGB);
		panel.setDownloadTraffic("100");
		panel.paint(shot.getGraphics());
		panel.clearTraffic();
		panel.paint(shot.getGraphics());
		for (int x = 180; x < 260; x++)
			for (int y = 182; y < 205; y++)
				assertEquals(Color.WHITE.getRGB(), shot.getRGB(x, y));
		demo.setDownloadTraffic("100");
		demo.addGraphData(20);
		demo.updateGraph();
		demo.log2("analysis");
		assertFalse(demo.isDectectionStarted());
		demo.frame.dispose();
	}

	@Test
	public void rerunDrivesThePageAndShowsEntropy() throws Exception {
		String url = LocalSite.start();
		LocalSite.queries.clear();
		final SidebusterDemo demo = new SidebusterDemo();
		Thread running = new Thread(demo::start);
		running.start();
		demo.setUrl(url);
		demo.clickStartButton(new ActionEvent(this, 0, "Start"));
		closeDialogWhenShown(running);
		assertTrue(demo.end);
		String log = demo.getLogObject().getText();
		// every combination once: 3 options times the 26 one-letter texts
		assertEquals(78, LocalSite.queries.size());
		assertEquals("list=Red&text=A", LocalSite.queries.get(0));
		assertEquals("list=Blue&text=Z", LocalSite.queries.get(77));
		// the option names differ in length, so the traffic tells them apart
		String entropy = log.substring(log.indexOf("Entropy: ") + 9).split("\n")[0];
		assertTrue(log, Double.parseDouble(entropy) > 0);
		demo.frame.dispose();
	}
}
