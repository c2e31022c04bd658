/*
 * Tests ConfigProperties against a CvRegistry rooted in a temporary folder. The system property
 * points the registry at that folder, and values are seeded through the registry. A Properties
 * object is then loaded into ConfigProperties, and the test checks both the merged getters and
 * what was written back. The second test pins how registry debug levels become log4j levels. reset
 * clears the root property and the logger level so the next test starts from the defaults.
 */
package telnerex.web.core.config;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import telnerex.cte.registry.CvRegistry;
import telnerex.cte.registry.Registry;

public class ConfigPropertiesTest {

	@AfterEach
	public void reset() {
		System.clearProperty(CvRegistry.ROOT_PROPERTY);
		Logger.getLogger(ConfigConstants.LOGGER_NAME).setLevel(null);
	}

	@Test
	public void fileValuesGoToTheRegistryAndMissingKeysComeFromIt(@TempDir Path root) throws Exception {
		System.setProperty(CvRegistry.ROOT_PROPERTY, root.toString());
		Registry reg = CvRegistry.getInstance("Instance001");
		// Seeded before loading: smtphost is absent from the file, so the getter must take it from
		// the registry, and the stored level 7 should set the logger to DEBUG.
		reg.setStringValue("CVCloudServices", "smtphost", "mail.local");
		reg.setStringValue("EventManager", "CVCLOUDAPPS_DEBUGLEVEL", "7");
		ConfigProperties config = new ConfigProperties();
		Properties file = new Properties();
		file.setProperty("baseUrl", "http://file");
		config.loadProperites(file);
		assertEquals("http://file", config.getWebServerURL());
		assertEquals("mail.local", config.getSMTPHost());
		assertNull(config.getCREengineURL());
		// The file's baseUrl was written through to the registry's file, not only kept in memory.
		assertEquals("http://file", reg.getStringValue("CVCloudServices", "baseUrl"));
		assertEquals("7", config.getProperties().get("CVCLOUDAPPS_DEBUGLEVEL").getPropertyValue());
		assertEquals(Level.DEBUG, Logger.getLogger(ConfigConstants.LOGGER_NAME).getLevel());

		// Edited by hand, as an operator would: the next read sees it.
		Files.write(root.resolve("Instance001/CVCloudServices.properties"), "baseUrl=http://registry\n".getBytes("ISO-8859-1"));
		// Loading an empty Properties now reads the hand-edited file; smtphost is gone because the
		// edit replaced the whole file, leaving only baseUrl.
		config.loadProperites(new Properties());
		assertEquals("http://registry", config.getWebServerURL());
		assertNull(config.getSMTPHost());
	}

	@Test
	public void registryLevelsMapToLog4jLevels(@TempDir Path root) throws Exception {
		System.setProperty(CvRegistry.ROOT_PROPERTY, root.toString());
		assertNull(CvRegistry.getInstance("Instance001").getIntValue("EventManager", "CVCLOUDAPPS_DEBUGLEVEL"));
		// A missing level and a stored 0 both give 6, the level used when the registry holds
		// nothing usable.
		assertEquals(6, ConfigProperties.getLoglevelFromRegistry());
		CvRegistry.getInstance("Instance001").setStringValue("EventManager", "CVCLOUDAPPS_DEBUGLEVEL", "0");
		assertEquals(6, ConfigProperties.getLoglevelFromRegistry());

		// Mapping: 10 is ALL, 8 and 9 are TRACE, 7 is DEBUG, 6 is INFO, 4 and 5 are WARN, while 3,
		// negative numbers and null fall back to INFO.
		assertEquals(Level.ALL, ConfigProperties.getDebugLevel(10));
		assertEquals(Level.TRACE, ConfigProperties.getDebugLevel(9));
		assertEquals(Level.TRACE, ConfigProperties.getDebugLevel(8));
		assertEquals(Level.DEBUG, ConfigProperties.getDebugLevel(7));
		assertEquals(Level.INFO, ConfigProperties.getDebugLevel(6));
		assertEquals(Level.WARN, ConfigProperties.getDebugLevel(5));
		assertEquals(Level.WARN, ConfigProperties.getDebugLevel(4));
		assertEquals(Level.INFO, ConfigProperties.getDebugLevel(3));
		assertEquals(Level.INFO, ConfigProperties.getDebugLevel(-1));
		assertEquals(Level.INFO, ConfigProperties.getDebugLevel(null));
	}
}
