package net.evmetec.java.FGFP.analyze;

import live.citrus.pulse.plugin.CPPluginService;

import net.evmetec.java.FGFP.kancolle.KancolleHttpData;

/**
 * A service that reads one kind of game request; analyze returns true when it took the request.
 */
public interface AnalyzeService extends CPPluginService {
    boolean analyze(KancolleHttpData httpData);
}
