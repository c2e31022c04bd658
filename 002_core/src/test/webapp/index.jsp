<%@ page import="telnerex.web.core.config.ConfigProperties,telnerex.web.core.msg.CheckCredentialResp,telnerex.web.core.net.*,telnerex.web.core.util.*" %><%
	session.setAttribute("LOGIN_TOKEN_INFO", new CheckCredentialResp().setToken("it-token"));
	ServerBroker broker = CVCoreUtil.lookup(ServerBroker.class);
%>bean=<%= CVCoreUtil.lookup(ConfigProperties.class).getWebServerURL() %>
property=<%= Util.getProperty("baseUrl") %>
safe=<%= Util.isSafeInclude("/index.jsp") %>
level=<%= org.apache.log4j.Logger.getLogger("telnerex.web").getLevel() %>
<%= broker.getStringResponse(RequestObject.get("http://127.0.0.1:" + request.getLocalPort() + "/echo.jsp")) %>
