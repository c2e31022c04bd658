package telnerex.cte.registry;

import java.io.IOException;

/**
 * Settings of one registry instance, by path and name.
 */
public interface Registry {

	/**
	 * The value, or null when the name is absent.
	 */
	public String getStringValue(String path, String name);

	public void setStringValue(String path, String name, String value) throws IOException;

	/**
	 * The value as an integer, or null when the name is absent.
	 */
	public Integer getIntValue(String path, String name);
}
