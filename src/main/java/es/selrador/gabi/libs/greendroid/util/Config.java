package es.selrador.gabi.libs.greendroid.util;

// Log configuration of the library.
public class Config {
    // Defines the different possible log levels.
    private static final int GD_LOG_LEVEL_NONE    = 0;
    /**
     * Levels are cumulative: at INFO all three flags below are true, and at NONE (the current
     * setting) all are false, so library logging is off.
     */
    private static final int GD_LOG_LEVEL_ERROR   = 1;
    private static final int GD_LOG_LEVEL_WARNING = 2;
    private static final int GD_LOG_LEVEL_INFO    = 3;
    
    // Logs greater or equal to this level are enabled
    private static final int GD_LOG_LEVEL = GD_LOG_LEVEL_NONE;

    // GreenDroid info logs
    public static final boolean GD_INFO_LOGS_ENABLED = GD_LOG_LEVEL >= GD_LOG_LEVEL_INFO;

    // GreenDroid warnings
    public static final boolean GD_WARNING_LOGS_ENABLED = GD_LOG_LEVEL >= GD_LOG_LEVEL_WARNING;

    // GreenDroid errors
    public static final boolean GD_ERROR_LOGS_ENABLED = GD_LOG_LEVEL >= GD_LOG_LEVEL_ERROR;

    /**
     * Holds only constants and is never instantiated.
     */
    private Config() {
    }
}
