package telnerex.web.core.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;

/**
 * Binds each request to the thread that serves it, for the length of the call.
 */
@WebFilter("/*")
public class RequestContext implements Filter {

	private static final ThreadLocal<HttpServletRequest> currentRequest = new ThreadLocal<HttpServletRequest>();

	/**
	 * The request of the current thread, or null outside a request.
	 */
	public static HttpServletRequest getRequest() {
		return currentRequest.get();
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		currentRequest.set((HttpServletRequest) request);
		try {
			chain.doFilter(request, response);
		} finally {
			currentRequest.remove();
		}
	}

	@Override
	public void init(FilterConfig filterConfig) {
	}

	@Override
	public void destroy() {
	}
}
