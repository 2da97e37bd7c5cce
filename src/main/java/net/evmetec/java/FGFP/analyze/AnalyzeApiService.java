package net.evmetec.java.FGFP.analyze;

import net.evmetec.java.FGFP.kancolle.KancolleHttpData;

/**
 * Base of the analyze services: analyze keeps the exchange, and isAnalyzeTarget tells whether its
 * path is the one named by uriKeyword.
 */
public abstract class AnalyzeApiService implements AnalyzeService {
    protected KancolleHttpData httpData;
    protected String uriKeyword;

    @Override
    public boolean analyze(KancolleHttpData httpData) {
        this.httpData = httpData;
        return false;
    }

    public boolean isAnalyzeTarget() {
        return this.httpData.uri.equals(this.uriKeyword);
    }
}
