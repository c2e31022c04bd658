/*
 * Builds outbound HTTP requests from a RequestObject, sends them through one shared client, and
 * writes 500 errors or redirects back to servlet responses. init must run before getResponse,
 * because it sets both the default timeout and the client; close releases the client. getResponse
 * picks the HTTP method, builds the body with buildEntity or setParamsAndBuildEntity, applies
 * timeouts and headers, then executes. Token, locale and User-Agent headers come from the servlet
 * request that RequestContext holds for the current call, when there is one.
 */
package telnerex.web.core.net;

import telnerex.web.core.Constants;
import telnerex.web.core.config.ConfigConstants;
import telnerex.web.core.filter.RequestContext;
import telnerex.web.core.msg.CheckCredentialResp;
import telnerex.web.core.util.CVCoreUtil;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.ApplicationScoped;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.jstl.core.Config;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.log4j.Logger;

/**
 * Helper class to send HTTP requests and to write error or redirect responses
 *
 */
@ApplicationScoped
public class HttpHelper {

	private static final Logger logger = Logger.getLogger(ConfigConstants.LOGGER_NAME);

	/**
	 * Default timeout in milliseconds, used when a RequestObject gives none. It is static, so it
	 * is shared by every instance and the last init call sets it.
	 */
	private static int timeout;

	/**
	 * One pooled client for every call, so connections are reused; closed when the bean is
	 * destroyed. The pool is not capped, as when each call had a client of its own.
	 */
	private CloseableHttpClient httpClient;

	@PostConstruct
	public void init() {
		// The result of CVCoreUtil.convertMinutesToMs is narrowed to int because RequestConfig
		// takes its timeouts as int milliseconds.
		timeout = (int) CVCoreUtil.convertMinutesToMs(Constants.SERVERCALL_TIMEOUT);
		// Both pool limits are Integer.MAX_VALUE, so a caller does not wait for another call to
		// release a connection before sending its own.
		httpClient = HttpClientBuilder.create().setMaxConnTotal(Integer.MAX_VALUE)
				.setMaxConnPerRoute(Integer.MAX_VALUE).build();
	}

	@PreDestroy
	public void close() {
		// Closes the client and its pool, ignoring any IOException raised while closing.
		HttpClientUtils.closeQuietly(httpClient);
	}

	/**
	 * HttpDelete in HttpClient 4 cannot carry an entity, so this subclass reports the DELETE
	 * method while allowing a body to be attached.
	 */
	static class HttpDeleteWithBody extends HttpEntityEnclosingRequestBase {
		public static final String METHOD_NAME = "DELETE";

		@Override
		public String getMethod() {
			return METHOD_NAME;
		}

		public HttpDeleteWithBody(final String uri) {
			super();
			setURI(URI.create(uri));
		}

		public HttpDeleteWithBody(final URI uri) {
			super();
			setURI(uri);
		}

		public HttpDeleteWithBody() {
			super();
		}
	}

	/**
	 * Walks the cause chain from t downward and returns true at the first throwable that is
	 * causeEx or a subclass of it. A null t returns false, which lets callers test the
	 * RuntimeException thrown by getResponse for causes such as a socket timeout.
	 */
	public static boolean isCausedBy(Throwable t, Class<?> causeEx) {
		while (t != null) {
			if (causeEx.isAssignableFrom(t.getClass())) {
				return true;
			}
			t = t.getCause();
		}
		return false;
	}

