package telnerex.web.core.msg;

import java.io.Serializable;

/**
 * Identifies the client a workflow request targets.
 */
public class ClientEntity implements Serializable {

	protected String clientName = null;

	public ClientEntity() {

	}

	public ClientEntity(ClientEntity sourceRest) {
		if (sourceRest == null) {
			return;
		}
		if (sourceRest.clientName != null) {
			this.clientName = new String(sourceRest.clientName);
		}
	}

	/**
	 * The name of the client.
	 * 
	 * @parameter useDefault Determine return value when the field is null. If true, return empty String for you, otherwise return null; if false, return null
	 * @return The name of the client
	 */
	public String getClientName(boolean useDefault) {
		if (useDefault) {
			return getClientName();
		}
		return clientName;
	}

	/**
	 * The name of the client.
	 * 
	 * @return The name of the client
	 */
	public String getClientName() {
		if (this.clientName == null) {
			this.clientName = "";
		}
		return this.clientName;
	}

	/**
	 * @param clientName
	 *        The name of the client
	 */
	public ClientEntity setClientName(String clientName) {
		this.clientName = clientName;
		return this;
	}

}
