/*
 * Mutable record of one logging event, filled in field by field through setters. Only the logger
 * has a getter, and the fields are package-private, so code in app.logging can read them directly.
 */
package app.logging;

import app.log.Marker;

import org.slf4j.helpers.f_2;

public class LoggingEventImpl implements LoggingEvent {
     f_2 logger;
     Level level;
     String threadName;
     String loggerName;
     String message;
     /**
      * The caller's array reference is kept as is, so later changes to that array show up in this
      * event.
      */
     Object[] arguments;
     Throwable throwable;
     long timeStamp;
     Marker marker;

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setArguments(Object[] arguments) {
        this.arguments = arguments;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setLoggerName(String name) {
        this.loggerName = name;
    }

    public void setLogger(f_2 logger) {
        this.logger = logger;
    }

    public f_2 getLogger() {
        return logger;
    }

    public void setThreadName(String name) {
        this.threadName = name;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