	public HttpResponse getResponse(RequestObject reqObj) throws Exception {
		HttpEntity entity = null;
		String url = reqObj.getUrl();
		String payload = reqObj.getReqPayload();
		try {
			HttpRequestBase requestBase = null;
			// This local variable shadows the static field, which is why the fallback names
			// HttpHelper.timeout explicitly.
			Integer timeout = reqObj.getTimeout();
			if (timeout == null) {
				timeout = HttpHelper.timeout;
			}
			// One value covers waiting for a pooled connection, connecting, and socket inactivity
			// while reading.
			RequestConfig.Builder requestBuilder = RequestConfig.custom();
			requestBuilder.setConnectionRequestTimeout(timeout);
			requestBuilder.setConnectTimeout(timeout);
			requestBuilder.setSocketTimeout(timeout);
			RequestConfig requestConfig = requestBuilder.build();
			if (!reqObj.isSkipEncoding()) {
				url = CVCoreUtil.urlEncode(url);
			}
			// Any method other than POST, GET or PUT, including a null method, falls through to
			// the DELETE branch. GET gets no entity, so entity stays null for it.
			if (reqObj.getRequestMethod() == RequestMethod.POST) {
				HttpPost httpPost = new HttpPost(url);
				entity = setParamsAndBuildEntity(reqObj, payload, httpPost);
				httpPost.setEntity(entity);
				requestBase = httpPost;
			} else if (reqObj.getRequestMethod() == RequestMethod.GET) {
				requestBase = new HttpGet(url);
			} else if (reqObj.getRequestMethod() == RequestMethod.PUT) {
				HttpPut putRequest = new HttpPut(url);
				entity = setParamsAndBuildEntity(reqObj, payload, putRequest);
				putRequest.setEntity(entity);
				requestBase = putRequest;
			} else {
				// buildEntity ignores paramMap, so a DELETE never sends form parameters.
				entity = buildEntity(reqObj, payload); // delete
				HttpDeleteWithBody deleteRequest = new HttpDeleteWithBody(url);
				deleteRequest.setEntity(entity);
				requestBase = deleteRequest;
			}
			requestBase.setConfig(requestConfig);
			String reqContentType = reqObj.getReqContentType();
			if (reqContentType == null) {
				reqContentType = Constants.CONTENT_TYPE_XML;
			}
			// A form entity forces the urlencoded content type. Otherwise the caller's type is
			// used, defaulting to XML.
			if (entity != null && entity instanceof UrlEncodedFormEntity) {
				requestBase.setHeader("Content-Type", "application/x-www-form-urlencoded");
			} else {
				requestBase.setHeader("Content-Type", reqContentType);
			}
			// HttpServletRequest.getSession() creates a session when none exists, so this check is
			// true whenever a request is bound.
			if (RequestContext.getRequest() != null && RequestContext.getRequest().getSession() != null) {
				CheckCredentialResp tokenObj = (CheckCredentialResp) RequestContext.getRequest().getSession()
						.getAttribute(Constants.LOGIN_TOKEN_INFO);
				if (tokenObj != null) {
					requestBase.setHeader(Constants.TOKEN_HEADER_KEY, tokenObj.getToken());
				}
				// Takes the locale from the JSTL FMT_LOCALE setting and falls back to en_US when
				// none is set.
				Locale loc = (Locale) Config.get(RequestContext.getRequest(), Config.FMT_LOCALE);
				String xlocale = null;
				if (loc != null) {
					xlocale = loc.toString();
				}
				if (xlocale == null) {
					xlocale = "en_US";
				}
				requestBase.setHeader(Constants.LOCALE_HEADER_KEY, xlocale);
			}
			// Set after the session token, so it replaces that token in the header.
			if (reqObj.getOverrideCookieToken() != null) {
				requestBase.setHeader(Constants.TOKEN_HEADER_KEY, reqObj.getOverrideCookieToken());
			}
			if (reqObj.getAcceptHeader() != null && !reqObj.getAcceptHeader().isEmpty()) {
				requestBase.setHeader("Accept", reqObj.getAcceptHeader());
			}
			// Custom headers are applied last and setHeader replaces earlier values, so they can
			// override Content-Type, the token or Accept. Any key containing "password", in any
			// case, has its value masked in the debug log.
			if (reqObj.getCustomHeaders() != null) {
				Map<String, String> customHeaders = reqObj.getCustomHeaders();
				if (customHeaders != null && !customHeaders.isEmpty()) {
					for (String key : customHeaders.keySet()) {
						String value = customHeaders.get(key);
						if (logger.isDebugEnabled()) {
							boolean password = (key != null && key.toLowerCase().contains("password"));
							logger.debug("Custom header: " + key + "=" + (password ? "[password omitted from logs]" : value));
						}
						requestBase.setHeader(key, value);
					}
				}
			}
			if (RequestContext.getRequest() != null) {
				requestBase.setHeader(Constants.USER_AGENT, RequestContext.getRequest().getHeader(Constants.USER_AGENT));
			}
			// The caller owns the returned response and must consume or close its entity;
			// otherwise the connection does not go back to the pool.
			return httpClient.execute(requestBase);		
		} catch (Exception e) {
			logger.error("Error" , e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * A binary content type requires the RequestObject's reqObject to be a byte[], which is sent
	 * as is. Any other type sends payload as a UTF-8 string.
	 */
	private HttpEntity buildEntity(RequestObject reqObj, String payload) throws UnsupportedEncodingException {
		HttpEntity entity = null;
		if (Constants.CONTENT_TYPE_BINARY.equals(reqObj.getReqContentType())) {
			logger.debug("Binary content type");
			if (!(reqObj.getReqObject() instanceof byte[])) {
				throw new RuntimeException(
						"Invalid request. Req content type is binary but the payload isn't byte array. When building the RequestObject with new RequestObject(String url, Object reqObject) instance pass the second arguement as byte[].");
			}
			byte[] payloadBA = (byte[]) reqObj.getReqObject();
			entity = new ByteArrayEntity(payloadBA);
		}
		if (entity == null) {
			entity = new StringEntity(payload, StandardCharsets.UTF_8);
		}
		return entity;
	}

	/**
	 * Form parameters are used only when payload is null or empty. For example, payload "" with
	 * params {a=1} sends the form body a=1, while payload "<x/>" with the same params sends "<x/>"
	 * and drops the params. A binary content type replaces even a form entity.
	 */
	private HttpEntity setParamsAndBuildEntity(RequestObject reqObj, String payload, HttpRequestBase requestBase) throws UnsupportedEncodingException {
		Map<String, String> paramMap = reqObj.getParamMap();
		HttpEntity entity = null;
		if ((payload == null || payload.isEmpty()) && paramMap != null && !paramMap.isEmpty()) {
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			for (String param : paramMap.keySet()) {
				nvps.add(new BasicNameValuePair(param, paramMap.get(param)));
			}
			entity = new UrlEncodedFormEntity(nvps);
		}
		if (Constants.CONTENT_TYPE_BINARY.equals(reqObj.getReqContentType())) {
			logger.debug("Binary content type");
			if (!(reqObj.getReqObject() instanceof byte[])) {
				throw new RuntimeException(
						"Invalid request. Req content type is binary but the payload isn't byte array. When building the RequestObject with new RequestObject(String url, Object reqObject) instance pass the second arguement as byte[].");
			}
			byte[] payloadBA = (byte[]) reqObj.getReqObject();
			entity = new ByteArrayEntity(payloadBA);
		}
		if (entity == null) {
			entity = new StringEntity(payload, StandardCharsets.UTF_8);
		}
		return entity;
	}

	public boolean sendError(PageContext pageContext) {
		return sendError(pageContext, (String) null);
	}

	/**
	 * The exception's message reaches the client only when isShowErrorMessageToUser is true;
	 * otherwise a bare 500 is sent.
	 */
	public boolean sendError(PageContext pageContext, ServerException se) {
		if (se.isShowErrorMessageToUser()) {
			return sendError(pageContext, se.getMessage());
		}
		return sendError(pageContext, (String) null);
	}

	/**
	 * Returns true only when sendError succeeds. It returns false for a null pageContext or when
	 * sendError throws, for example IllegalStateException on an already committed response.
	 */
	public boolean sendError(PageContext pageContext, String errorMessage) {
		if (pageContext != null) {
			HttpServletResponse resp = (HttpServletResponse) pageContext.getResponse();
			try {
				if (errorMessage == null) {
					resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				} else {
					resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, errorMessage);
				}
				if (logger.isDebugEnabled()) {
					logger.debug("sendError completed: errorMessage=" + errorMessage);
				}
				return true;
			} catch (Exception e) {
				logger.info("sendError failed: errorMessage=" + errorMessage, e);
			}
		}
		return false;
	}

	/**
	 * The message is stored in the session before redirecting, so the target page can read it
	 * under LOCALIZED_ERROR_MSG. It stays stored even if the redirect fails. A null session causes
	 * an exception that is caught and turned into false.
	 */
	public boolean sendRedirectWithMessage(HttpServletResponse resp, HttpSession session, String target, String localizedMessage) {
		try {
			session.setAttribute("LOCALIZED_ERROR_MSG", localizedMessage);
			resp.sendRedirect(target);
			if (logger.isDebugEnabled()) {
				logger.debug("sendRedirect completed: target=" + target + ", message=" + localizedMessage);
			}
			return true;
		} catch (Exception e) {
			logger.info("sendRedirect failed: target=" + target + ", message=" + localizedMessage);
			return false;
		}
	}

}
