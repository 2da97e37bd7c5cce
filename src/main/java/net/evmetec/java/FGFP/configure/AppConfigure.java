package net.evmetec.java.FGFP.configure;

public class AppConfigure {
    /**
     * The port the proxy listens on; the browser's HTTP proxy is set to localhost and this port.
     */
    public static int proxyListenPort = 8888;
}
