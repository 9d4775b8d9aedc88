package com.telvozo.pos.ticket;

/**
 * A ticket printer: its label, system printer name, IP address, connection type ("USB", "Réseau"
 * or "Serial") and paper width in characters.
 */
public class PrinterInfo {
    private int id;
    private String name;
    private String namePrinter;
    private String ip;
    private String type;
    /**
     * Paper width in characters; the field and its getter keep the spelling "with".
     */
    private int with;

    /**
     * All values are fixed here; there are no setters.
     */
    public PrinterInfo(int id, String name, String namePrinter, String ip, String type, int with) {
        this.id = id;
        this.name = name;
        this.namePrinter = namePrinter;
        this.ip = ip;
        this.type = type;
        this.with = with;
    }
    public int getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public String getNamePrinter() {
        return namePrinter;
    }
    public String getIp() {
        return ip;
    }
    public String getType() {
        return type;
    }
    public int getWith() {
        return with;
    }
}
