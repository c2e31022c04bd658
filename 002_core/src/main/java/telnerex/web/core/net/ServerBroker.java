/*
 * Sends a RequestObject through HttpHelper and turns any status outside 200–299 into a
 * ServerException carrying the status code and the response body. getStringResponse builds on
 * getResponseAndHandleExceptions and reads the body with convertResponseEntityToString. The helper
 * is normally injected; if the field is null, both public entry points look it up through
 * CVCoreUtil.lookup on first use.
 */
package telnerex.web.core.net;

import telnerex.web.core.util.CVCoreUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;
import javax.inject.Named;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.log4j.Logger;

@ApplicationScoped
@Named("serverBroker")
public class ServerBroker {

    private static final Logger logger = Logger.getLogger(ServerBroker.class);

    @Inject
    private HttpHelper httpHelper;
    
    /**
     * Example: a 404 whose body is "missing" throws ServerException(404, 404, "missing\n"), and a
     * 404 with an empty body throws ServerException(404, 404). A 2xx response is returned with its
     * entity still unread.
     */
    public HttpResponse getResponseAndHandleExceptions(RequestObject reqObj) throws Exception {
        if (httpHelper == null) {
            httpHelper = CVCoreUtil.lookup(HttpHelper.class);
        }

        HttpResponse resp = httpHelper.getResponse(reqObj);
        int code = resp.getStatusLine().getStatusCode();
        // 200 <= code < 300 is success
        if (code < 200 || code >= 300) {
            logger.warn("Invalid response returned: " + code);

            String data = null;
            try {
            	data = convertResponseEntityToString (resp.getEntity());
            } catch (Exception e) {
                throw e;
            }
            
            if (data == null || data.isEmpty()) {
                throw new ServerException(code, code);
            }
            throw new ServerException(code, code, data);
        }
        return resp;
    }

	@SuppressWarnings("resource")
	public String getStringResponse(RequestObject reqObj) throws Exception {
		if (httpHelper == null) {
            httpHelper = CVCoreUtil.lookup(HttpHelper.class);
        }
        HttpResponse resp = getResponseAndHandleExceptions(reqObj);

        int code = resp.getStatusLine().getStatusCode();
       
        // The call above returns only for 2xx responses, so the body read here is the success
        // payload.
        String respPayload = convertResponseEntityToString (resp.getEntity());

        logger.trace(respPayload);
        if (code < 200 || code >= 300) {
            logger.error("Error response from server call: " + respPayload);
            respPayload = null;
        }
        return respPayload;
	}

	
	/**
	 * Decodes the stream as UTF-8 and reads it line by line, appending "\n" after each line. Line
	 * endings therefore become "\n" and a trailing newline is always added: "a\r\nb" becomes
	 * "a\nb\n". An empty stream gives "".
	 */
	public String convertResponseEntityToString (HttpEntity entity) throws Exception
	{
		InputStream is = entity.getContent();

        InputStreamReader isr = new InputStreamReader(is, "UTF-8");
        BufferedReader input = new BufferedReader(isr);

        StringBuilder resultUTF8 = new StringBuilder();
        String str = null;
        while ((str = input.readLine()) != null) {
            resultUTF8.append(str).append("\n");
        }
        return resultUTF8.toString();
	}
	
   
	
}
