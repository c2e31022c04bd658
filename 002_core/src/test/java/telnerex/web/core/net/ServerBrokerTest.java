/*
 * Runs ServerBroker against an in-process JDK HttpServer that records each request in static
 * fields: method, client port, path with query, headers, and raw and UTF-8 body. Each test sends a
 * RequestObject and then inspects those fields. The reply depends on the path: /missing gives 404
 * with no body, /fail gives 500 with "boom", and anything else gives 200 with "got" and the
 * method. A mocked CDI provider serves an initialised HttpHelper, which the broker looks up
 * through CVCoreUtil.lookup.
 */
package telnerex.web.core.net;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;

import javax.enterprise.inject.Instance;
import javax.enterprise.inject.spi.CDI;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import telnerex.web.core.filter.RequestContext;
import telnerex.web.core.msg.CheckCredentialResp;
import telnerex.web.core.msg.ClientEntity;
import telnerex.web.core.msg.Workflow.WorkflowRequest;

public class ServerBrokerTest {

	private static HttpServer server;
	private static String base;
	/**
	 * Overwritten by every request and set before the reply is sent, so each test reads them right
	 * after its own call.
	 */
	private static String method, path, body;
	private static int clientPort;
	private static Headers headers;
	private static byte[] rawBody;
	private final ServerBroker broker = new ServerBroker();

	@BeforeAll
	@SuppressWarnings("unchecked")
	public static void start() throws Exception {
		// Port 0 lets the system choose a free port, which base then carries into every URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			method = exchange.getRequestMethod();
			clientPort = exchange.getRemoteAddress().getPort();
			path = exchange.getRequestURI().toString();
			headers = exchange.getRequestHeaders();
			try (InputStream in = exchange.getRequestBody()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				rawBody = out.toByteArray();
				body = new String(rawBody, StandardCharsets.UTF_8);
			}
			// Status comes from the path prefix; for example "/missing/x" gives 404 with an empty
			// reply and "/fail" gives 500 with "boom".
			int code = path.startsWith("/missing") ? 404 : path.startsWith("/fail") ? 500 : 200;
			byte[] reply = (code == 404 ? "" : code == 500 ? "boom" : "got " + method).getBytes(StandardCharsets.UTF_8);
			// A length of -1 tells HttpServer there is no body at all, while 0 would mean a
			// chunked body of unknown length.
			exchange.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();

		// Stands in for the container: CVCoreUtil.lookup finds the HttpHelper bean through CDI.
		HttpHelper helper = new HttpHelper();
		// No container runs init here, so it is called by hand before the helper is handed out.
		helper.init();
		CDI<Object> cdi = mock(CDI.class);
		Instance<HttpHelper> instance = mock(Instance.class);
		when(cdi.select(HttpHelper.class)).thenReturn(instance);
		when(instance.get()).thenReturn(helper);
		// From here on CDI.current() returns the mock for every test in this class.
		CDI.setCDIProvider(() -> cdi);
	}

	@AfterAll
	public static void stop() {
		server.stop(0);
	}

	@Test
	public void sendsEachMethodWithItsBody() throws Exception {
		// The reply "got POST" comes back with a trailing newline, and with no content type set
		// the request goes out as application/xml.
		assertEquals("got POST\n", broker.getStringResponse(RequestObject.post(base + "/ok", "a=1")));
		assertEquals("a=1", body);
		assertEquals("application/xml", headers.getFirst("Content-Type"));
		broker.getStringResponse(RequestObject.put(base + "/ok", "b"));
		assertEquals("PUT", method);
		assertEquals("b", body);
		assertEquals("got GET\n", broker.getStringResponse(RequestObject.get(base + "/ok")));
		// There is no DELETE factory, so the method is set on a RequestObject built directly; its
		// body is still sent.
		RequestObject delete = new RequestObject(base + "/ok", "c");
		delete.setRequestMethod(RequestMethod.DELETE);
		broker.getStringResponse(delete);
		assertEquals("DELETE", method);
		assertEquals("c", body);
	}

	@Test
	public void laterCallsReuseTheConnection() throws Exception {
		broker.getStringResponse(RequestObject.get(base + "/ok"));
		int first = clientPort;
		broker.getStringResponse(RequestObject.post(base + "/ok", "a"));
		// The same client port on both calls means the second request used the same kept-alive TCP
		// connection.
		assertEquals(first, clientPort);
	}

