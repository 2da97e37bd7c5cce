package net.evmetec.java.FGFP.proxy;

import live.citrus.pulse.plugin.CPPluginService;

/**
 * A proxy that AppDelegate starts on a thread of its own.
 */
public interface ProxyService extends CPPluginService, Runnable {
}
