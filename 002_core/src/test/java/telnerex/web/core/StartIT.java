/*
 * Checks, over HTTP, the page the running application serves. page fetches index.jsp with a fixed
 * User-Agent, and the test first looks for the values that page prints from its configuration and
 * request. Then awaitLevel rewrites the registry file and polls until the page reports the
 * matching log level.
 */
package telnerex.web.core;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Scanner;

import org.junit.jupiter.api.Test;

/**
 * Runs against the web application that the build starts in Jetty before the integration tests.
 */
public class StartIT {

	private static String page() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:18080/index.jsp").openConnection();
		conn.setRequestProperty("User-Agent", "it-agent");
		try (InputStream in = conn.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The delimiter \A matches only at the start of input, so next() returns the whole
			// body as one token.
			return s.useDelimiter("\\A").next();
		}
	}

	/**
	 * Polls every 500 ms for up to 30 seconds, because the level changes only once the application
	 * next reads the file; the final assertion prints the page when it fails.
	 */
	private static void awaitLevel(Path file, int registryLevel, String level) throws Exception {
		Files.write(file, ("CVCLOUDAPPS_DEBUGLEVEL=" + registryLevel + "\n").getBytes(StandardCharsets.ISO_8859_1));
		long end = System.currentTimeMillis() + 30000;
		while (!page().contains("level=" + level) && System.currentTimeMillis() < end) {
			Thread.sleep(500);
		}
		assertTrue(page().contains("level=" + level), page());
	}

	@Test
	public void listenerLoadsConfigAndRegistryDrivesTheLogLevel() throws Exception {
		String page = page();
		assertTrue(page.contains("bean=http://from-file"), page);
		assertTrue(page.contains("property=http://from-file"), page);
		assertTrue(page.contains("safe=true"), page);
		assertTrue(page.contains("echo=it-token en_US it-agent"), page);
		Path registry = Paths.get("target/it-registry/Instance001");
		// Properties.store escapes the colon, which is why the stored line reads http\://.
		assertTrue(new String(Files.readAllBytes(registry.resolve("CVCloudServices.properties")), "ISO-8859-1")
				.contains("baseUrl=http\\://from-file"));

		// Registry levels 8 and 4 map to TRACE and WARN, the same mapping ConfigPropertiesTest
		// pins.
		awaitLevel(registry.resolve("EventManager.properties"), 8, "TRACE");
		awaitLevel(registry.resolve("EventManager.properties"), 4, "WARN");
	}
}
