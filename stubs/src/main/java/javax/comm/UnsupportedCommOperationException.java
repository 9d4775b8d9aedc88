/*
 * Stand-in for the javax.comm serial port API (javax.comm:comm has no jar on Maven Central): the
 * exception SerialPort.setSerialPortParams declares; the stand-in never throws it.
 */
package javax.comm;

/**
 * Thrown when a port can't take the requested settings.
 */
public class UnsupportedCommOperationException extends Exception {
}
