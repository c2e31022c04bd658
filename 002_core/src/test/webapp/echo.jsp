echo=<%= request.getHeader("Cookie2") %> <%= request.getHeader("locale") %> <%= request.getHeader("User-Agent") %>
