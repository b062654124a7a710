/*
 * Stand-in for the platform's Log: info messages, written through slf4j (see LogFactory).
 */
package kd.bos.logging;

public interface Log {

    void info(String format, Object... args);
}
