/*
 * Tests HttpHelper's error and redirect helpers against mocked servlet objects, checking which
 * status and message reach the response and what the boolean result reports.
 */
package telnerex.web.core.net;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

import org.junit.jupiter.api.Test;

public class HttpHelperTest {

	private final HttpHelper helper = new HttpHelper();

	@Test
	public void sendErrorShowsOnlyAllowedMessages() throws Exception {
		HttpServletResponse resp = mock(HttpServletResponse.class);
		PageContext page = mock(PageContext.class);
		when(page.getResponse()).thenReturn(resp);

		// A plain string is shown with status 500, and a ServerException's message only when it
		// was built with true; otherwise sendError(500) is called bare, which happens twice here
		// together with the no-message call.
		assertTrue(helper.sendError(page, "bad input"));
		verify(resp).sendError(500, "bad input");
		assertTrue(helper.sendError(page, new ServerException("shown", true)));
		verify(resp).sendError(500, "shown");
		assertTrue(helper.sendError(page, new ServerException("hidden", false)));
		assertTrue(helper.sendError(page));
		verify(resp, times(2)).sendError(500);

		// False means nothing was sent: a null page, or a response that refuses sendError with
		// IllegalStateException.
		assertFalse(helper.sendError(null, "x"));
		doThrow(new IllegalStateException("committed")).when(resp).sendError(500);
		assertFalse(helper.sendError(page));
	}

	@Test
	public void redirectKeepsTheMessageInTheSession() throws Exception {
		HttpServletResponse resp = mock(HttpServletResponse.class);
		HttpSession session = mock(HttpSession.class);
		assertTrue(helper.sendRedirectWithMessage(resp, session, "/home", "Saved"));
		// The message goes into the session before the redirect, so it is still stored when the
		// redirect throws and the call returns false.
		verify(session).setAttribute("LOCALIZED_ERROR_MSG", "Saved");
		verify(resp).sendRedirect("/home");

		doThrow(new IOException("gone")).when(resp).sendRedirect("/away");
		assertFalse(helper.sendRedirectWithMessage(resp, session, "/away", "Lost"));
		verify(session).setAttribute("LOCALIZED_ERROR_MSG", "Lost");
	}
}
