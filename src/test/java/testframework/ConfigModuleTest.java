package testframework;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ConfigModuleTest {

	@Test
	public void settingsAreLoadedChangedAndSaved() throws Exception {
		File f = File.createTempFile("network", ".properties");
		Files.write(f.toPath(), "clientIP=127.0.0.1\nNIC=2\nproto=http\n".getBytes());
		ConfigModule.load(f.getPath());
		assertEquals("2", ConfigModule.getProperty("NIC"));
		ConfigModule.setProperty("proto", "https");
		ConfigModule.save();
		ConfigModule.load(f.getPath());
		assertEquals("https", ConfigModule.getProperty("proto"));
		assertEquals("127.0.0.1", ConfigModule.getProperty("clientIP"));
	}

	@Test
	public void missingFileLeavesNoFilename() {
		try {
			ConfigModule.load("no-such.properties");
			fail();
		} catch (Exception e) {
			assertNull(ConfigModule.filename);
			assertNull(ConfigModule.getProperty("NIC"));
		}
	}
}
