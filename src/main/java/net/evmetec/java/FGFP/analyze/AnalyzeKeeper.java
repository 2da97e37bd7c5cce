package net.evmetec.java.FGFP.analyze;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import live.citrus.pulse.plugin.CPPluginService;

/**
 * Holds the analyze services in the order they were added.
 */
public class AnalyzeKeeper {
    private final List<CPPluginService> plugins = new CopyOnWriteArrayList<>();

    public void addPlugin(CPPluginService plugin) {
        plugins.add(plugin);
    }

    public List<CPPluginService> callPlugins() {
        return plugins;
    }
}
