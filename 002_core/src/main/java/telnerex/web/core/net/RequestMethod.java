package telnerex.web.core.net;

/**
 * HTTP method of a RequestObject.
 */
public enum RequestMethod {
	POST, GET, PUT, DELETE
}
