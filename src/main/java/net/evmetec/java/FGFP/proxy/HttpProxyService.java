/*
 * Starts the local HTTP proxy on AppConfigure.proxyListenPort and sends every request through a
 * new KancolleHttpFilterAdapter, so per-request state is never shared between requests. run
 * returns once the server has started; a startup failure, such as a port already in use, is logged
 * at debug level and not retried.
 */
package net.evmetec.java.FGFP.proxy;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.HttpRequest;

import live.citrus.pulse.log.CPLogger;

import net.evmetec.java.FGFP.configure.AppConfigure;
import net.evmetec.java.FGFP.kancolle.KancolleHttpFilterAdapter;

import org.littleshoot.proxy.HttpFilters;
import org.littleshoot.proxy.HttpFiltersSourceAdapter;
import org.littleshoot.proxy.impl.DefaultHttpProxyServer;
import org.littleshoot.proxy.impl.ThreadPoolConfiguration;

public class HttpProxyService implements ProxyService {

	@Override
	public void run() {

		try {

		    CPLogger.debug(this.getClass().toString());

			// The connect timeout is in milliseconds, so 10000 gives upstream connections ten
			// seconds.
			DefaultHttpProxyServer.bootstrap()
					.withPort(AppConfigure.proxyListenPort)
					.withConnectTimeout(10000)
					.withThreadPoolConfiguration(
							new ThreadPoolConfiguration()
									.withAcceptorThreads(2)
									.withClientToProxyWorkerThreads(4)
									.withProxyToServerWorkerThreads(4)
					)
					.withFiltersSource(new HttpFiltersSourceAdapter() {
						public HttpFilters filterRequest(HttpRequest originalRequest, ChannelHandlerContext ctx) {
							return new KancolleHttpFilterAdapter(originalRequest, ctx);
						}
					})
					.start();

		} catch (Exception ex) {

			CPLogger.debug(ex);
		}
	}
}
