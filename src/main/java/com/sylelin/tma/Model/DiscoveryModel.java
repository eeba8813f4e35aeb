/*
 * Carries one discovered device's network details as plain get and set fields, with no validation.
 */
package com.sylelin.tma.Model;

public class DiscoveryModel {
    private int devType;
    private String deviceName;
    private String ip;
    private String subnet;
    private String mac;
    private int tcpPort;
    private String modelName;

    public DiscoveryModel() {
        // The device type starts at 0xffff (65535) and the text fields start as empty strings, so
        // an unfilled model returns "" rather than null from its string getters; tcpPort is left
        // at 0.
        this.devType = 0xffff;
        this.deviceName = "";
        this.ip = "";
        this.subnet = "";
        this.mac = "";
        this.modelName = "";
    }

    public int getDevType() {
        return devType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getIp() {
        return ip;
    }

    public String getSubnet() {
        return subnet;
    }

    public String getMac() {
        return mac;
    }

    public int getTcpPort() {
        return tcpPort;
    }

    public String getModelName() {
        return modelName;
    }

    /**
     * Setters store their argument as given, including null, which then replaces the empty-string
     * default.
     */
    public void setDevType(int devType) {
        this.devType = devType;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setSubnet(String subnet) {
        this.subnet = subnet;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }
}
