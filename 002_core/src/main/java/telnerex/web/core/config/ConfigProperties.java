/*
 * Caches configuration values in a map keyed by property name, filling each one from
 * config.properties or the registry and copying file values into the registry. loadProperites also
 * reads the log level from the registry, stores it under the debug-level key and applies it to the
 * application logger. The change-notification task later compares against that stored entry. The
 * static helpers map a registry integer to a log4j Level.
 */
package telnerex.web.core.config;

import telnerex.cte.registry.CvRegistry;
import telnerex.cte.registry.Registry;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Named;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

@Named("CloudAppConfigs")
@ApplicationScoped
public class ConfigProperties {
	
	/**
	 * Static, so every instance shares one map; each constructor call replaces the entries with
	 * fresh, empty ConfigProp objects.
	 */
	private static Map<String, ConfigProp> properties = new HashMap<String, ConfigProp>();
	private static final Logger logger = Logger.getLogger(ConfigProperties.class);
	
	public ConfigProperties() {
		properties.put(ConfigConstants.WEB_SERVER_URL, new ConfigProp(ConfigConstants.WEB_SERVER_URL));
		properties.put(ConfigConstants.SMTP_HOST, new ConfigProp(ConfigConstants.SMTP_HOST));
		properties.put(ConfigConstants.CONTACT_EMAILS, new ConfigProp(ConfigConstants.CONTACT_EMAILS));
		properties.put(ConfigConstants.CC_EMAILS, new ConfigProp(ConfigConstants.CC_EMAILS));
		properties.put(ConfigConstants.BCC_EMAILS, new ConfigProp(ConfigConstants.BCC_EMAILS));
		properties.put(ConfigConstants.CRE_ENGINE_URL, new ConfigProp(ConfigConstants.CRE_ENGINE_URL));
		properties.put(ConfigConstants.WEB_SERVER_USER, new ConfigProp(ConfigConstants.WEB_SERVER_USER));
		properties.put(ConfigConstants.WEB_SERVER_USER_PWD_B64, new ConfigProp(ConfigConstants.WEB_SERVER_USER_PWD_B64));
		properties.put(ConfigConstants.DOWNLOAD_LOC, new ConfigProp(ConfigConstants.DOWNLOAD_LOC));
		
		properties.put(ConfigConstants.CSP_EXCLUDE_LIST, new ConfigProp(ConfigConstants.CSP_EXCLUDE_LIST));
		properties.put(ConfigConstants.FORCE_HTTPS, new ConfigProp(ConfigConstants.FORCE_HTTPS));
		
		logger.trace("Inside the ConfigProperties constructor...");
	}
	
	public Map<String, ConfigProp> getProperties() {
		return properties;
	}

	public String getWebServerURL() {		
		return properties.get(ConfigConstants.WEB_SERVER_URL).getPropertyValue();
	}
	
	public String getSMTPHost() {
		return properties.get(ConfigConstants.SMTP_HOST).getPropertyValue();
	}
	
	public String getWebServerUser() {
		return properties.get(ConfigConstants.WEB_SERVER_USER).getPropertyValue();
	}
	
	public String getWebServerPWDB64() {
		return properties.get(ConfigConstants.WEB_SERVER_USER_PWD_B64).getPropertyValue();
	}
	
	public String getContactEmails() {
		return properties.get(ConfigConstants.CONTACT_EMAILS).getPropertyValue();
	}
	
	public String getCCEmails() {
		return properties.get(ConfigConstants.CC_EMAILS).getPropertyValue();
	}
	
	public String getBCCEmails() {
		return properties.get(ConfigConstants.BCC_EMAILS).getPropertyValue();
	}
	
	public String getCREengineURL() {
		return properties.get(ConfigConstants.CRE_ENGINE_URL).getPropertyValue();
	}
	
	public String getDwonloadLocation() {
		return properties.get(ConfigConstants.DOWNLOAD_LOC).getPropertyValue();
	}
	
	public String getCSPExcludeUrls() {
		return properties.get(ConfigConstants.CSP_EXCLUDE_LIST).getPropertyValue();
	}
	
