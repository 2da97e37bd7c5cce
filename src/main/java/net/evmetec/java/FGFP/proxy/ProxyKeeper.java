package net.evmetec.java.FGFP.proxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import live.citrus.pulse.plugin.CPPluginService;

/**
 * Holds the proxy services in the order they were added.
 */
public class ProxyKeeper {
    private final List<CPPluginService> plugins = new CopyOnWriteArrayList<>();

    public void addPlugin(CPPluginService plugin) {
        plugins.add(plugin);
    }

    public List<CPPluginService> callPlugins() {
        return plugins;
    }
}
