package telnerex.web.core.msg;

import java.io.Serializable;

/**
 * Login token kept in the session under LOGIN_TOKEN_INFO.
 */
public class CheckCredentialResp implements Serializable {

	protected String token = null;

	public String getToken() {
		return token;
	}

	public CheckCredentialResp setToken(String token) {
		this.token = token;
		return this;
	}

}
