package testframework;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class ConfigModule {
	public static Properties configFile = null;
	public static String filename = null;
	
	/**
	 * Resets both fields first. If the file cannot be opened, configFile is left empty and
	 * filename null.
	 */
	public static void load(String fname) throws Exception {
		configFile = null;
		filename = null;
		configFile = new java.util.Properties();
		FileInputStream in = new FileInputStream(fname);
		filename = fname;
		configFile.load(in);
		in.close();
	}
	
	/**
	 * Requires load() to have run, since configFile starts as null.
	 */
	public static String getProperty(String key) {
		return configFile.getProperty(key);
	}
	
	public static void setProperty(String key, String value) {
		configFile.setProperty(key, value);
	}
	
	/**
	 * Overwrites the file last passed to load(). Any comments and key order in that file are lost.
	 */
	public static void save() throws Exception {
		FileOutputStream out = new FileOutputStream(filename);
		configFile.store(out, "");
		out.close();
	}
	
	public static void main(String[] args) {
		try {
		load("network.properties");
		System.out.println("clientIP=" + getProperty("clientIP"));
		System.out.println("NIC=" + getProperty("NIC"));
		System.out.println("proto=" + getProperty("proto"));
		
		setProperty("clientIP", "192.168.2.2");
		save();
		}
		catch (Exception e) { e.printStackTrace(); }
	}

}