	public String getIsForceHttps() {
		return properties.get(ConfigConstants.FORCE_HTTPS).getPropertyValue();
	}
	
	
	/**
	 * If the file gave any properties, each key found there wins and is written into the registry.
	 * Keys absent from the file, or every key when the file gave nothing, are read from the
	 * registry. For example, with a file containing only baseUrl, baseUrl comes from the file and
	 * smtphost from the registry.
	 */
	public void loadProperites(Properties p) {
		
		boolean takeFromRegistry = true;
		
		if(p.size() > 0) {
			takeFromRegistry = false;
		}
		
		for(Map.Entry<String, ConfigProp> entry : properties.entrySet()) {
			ConfigProp val = entry.getValue();
			String regPath = ConfigConstants.DEFAULT_REG_PATH;
			
			if(val.getRegistryPath() != null && !val.getRegistryPath().isEmpty())
				regPath = val.getRegistryPath();
			
			String keyVal = null;
			
			//Read the properties from the property file
			if(!takeFromRegistry) {
				keyVal = p.getProperty(val.getPropertyName());
			}
			
			//Get an instance of the registry
			Registry reg = CvRegistry.getInstance("Instance001");
			
			if(keyVal != null) {
				try {
					reg.setStringValue(regPath,val.getPropertyName(), keyVal);
				} catch (Exception e) {
					// A failed registry write is only logged; the file value is still stored
					// below.
					logger.error("Exception while putting value in registry form config file.",e);
				}
			} else {	
				keyVal = reg.getStringValue(regPath, val.getPropertyName());
			}
			
			// This may set null when neither source has the key, so the getters can return null.
			val.setPropertyValue(keyVal);
		}
		
		// Runs after the loop because adding the debug-level key while iterating over the map's
		// entry set would break the iteration.
		loadLoggerProperties();
	}
	
	
	private void loadLoggerProperties() {
		//Load the log level
		Integer logLevel = getLoglevelFromRegistry();
		properties.put(ConfigConstants.DEBUG_LEVEL_REG_KEY, new ConfigProp(ConfigConstants.DEBUG_LEVEL_REG_KEY, logLevel.toString())); 
		//Initialize the logger based on the debug level
		Logger.getLogger(ConfigConstants.LOGGER_NAME).setLevel(getDebugLevel(logLevel));
	}

	
	public static Integer getLoglevelFromRegistry(){
		Registry reg = CvRegistry.getInstance("Instance001");
		Integer logLevel = reg.getIntValue(ConfigConstants.DEBUG_REG_KEY_PATH, ConfigConstants.DEBUG_LEVEL_REG_KEY);
		
		// An absent or zero entry falls back to INFO's syslog equivalent, 6 in log4j 1.x.
		if(logLevel == null || logLevel == 0) {
			logLevel = Level.INFO.getSyslogEquivalent();					
		}
		
		return logLevel;
	}
	
	/**
	 * Thresholds follow log4j's syslog equivalents (ALL 7, INFO 6, WARN 4): 10 or more gives ALL,
	 * 8 to 9 TRACE, 7 DEBUG, 6 INFO, 4 to 5 WARN, and anything lower, such as 3, falls back to
	 * INFO. For example, 8 fails the first test (8 < 10) and passes the second, giving TRACE.
	 */
	public static Level getDebugLevel(Integer regEntry) {
		
		Level level = null;
		
		if(regEntry == null || regEntry == 0) {
			level = Level.INFO;
			
		} else if(regEntry >= Level.ALL.getSyslogEquivalent()+3) {
			level = Level.ALL;
			
		} else if (regEntry >= Level.ALL.getSyslogEquivalent()+1) {
			level = Level.TRACE;
			
		} else if (regEntry >= Level.ALL.getSyslogEquivalent()) {
			level = Level.DEBUG;
			
		} else if (regEntry >= Level.INFO.getSyslogEquivalent()) {
			level = Level.INFO;
			
		} else if (regEntry >= Level.WARN.getSyslogEquivalent()) {
			level = Level.WARN;
			
		} else {
			level = Level.INFO;
		}	
		
		return level;
	}
}
