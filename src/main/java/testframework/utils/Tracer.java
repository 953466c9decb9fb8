package testframework.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import testframework.ui.SidebusterDemo;

public class Tracer {

	public final static String DATE_FORMAT_NOW = "HH:mm:ss.SSS";  	
	public static SidebusterDemo demo;
	
	public static String now() {
		Calendar cal = Calendar.getInstance();
		// A new SimpleDateFormat is made on each call, so the unsynchronized formatter is never
		// shared.
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
		return sdf.format(cal.getTime());
	}
	
	public static void updateTraffic(String direction, String size)
	{
		// "<" is upload and ">" is download. Any other string clears the traffic display. Without
		// a window, as when capture runs alone, there is nothing to show.
		if(demo == null)
			return;
		if(direction.equals("<"))
			demo.setUploadTraffic(size);
		else if(direction.equals(">"))
			demo.setDownloadTraffic(size);
		else
			demo.clearTraffic();
	}

	/**
	 * demo must be set before this is called. trace_text writes only to the console.
	 */
	public static void trace(String msg){
		System.out.println(now()+": " + msg);
		demo.log(msg+"\n");
	}
	
	
	public static void trace_text(String msg){
		System.out.println(now()+": " + msg);
	}
}
