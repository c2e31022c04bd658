/*
 * Reads config.properties from the classpath when the web application starts, publishes the
 * resulting Properties as a servlet context attribute, hands them to the injected ConfigProperties
 * and then starts the timer that follows log-level changes. On shutdown it removes the attribute
 * and cancels that timer. The order matters: loadProperites must run before initiateTask, because
 * the task reads the debug-level entry that loading adds.
 */
package telnerex.web.core;

import telnerex.web.core.config.ConfigChangeNotificationTask;
import telnerex.web.core.config.ConfigProperties;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.inject.Inject;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

import org.apache.log4j.Logger;

@WebListener
public class CVContextListener implements ServletContextListener {
	
	private static final Logger logger = Logger.getLogger(CVContextListener.class);
	
	@Inject
    private ConfigProperties config;
      
    @Override
    public void contextDestroyed(ServletContextEvent cse) {
        ServletContext sc = cse.getServletContext();
        sc.removeAttribute(Constants.PROPERTY_FILE);
        ConfigChangeNotificationTask.cancelTask();
    }

    @Override
    public void contextInitialized(ServletContextEvent cse) {
    	
        ServletContext sc = cse.getServletContext();        
        Properties prop = new Properties();
        
        try (InputStream inputStream =  this.getClass().getClassLoader().getResourceAsStream(Constants.PROPERTY_FILE)) {
	        // A missing resource yields a null stream, so the properties stay empty and
	        // ConfigProperties then reads every value from the registry.
	        if(inputStream != null){
	        	prop.load(inputStream);
	        }
        
        } catch(IOException e) {
        	logger.error("Unable to load property file config.properites:", e);
        }
        sc.setAttribute(Constants.PROPERTY_FILE, prop);
        
        //Cache the properties
        config.loadProperites(prop);
        ConfigChangeNotificationTask.initiateTask(config);
        
        //Test the log levels
        logger.trace("TRACE message");
        logger.debug("DEBUG message");
    }
}
