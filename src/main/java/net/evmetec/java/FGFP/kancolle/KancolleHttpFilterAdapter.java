/*
 * Captures each proxied HTTP exchange and hands it to analysis plugins. One instance serves one
 * request: the request head is kept as it comes from the client, request and response body chunks
 * are copied into two composite buffers as they pass, and the response head is kept on its way to
 * the client. Once the server's response is fully received, an exchange that passes
 * KancolleHttpExcludeFilter becomes KancolleHttpData and is analyzed on a new thread. completion
 * ends buffering and releases both buffers, either at that point or earlier on a non-OK status.
 */
package net.evmetec.java.FGFP.kancolle;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.CompositeByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.HttpContent;
import io.netty.handler.codec.http.HttpObject;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponse;
import io.netty.handler.codec.http.HttpResponseStatus;

import live.citrus.pulse.log.CPLogger;
import live.citrus.pulse.plugin.CPPluginService;

import net.evmetec.java.FGFP.AppDelegate;
import net.evmetec.java.FGFP.analyze.AnalyzeService;

import org.littleshoot.proxy.HttpFiltersAdapter;

public class KancolleHttpFilterAdapter extends HttpFiltersAdapter {

	private HttpRequest httpRequest;
	private HttpResponse httpResponse;

    private CompositeByteBuf requestBuffer;
    private CompositeByteBuf responseBuffer;

    /**
     * Set once by completion; afterwards no hook buffers anything and the buffers are not released
     * a second time.
     */
    boolean completed = false;

    @SuppressWarnings("deprecation")
	public KancolleHttpFilterAdapter(HttpRequest originalRequest, ChannelHandlerContext channelHandlerContext) {

		super(originalRequest, channelHandlerContext);

        this.requestBuffer = channelHandlerContext.alloc().compositeBuffer();
        this.responseBuffer = channelHandlerContext.alloc().compositeBuffer();
	}


	@Override
	public HttpObject proxyToClientResponse(HttpObject httpObject) {

		if (httpObject instanceof HttpResponse) {

			this.httpResponse = (HttpResponse)httpObject;

			// Non-OK responses are never analyzed, so buffering stops and both buffers are freed
			// right away.
			if (!HttpResponseStatus.OK.equals(this.httpResponse.status())) {
				this.completion();
			}
		}

		return super.proxyToClientResponse(httpObject);
	}


	@Override
	public HttpResponse clientToProxyRequest(HttpObject httpObject) {

		if (httpObject instanceof HttpRequest) {

			this.httpRequest = (HttpRequest)httpObject;
		}


		return super.clientToProxyRequest(httpObject);
	}


	@Override
	public HttpResponse proxyToServerRequest(HttpObject httpObject) {

	    if (!this.completed) {
            this.appendBuffer(this.requestBuffer, httpObject);
        }

	    return super.proxyToServerRequest(httpObject);
    }


	@Override
	public HttpObject serverToProxyResponse(HttpObject httpObject) {

	    if (!this.completed) {
            this.appendBuffer(this.responseBuffer, httpObject);
        }

	    return super.serverToProxyResponse(httpObject);
    }


    @Override
	public void serverToProxyResponseReceived() {

        if (!this.completed) {

            try {

                // Unless both heads were captured, nothing is analyzed.
                if (this.httpRequest != null && this.httpResponse != null) {

                    if (KancolleHttpExcludeFilter.filter(this.httpRequest, this.httpResponse)) {

                        KancolleHttpData httpData = KancolleHttpData.generate(this.httpRequest, this.httpResponse, this.requestBuffer, this.responseBuffer);

                        // 분석 플러그인은 별도 쓰레드에서 실행하며, 처음 처리한 플러그인에서 멈춤
                        new Thread(new Runnable() {

                            @Override
                            public void run() {

                                CPLogger.debug("---- ---- ---- ---- ---- ---- ---- ---- ---- ---- ---- ---- ---- ---- ---- ----");
                                CPLogger.debug(httpData.toString());

                                boolean hit = false;

                                // hit is checked before each call, so plugins run in the keeper's
                                // order until the first analyze returns true; every plugin
                                // returned must be an AnalyzeService.
                                for (CPPluginService plugin : AppDelegate.callAnalyzeKeeper().callPlugins()) {

                                    if (hit) {
                                        break;
                                    }

                                    hit = ((AnalyzeService)plugin).analyze(httpData);
                                }

                                if (!hit) {
                                    CPLogger.debug(httpData.host + " -> " + httpData.uri + " :: no hits");
                                }
                            }
                        }).start();
                    }
                }

            } catch (Exception e) {

                CPLogger.debug(e);

            } finally {

                // Runs on every path: a rejected exchange, missing heads, or an exception, which
                // is only logged.
                this.completion();
            }


        }

    }


	private void completion() {

        if (!this.completed) {

            this.completed = true;
            this.httpRequest = null;
            this.httpResponse = null;

            this.requestBuffer.release();
            this.responseBuffer.release();
        }

    }


    private void appendBuffer(CompositeByteBuf buffer, HttpObject httpObject) {

        if (httpObject instanceof HttpContent) {

            HttpContent httpContent = (HttpContent)httpObject;
            ByteBuf byteBufContent = httpContent.content();

            if (byteBufContent.isReadable()) {

                // retain() is needed because the composite buffer takes ownership of the chunk,
                // while the proxy still releases the original content after forwarding it.
                buffer.addComponent(byteBufContent.retain());
                // addComponent does not move the writer index, so without this step the added
                // bytes would be unreadable; chunks of 100 and 50 bytes leave it at 150.
                buffer.writerIndex(buffer.writerIndex() + byteBufContent.readableBytes());
            }
        }

    }

}
