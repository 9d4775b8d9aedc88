/*
 * Stand-in for the javax.comm serial port API (javax.comm:comm has no jar on Maven Central): an
 * open port whose output stream appends to the port's file (see CommPortIdentifier); the line
 * settings are accepted and ignored.
 */
package javax.comm;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An open serial port writing to a file.
 */
public class SerialPort {

    public static final int DATABITS_8 = 8;
    public static final int STOPBITS_1 = 1;
    public static final int PARITY_NONE = 0;

    private final String file;
    private OutputStream out;

    SerialPort(String file) {
        this.file = file;
    }

    /**
     * Never throws, whereas javax.comm rejects unsupported settings with this exception.
     */
    public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity)
            throws UnsupportedCommOperationException {
    }

    public OutputStream getOutputStream() throws IOException {
        if (out == null) {
            out = new FileOutputStream(file, true);
        }
        return out;
    }

    public void close() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
            }
        }
    }
}
