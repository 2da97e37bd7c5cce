/*
 * Decides which proxied HTTP exchanges are kept: true passes, false excludes. A request is
 * excluded first by its Host header, then by the response's Content-Type. Both checks match by
 * substring, so a pattern can match anywhere in the host name or type string.
 */
package net.evmetec.java.FGFP.kancolle;

import io.netty.handler.codec.http.DefaultHttpRequest;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponse;

public class KancolleHttpExcludeFilter {
	/**
	 * The host list is checked first and returns early on any match; only hosts that pass reach
	 * the content type check, which can still exclude them.
	 */
	public static boolean filter(HttpRequest request, HttpResponse response) {
		var pass = true;
		// The cast assumes a DefaultHttpRequest, and the host value is used as returned from the
		// headers.
		var host = ((DefaultHttpRequest) request).headers().get("Host");
		// The checks run in order, and the first matching pattern excludes the host; the order
		// does not change the outcome, since every branch sets the same value.
		if (host.contains(".i-mobile.co.jp")) {
			pass = false;
		} else if (host.contains(".adingo.jp")) {
			pass = false;
		} else if (host.contains(".impact-ad.jp")) {
			pass = false;
		} else if (host.contains(".microad.jp")) {
			pass = false;
		} else if (host.contains(".socdm.com")) {
			pass = false;
		} else if (host.contains(".gsspat.jp")) {
			pass = false;
		} else if (host.contains(".advg.jp")) {
			pass = false;
		} else if (host.contains("t.co")) {
			pass = false;
		} else if (host.contains(".deqwas.net")) {
			pass = false;
		} else if (host.contains(".yahoo.co.jp")) {
			pass = false;
		} else if (host.contains(".fout.jp")) {
			pass = false;
		} else if (host.contains(".fout.jp")) {
			pass = false;
		} else if (host.contains(".tapone.jp")) {
			pass = false;
		} else if (host.contains(".ladsp.com")) {
			pass = false;
		} else if (host.contains(".adclr.jp")) {
			pass = false;
		} else if (host.contains(".cxense.com")) {
			pass = false;
		} else if (host.contains(".doubleclick.net")) {
			pass = false;
		} else if (host.contains(".maist.jp")) {
			pass = false;
		} else if (host.contains(".gmossp-sp.jp")) {
			pass = false;
		} else if (host.contains(".admeme.net")) {
			pass = false;
		} else if (host.contains(".shinobi.jp")) {
			pass = false;
		} else if (host.contains("bigmining.com")) {
			pass = false;
		} else if (host.contains(".ad-stir.com")) {
			pass = false;
		} else if (host.contains(".yjtag.jp")) {
			pass = false;
		} else if (host.contains("log-netgame.dmm.com")) {
			pass = false;
		} else if (host.contains(".googletagmanager.com")) {
			pass = false;
		} else if (host.contains(".pubmatic.com")) {
			pass = false;
		} else if (host.contains(".openx.net")) {
			pass = false;
		} else if (host.contains(".adnxs.com")) {
			pass = false;
		} else if (host.contains(".adtechjp.com")) {
			pass = false;
		} else if (host.contains(".spotxcdn.com")) {
			pass = false;
		} else if (host.contains(".advertising.com")) {
			pass = false;
		} else if (host.contains(".pubmine.com")) {
			pass = false;
		} else if (host.contains("osapi.dmm.com")) {
			pass = false;
		} else if (host.contains(".ads-twitter.com")) {
			pass = false;
		} else if (host.contains(".googleadservices.com")) {
			pass = false;
		} else if (host.contains(".yimg.jp")) {
			pass = false;
		} else if (host.contains("pics.dmm.com")) {
			pass = false;
		} else if (host.contains(".googleapis.com")) {
			pass = false;
		}

		if (!pass) {
			return pass;
		}

		// The empty-string default means a response with no Content-Type header reaches the checks
		// below with a value that matches none of them.
		var contentType = response.headers().get("Content-Type", "");
		// Content types also match by substring, so parameters such as charset do not affect the
		// result. Any type not listed passes, and so does a response without one.
		if (contentType.contains("text/html")) {
			pass = false;
		} else if (contentType.contains("text/css")) {
			pass = false;
		} else if (contentType.contains("application/x-javascript")) {
			pass = false;
		}

		return pass;
	}
}
