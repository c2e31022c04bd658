/*
 * Keys and registry locations for configuration properties and for the log level, read by
 * ConfigProperties and the change-notification task.
 */
package telnerex.web.core.config;

/*
 * Having this as an interface because the variable are static
 * by default and need not be re-declared while implementing this interface
 */
public interface ConfigConstants {

	/**
	 * Registry path used for any ConfigProp whose own registry path is null or empty.
	 */
	public final static String DEFAULT_REG_PATH = "CVCloudServices";
	public final static String PROPERTY_FILE = "config.properties";
	
	public final static String WEB_SERVER_URL = "baseUrl";
	public final static String CSP_EXCLUDE_LIST = "cspExcludeList";
	
	public final static String FORCE_HTTPS = "forceHttps";
	
	public final static String SMTP_HOST = "smtphost";
	public final static String CONTACT_EMAILS = "contactemails";
	public final static String CC_EMAILS = "ccmail";
	public final static String BCC_EMAILS = "bccmail";
	public final static String CRE_ENGINE_URL = "creEngine";
	
	public final static String WEB_SERVER_USER = "webserverUser";
	public final static String WEB_SERVER_USER_PWD_B64 = "webserverUserPwdBase64";
	
	public final static String DOWNLOAD_LOC = "download_loc";
	
	public final static String DEBUG_REG_KEY_PATH ="EventManager";
	/**
	 * Read under DEBUG_REG_KEY_PATH to get the log level; it is also the map key under which
	 * ConfigProperties caches the current level.
	 */
	public final static String DEBUG_LEVEL_REG_KEY = "CVCLOUDAPPS_DEBUGLEVEL";
	public final static String DEBUG_LEVEL_UNTIL_REG_KEY = "CVCLOUDAPPS_DEBUGLEVEL_UNTIL";
	
	/**
	 * The level is set on this logger, so loggers named beneath it inherit it unless they set
	 * their own.
	 */
	public final static String LOGGER_NAME="telnerex.web";
	
}
