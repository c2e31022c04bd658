/*
 * Tests ServerException's incident ids and how its HTTP codes choose the message.
 */
package telnerex.web.core.net;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class ServerExceptionTest {

	@Test
	public void eachExceptionGetsItsOwnIncidentId() {
		String first = new ServerException("a").getIncidentId();
		String second = new ServerException("a").getIncidentId();
		assertNotEquals(first, second);
		// Ids have three base-35 parts split by the letter z, which base 35 never uses; the middle
		// part counts up by one for each new exception.
		assertTrue(first.matches("[0-9a-y]+z[0-9a-y]+z-?[0-9a-y]+"), first);
		assertEquals(Long.parseLong(first.split("z")[1], 35) + 1, Long.parseLong(second.split("z")[1], 35));
	}

	@Test
	public void authAndNotFoundCodesMapToMessageKeys() {
		// 401 and 404 replace the text with a message key, other codes such as 504 keep the given
		// text, and the constructor taking two numbers leaves the message null.
		assertEquals(ServerException.UNAUTHORIZED_REQUEST, new ServerException(401, "denied", true).getMessage());
		assertEquals(ServerException.API_NOT_FOUND, new ServerException(404, "no api", true).getMessage());
		assertEquals("timeout", new ServerException(504, "timeout", true).getMessage());
		assertNull(new ServerException(500, 500).getMessage());
	}
}
