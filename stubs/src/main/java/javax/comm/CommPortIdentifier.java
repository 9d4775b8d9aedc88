/*
 * Stand-in for the javax.comm serial port API (javax.comm:comm has no jar on Maven Central), so
 * that serial ticket printers can be tried without hardware: the ports are those named by the
 * system property javax.comm.ports, as "NAME=/path/file[,NAME2=/path2]"; each port appends what it
 * is sent to its file. Without the property there are no ports.
 */
package javax.comm;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A serial port named by the system property javax.comm.ports.
 */
public class CommPortIdentifier {

    public static final int PORT_SERIAL = 1;

    private final String name;
    private final String file;

    private CommPortIdentifier(String name, String file) {
        this.name = name;
        this.file = file;
    }

    public static Enumeration getPortIdentifiers() {
        Vector<CommPortIdentifier> ports = new Vector<>();
        String property = System.getProperty("javax.comm.ports");
        if (property != null) {
            for (String port : property.split(",")) {
                String[] nameFile = port.split("=", 2);
                ports.add(new CommPortIdentifier(nameFile[0].trim(), nameFile[1].trim()));
            }
        }
        return ports.elements();
    }

    public int getPortType() {
        return PORT_SERIAL;
    }

    public String getName() {
        return name;
    }

    /**
     * Ignores owner and timeout, never throwing PortInUseException as javax.comm does for an owned
     * port.
     */
    public SerialPort open(String appName, int timeout) {
        return new SerialPort(file);
    }
}
