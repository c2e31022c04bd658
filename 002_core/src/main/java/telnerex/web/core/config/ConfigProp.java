/*
 * Holds one configuration entry: its name, current value, optional default and optional registry
 * path, where a null path means the default path is used.
 */
package telnerex.web.core.config;

public class ConfigProp {

	private String propName;
	private String propValue ;
	private String defaultValue; //default value for the property
	private String registryPath; //location of this property in the registry, if different from the default path
	
	
	/**
	 * Starts with no value, default or path; the value is filled in later by
	 * ConfigProperties.loadProperites.
	 */
	public ConfigProp(String name) {
		this.propName = name;
		this.propValue = null;
		this.setRegistryPath(null);
		this.setDefaultValue(null);
	}
	
	public ConfigProp(String name, String value) {
		this.propName = name;
		this.propValue = value;
		this.setRegistryPath(null);
		this.setDefaultValue(null);
	}
	
	/**
	 * regPath and defaultVal must be non-null, since isEmpty is called on both; empty strings are
	 * stored as null, so later checks need only test for null.
	 */
	public ConfigProp(String name, String value, String regPath, String defaultVal) {
		this.propName = name;
		this.propValue = value;
		
		if(defaultVal.isEmpty()) {
			defaultVal = null;
		}
		
		if(regPath.isEmpty()) {
			regPath = null;
		}
		
		this.setRegistryPath(regPath);
		this.setDefaultValue(defaultVal);
	}
	
	/**
	 * Only the registry path is normalised here; defaultValue keeps its field default of null.
	 */
	public ConfigProp(String name, String value, String regPath) {
		this.propName = name;
		this.propValue = value;
		
		if(regPath.isEmpty()) {
			regPath = null;
		}
		
		this.setRegistryPath(regPath);
	}
	
	public String getPropertyName() {
		return propName;
	}
	public void setPropertyName(String name) {
		this.propName = name;
	}
	public String getPropertyValue() {
		return propValue;
	}
	public void setPropertyValue(String value) {
		this.propValue = value;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getRegistryPath() {
		return registryPath;
	}

	public void setRegistryPath(String registryPath) {
		this.registryPath = registryPath;
	}
}
