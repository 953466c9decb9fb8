/*
 * Draws a client icon, a server icon to its right, and red up and down arrows between them, with
 * upload text above and download text below. The four images are read at construction from an
 * image folder under the working directory. trafficType is used as two bits: value 1 shows the
 * upload arrow, 2 the download arrow, 3 both and 0 neither. The public setters only change the
 * texts and trafficType, and the caller repaints afterwards.
 */
package testframework.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class TrafficPanel extends JPanel {
	BufferedImage image_client;
	BufferedImage image_server;
	BufferedImage image_traffic_down;
	BufferedImage image_traffic_up;
	String trafficDownload = "";
	String trafficUpload = "";

	int init_x = 20;
	int init_y = 50;
	int icon_width = 140;
	int icon_height = 140;
	int icon_arrow_width = 100;
	int icon_arrow_height = 30;
	/**
	 * With init_y at 50, the up arrow sits at y 70 and the down arrow at y 150, both within the
	 * icons' span of 50 to 190.
	 */
	int icon_arrow_up_y = init_y + 20;
	int icon_arrow_down_y = init_y + 100;
	int txtOffset = 20;

	int trafficType;
	int hasUploadTraffic;
	int hasDownloadTraffic;
	
	Font font;

	public TrafficPanel(Font font) {
		super();
		
		this.setLayout(new BorderLayout());

		// ImageIO.read throws if a file cannot be read, so any image after the failing one stays
		// null, and the white background and trafficType 3 are never set.
		try {
			this.font = font;
			
			String curDir = System.getProperty("user.dir");
			File imageFile = new File(curDir + File.separator + "image" + File.separator + "icon_server.PNG");
			this.image_server = ImageIO.read(imageFile);

			imageFile = new File(curDir + File.separator + "image" + File.separator + "icon_client.PNG");
			this.image_client = ImageIO.read(imageFile);

			imageFile = new File(curDir + File.separator + "image" + File.separator + "icon_arrow_down_red.PNG");
			this.image_traffic_down = ImageIO.read(imageFile);

			imageFile = new File(curDir + File.separator + "image" + File.separator + "icon_arrow_up_red.PNG");
			this.image_traffic_up = ImageIO.read(imageFile);

			this.setBackground(Color.WHITE);

			// Starts with both arrows shown.
			this.trafficType = 3;
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	private void updateTraffic(int trafficType) {
		// Keeps the value within 0 to 3; for example 6 becomes 2, which shows only the download
		// arrow.
		this.trafficType = (trafficType) % 4;
	}

	public int getTrafficType() {
		return this.trafficType;
	}

	public void paint(Graphics g) {
		// Clears the background and paints the border before the texts and icons are drawn.
		super.paint(g);
		g.setFont(this.font);
		
		// Text starts at x 180, just right of the client icon; upload text sits at y 40 above the
		// icons and download text at y 200 below them.
		g.drawString(this.trafficUpload, this.init_x + this.icon_width + txtOffset, this.init_y - 10);
		g.drawString(this.trafficDownload, this.init_x + this.icon_width + txtOffset, this.init_y + this.icon_height + 10);

		g.drawImage(image_client, this.init_x, this.init_y, this.icon_width, this.icon_height, null);

		// The quotient is 1 for types 2 and 3, which show the download arrow; the remainder test
		// is true for types 1 and 3, which show the upload arrow.
		if (this.trafficType / 2 == 1)
			g.drawImage(this.image_traffic_down, this.init_x + this.icon_width, this.icon_arrow_down_y, this.icon_arrow_width,
					this.icon_arrow_height, null);

		if (this.trafficType % 2 == 1)
			g.drawImage(image_traffic_up, this.init_x + this.icon_width, this.icon_arrow_up_y, this.icon_arrow_width,
					this.icon_arrow_height, null);

		// The server icon starts at x 260, right after the client icon and the 100-pixel arrows.
		g.drawImage(image_server, this.init_x + this.icon_width + this.icon_arrow_width, this.init_y, this.icon_width,
				this.icon_height, null);
	}

	/**
	 * These constructors load no images and set no font, so paint draws only what they leave set.
	 */
	public TrafficPanel(LayoutManager layout) {
		super(layout);
	}

	public TrafficPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}

	public TrafficPanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}

	/**
	 * Set traffic text on download label.
	 * 
	 * @param traffic
	 */
	public void setDownloadTraffic(String traffic) {
		// Download text alone: the upload text is cleared and only the download arrow will show.
		this.trafficDownload = traffic;
		this.trafficUpload = "";
		this.trafficType=2;
	}

	/**
	 * Set traffic text on upload label.
	 * 
	 * @param traffic
	 */
	public void setUploadTraffic(String traffic) {
		this.trafficUpload = traffic;
		this.trafficDownload = "";
		this.trafficType=1;
	}

	/**
	 * Set traffic text on upload and download labels
	 * 
	 * @param download
	 * @param upload
	 */
	public void setTraffic(String download, String upload) {
		this.trafficDownload = download;
		this.trafficUpload = upload;
		this.trafficType=3;
	}

	/**
	 * Clear traffic text and change traffic icon.
	 */
	public void clearTraffic() {
		this.trafficDownload = "";
		this.trafficUpload = "";
		this.trafficType=0;
	}

	/**
	 * Shows the panel alone in a 500x500 window using the frame's font.
	 */
	public static void main(String[] args) throws Exception {
		JFrame frame = new JFrame("Display image");

		Font font = frame.getFont();
		TrafficPanel panel = new TrafficPanel(font);

		frame.getContentPane().add(panel);
		frame.setSize(500, 500);
		frame.setVisible(true);
	}
}
