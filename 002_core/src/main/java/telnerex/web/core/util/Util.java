package telnerex.web.core.util;

import telnerex.web.core.Constants;
import telnerex.web.core.config.ConfigConstants;
import telnerex.web.core.filter.RequestContext;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class Util {
	private static final Logger logger = Logger.getLogger(ConfigConstants.LOGGER_NAME);
	
    /**
     * Set on the first call with a non-empty path and reused by every later call.
     */
    private static String webappCanonicalPath;
    private static String webinfCanonicalPath;
    /**
     * Holds canonical paths already found to exist; entries are never removed, so later calls
     * accept them without touching the disk.
     */
    private static Set<String> validResources = ConcurrentHashMap.newKeySet(); 
    
	/**
	 * Looks the key up in the Properties object stored under "config.properties" in the servlet
	 * context of the current request.
	 */
	public static String getProperty(String key) {
		return ((Properties) RequestContext.
				getRequest().getServletContext().
				getAttribute(Constants.PROPERTY_FILE)).getProperty(key);
	}
	
	/**
	 * This method checks / ensures the string that is passed exists within the web application directory 
	 * structure but is not within the WEB-INF directory of the web application,
	 * as this directory should never be served to the customer.
	 * 
	 * This is an attempt to prevent applications from including malicious
	 * jsp files onto other (valid) files.
	 * 
	 */
    public static boolean isSafeInclude(String path) {
		// A null or empty path is rejected without a log entry.
		if (path != null && !path.isEmpty()) {
			/**
			 * Get the canonical path of the webapp folder and the WEB-INF folder
			 * This will be used later to ensure the include path is not getting
			 * a path outside of these points.
			 */
			if (webappCanonicalPath == null || webinfCanonicalPath == null) {
				try {
					webappCanonicalPath = new File(RequestContext.getRequest().getServletContext().getRealPath("/")).getCanonicalPath(); 
					webinfCanonicalPath = new File(RequestContext.getRequest().getServletContext().getRealPath("/WEB-INF")).getCanonicalPath();
				} catch (IOException e) {
					logger.error("Failed to get canonical path from servelet context. " + e.getMessage());
				}
			}

			/**
			 * Check to see if the path contains the context name of the web application.
			 * If it does, remove the context name.
			 */
			if (path.startsWith(RequestContext.getRequest().getContextPath()))
				path = path.substring(RequestContext.getRequest().getContextPath().length());
			
			/**
			 * Prefix prepended to the include path (currently empty).
			 */
			String prefix = "";
			
			/** 
			 * Get the canonical path of the requested include to check to see if this include
			 * is within the web application structure and not trying to get an include
			 * outside of it. 
			 */
			String canonicalPath;
			try {
				// Canonicalising collapses ".." segments and resolves symlinks, so the root checks
				// below compare real locations. Catching Exception also covers a null from
				// getRealPath, which makes the File constructor throw.
				canonicalPath = new File(RequestContext.getRequest().getServletContext().getRealPath(prefix + path)).getCanonicalPath();
			} catch (Exception e) {
				logger.error("Failed to get canonical path of include. Path: " + (prefix + path) , e);
				return false;
			}
			
			/**
			 * Check to see if the requested include (canonicalPath) lies within the webapp root (webappCanonicalPath)
			 */
			if (canonicalPath.equals(webappCanonicalPath) || canonicalPath.startsWith(webappCanonicalPath + File.separator)) {
				/**
				 * Check to see if the request include (canonicalPath) exists in the webinf file structure (webinfCanonicalPath)
				 */
				if (!canonicalPath.startsWith(webinfCanonicalPath)) {
					
					/** 
					 * Check to see if we have already checked this path
					 * This is used to speed up the check on subsequent includes
					 * of valid resources 
					 */
					if (validResources.contains(canonicalPath))
						return true;
					
					/**
					 * Check to see if the file exists
					 */
					if (Files.exists(Paths.get(canonicalPath))) {
						/**
						 * Adding the file to the list of valid pages for caching
						 * This reduces this check
						 */
						validResources.add(canonicalPath);
						return true;
					}
				}
			}
			// Reached for paths outside the webapp root, under WEB-INF, or not present on disk.
			logger.error("Removing insecure include. Path: " + (prefix + path));
		}
		return false;
	}
}