	@Test
	public void writesObjectBodiesByContentType() throws Exception {
		WorkflowRequest wf = new WorkflowRequest().setClient(new ClientEntity().setClientName("acme")).setTimeout(5);
		RequestObject json = RequestObject.post(base + "/ok", wf);
		// With JSON the object is written through its getters, so clientName and timeout appear as
		// JSON fields.
		json.setReqContentType("application/json");
		broker.getStringResponse(json);
		assertEquals("application/json", headers.getFirst("Content-Type"));
		assertTrue(body.contains("\"clientName\":\"acme\""), body);
		assertTrue(body.contains("\"timeout\":5"), body);

		// Without a content type the same object becomes XML rooted at its class name, with the
		// client as a nested element.
		broker.getStringResponse(RequestObject.post(base + "/ok", wf));
		assertTrue(body.startsWith("<WorkflowRequest>"), body);
		assertTrue(body.contains("<client><clientName>acme</clientName></client>"), body);

		// Bytes including 0 and 0xff arrive unchanged, so a binary body is written raw and not as
		// text.
		byte[] bytes = { 0, (byte) 0xff, 7 };
		RequestObject binary = RequestObject.put(base + "/ok", bytes);
		binary.setReqContentType("application/octet-stream");
		broker.getStringResponse(binary);
		assertArrayEquals(bytes, rawBody);

		// A String body under a binary content type is refused: the broker throws, wrapping an
		// exception whose message names the mismatch.
		RequestObject wrong = RequestObject.post(base + "/ok", "text");
		wrong.setReqContentType("application/octet-stream");
		RuntimeException e = assertThrows(RuntimeException.class, () -> broker.getStringResponse(wrong));
		assertTrue(e.getCause().getMessage().startsWith("Invalid request. Req content type is binary"));
	}

	@Test
	public void sendsFormParametersHeadersAndEncodedUrl() throws Exception {
		// The URL has a space in its path and the body is null; the parameter map becomes the form
		// body instead.
		RequestObject form = RequestObject.post(base + "/ok/a b?q=1", null);
		form.setParamMap(Collections.singletonMap("name", "x y"));
		form.setAcceptHeader("text/plain");
		form.setCustomHeaders(Collections.singletonMap("X-Custom", "v"));
		form.setOverrideCookieToken("override");
		form.setTimeout(3000);
		broker.getStringResponse(form);
		// The space in the path was sent as %20 with the query left as it was, and "x y" was
		// form-encoded as x+y.
		assertEquals("/ok/a%20b?q=1", path);
		assertEquals("name=x+y", body);
		assertEquals("application/x-www-form-urlencoded", headers.getFirst("Content-Type"));
		assertEquals("text/plain", headers.getFirst("Accept"));
		assertEquals("v", headers.getFirst("X-Custom"));
		// The override token travels in the Cookie2 header; with no request bound to the thread no
		// locale header is sent.
		assertEquals("override", headers.getFirst("Cookie2"));
		assertNull(headers.getFirst("locale"));
	}

	@Test
	public void failingStatusesThrowServerException() {
		ServerException notFound = assertThrows(ServerException.class,
				() -> broker.getStringResponse(RequestObject.get(base + "/missing")));
		// A 404 maps to the API_NOT_FOUND message key, with no response message because the server
		// sent no body.
		assertEquals(ServerException.API_NOT_FOUND, notFound.getMessage());
		assertEquals(404, notFound.getResponseCode());
		assertEquals(404, notFound.getHttpStatusCode());
		assertNull(notFound.getResponseMessage());

		ServerException failed = assertThrows(ServerException.class,
				() -> broker.getResponseAndHandleExceptions(RequestObject.get(base + "/fail")));
		assertEquals(500, failed.getResponseCode());
		assertEquals("boom\n", failed.getResponseMessage());
	}

	@Test
	public void passesSessionTokenLocaleAndUserAgentInsideARequest() throws Exception {
		HttpServletRequest req = mock(HttpServletRequest.class);
		HttpSession session = mock(HttpSession.class);
		when(req.getSession()).thenReturn(session);
		when(session.getAttribute("LOGIN_TOKEN_INFO")).thenReturn(new CheckCredentialResp().setToken("tok"));
		when(req.getHeader("User-Agent")).thenReturn("Browser/1");
		// The filter binds the mocked request to this thread for the length of the chain, so the
		// broker, running inside the lambda, can read the session token, locale and User-Agent.
		new RequestContext().doFilter(req, mock(HttpServletResponse.class),
				(rq, rs) -> assertDoesNotThrow(() -> broker.getStringResponse(RequestObject.get(base + "/ok"))));
		assertEquals("tok", headers.getFirst("Cookie2"));
		// With no JSTL locale attribute on the request the locale header is en_US.
		assertEquals("en_US", headers.getFirst("locale"));
		assertEquals("Browser/1", headers.getFirst("User-Agent"));
		// After the filter returns, the request is no longer bound to the thread.
		assertNull(RequestContext.getRequest());

		// Setting the JSTL request locale to France turns the header into fr_FR, and an explicit
		// override token takes the place of the session's token.
		when(req.getAttribute("javax.servlet.jsp.jstl.fmt.locale.request")).thenReturn(Locale.FRANCE);
		RequestObject overridden = RequestObject.get(base + "/ok");
		overridden.setOverrideCookieToken("other");
		new RequestContext().doFilter(req, mock(HttpServletResponse.class),
				(rq, rs) -> assertDoesNotThrow(() -> broker.getStringResponse(overridden)));
		assertEquals("fr_FR", headers.getFirst("locale"));
		assertEquals("other", headers.getFirst("Cookie2"));
	}
}
