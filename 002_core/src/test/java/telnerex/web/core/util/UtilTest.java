/*
 * Checks Util.isSafeInclude against a temporary web root, running the checks inside
 * RequestContext's filter chain with mocked servlet objects so that the request and context are in
 * place when they are evaluated.
 */
package telnerex.web.core.util;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import telnerex.web.core.filter.RequestContext;

public class UtilTest {

	@Test
	public void safeIncludeAcceptsOnlyExistingFilesOutsideWebInf(@TempDir Path dir) throws Exception {
		Path webapp = Files.createDirectories(dir.resolve("webapp"));
		Files.createDirectories(webapp.resolve("WEB-INF"));
		Files.write(webapp.resolve("page.jsp"), new byte[0]);
		Files.write(webapp.resolve("WEB-INF/web.xml"), new byte[0]);
		// Written beside the web root, not in it, so the traversal case below is rejected even
		// though the file exists.
		Files.write(dir.resolve("secret.txt"), new byte[0]);
		ServletContext context = mock(ServletContext.class);
		// Resolves each path against the temporary web root, so "/../secret.txt" reaches the file
		// beside it.
		when(context.getRealPath(anyString())).then(call -> new File(webapp.toFile(), call.getArgument(0)).getPath());
		HttpServletRequest req = mock(HttpServletRequest.class);
		when(req.getServletContext()).thenReturn(context);
		when(req.getContextPath()).thenReturn("/app");

		new RequestContext().doFilter(req, mock(HttpServletResponse.class), (rq, rs) -> {
			assertTrue(Util.isSafeInclude("/app/page.jsp"));
			// The page is accepted both with and without the "/app" context path.
			assertTrue(Util.isSafeInclude("/page.jsp"));
			assertFalse(Util.isSafeInclude("/WEB-INF/web.xml"));
			assertFalse(Util.isSafeInclude("/../secret.txt"));
			assertFalse(Util.isSafeInclude("/missing.jsp"));
			assertFalse(Util.isSafeInclude(""));
		});
	}
}
