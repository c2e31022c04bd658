package telnerex.web.core.util;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.enterprise.inject.spi.CDI;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

public class CVCoreUtil {

	private static final ObjectMapper jsonMapper = new ObjectMapper();
	private static final XmlMapper xmlMapper = new XmlMapper();

	/**
	 * The container's CDI bean of the given type.
	 */
	public static <T> T lookup(Class<T> beanClass) {
		return CDI.current().select(beanClass).get();
	}

	public static long convertMinutesToMs(Long minutes) {
		return TimeUnit.MINUTES.toMillis(minutes);
	}

	/**
	 * A URL that URI already accepts comes back unchanged; otherwise each part is quoted, so a
	 * space becomes %20 while the scheme, host, port, path separators and query stay.
	 */
	public static String urlEncode(String url) throws MalformedURLException, URISyntaxException {
		try {
			return new URI(url).toString();
		} catch (URISyntaxException e) {
			URL u = new URL(url);
			return new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(),
					u.getRef()).toASCIIString();
		}
	}

	/**
	 * The object written through its getters as JSON.
	 */
	public static String getJsonForObject(Object obj) throws JsonProcessingException {
		return jsonMapper.writeValueAsString(obj);
	}

	/**
	 * The object written through its getters as XML, under a root element named after its class.
	 */
	public static String encodeXml(Object obj) throws JsonProcessingException {
		return xmlMapper.writeValueAsString(obj);
	}
}
