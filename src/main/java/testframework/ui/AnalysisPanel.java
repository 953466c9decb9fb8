package testframework.ui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The "Analysis" tab: Start and Stop buttons that raise the start and stop flags, and a log.
 */
public class AnalysisPanel extends JPanel implements ActionListener {
	public boolean start;
	public boolean stop;
	private JTextArea txtLog;
	private JButton btnStart;

	public AnalysisPanel(Font font, JFrame frame) {
		super(new BorderLayout());

		JPanel pane = new JPanel();
		this.btnStart = new JButton("Start");
		JButton btnStop = new JButton("Stop");
		this.btnStart.setFont(font);
		btnStop.setFont(font);
		this.btnStart.addActionListener(this);
		btnStop.addActionListener(this);
		pane.add(this.btnStart);
		pane.add(btnStop);

		this.txtLog = new JTextArea("", 10, 30);
		this.txtLog.setFont(font);
		JScrollPane paneLog = new JScrollPane(this.txtLog);
		paneLog.setBorder(BorderFactory.createTitledBorder("Log"));

		this.add(pane, BorderLayout.NORTH);
		this.add(paneLog, BorderLayout.CENTER);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == this.btnStart)
			this.start = true;
		else
			this.stop = true;
	}

	public JTextArea getLogObj() {
		return this.txtLog;
	}
}
