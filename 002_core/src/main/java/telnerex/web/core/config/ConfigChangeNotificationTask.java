package telnerex.web.core.config;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ConfigChangeNotificationTask extends TimerTask {
	
	private ConfigProperties configProps;
	private static final Logger logger = Logger.getLogger(ConfigChangeNotificationTask.class);
	private static ConfigChangeNotificationTask singleInstance = null;
	private static Timer timer = null;
	
	private ConfigChangeNotificationTask(ConfigProperties props) {
		this.configProps = props;
	}
	
	/**
	 * Synchronized with a null check, so only one task and one timer exist until cancelTask; later
	 * calls, even with other props, are ignored.
	 */
	public static synchronized void initiateTask (ConfigProperties props) {
		if(singleInstance == null) {
			singleInstance = new ConfigChangeNotificationTask(props);
			timer = new Timer();
			logger.info("Scheduling config change notification task timer...");
			// First run after 2 seconds, then every 10 seconds.
			timer.schedule(singleInstance, 2000, 10000);
		}
	}

	/**
	 * Stops the timer when the application stops, so the next initiateTask starts a new one.
	 */
	public static synchronized void cancelTask() {
		if(timer != null) {
			timer.cancel();
			timer = null;
			singleInstance = null;
		}
	}

	@Override
	public void run() {
		
		Level logLevel;
		Integer regLogLevel;
		
		regLogLevel = ConfigProperties.getLoglevelFromRegistry();
		// The entry must already exist and hold an integer. An exception here is uncaught, and
		// that stops the Timer thread and all later checks.
		Integer existingLogLevel = Integer.parseInt(configProps.getProperties().get(ConfigConstants.DEBUG_LEVEL_REG_KEY).getPropertyValue());
		
		if(!existingLogLevel.equals(regLogLevel)) {
			
			logger.warn("Debug level changed FROM: " + existingLogLevel.toString() + ", TO: " + regLogLevel.toString());
			logLevel = ConfigProperties.getDebugLevel(regLogLevel);
			Logger.getLogger(ConfigConstants.LOGGER_NAME).setLevel(logLevel);
			// Storing the new value means a change is applied and logged only once.
			configProps.getProperties().get(ConfigConstants.DEBUG_LEVEL_REG_KEY).setPropertyValue(regLogLevel.toString());
		}
		
	}
	
}
