/*
 * Builds captured HTTP exchange records from Netty request and response objects. It takes the Host
 * header, URI, method and response content type, and decodes both bodies into plain byte arrays,
 * unpacking them first when they are gzip-compressed.
 */
package net.evmetec.java.FGFP.kancolle;

import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.CompositeByteBuf;
import io.netty.handler.codec.http.DefaultHttpRequest;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import live.citrus.pulse.http.CPHttpData;
import live.citrus.pulse.log.CPLogger;

import org.apache.commons.io.IOUtils;

public class KancolleHttpData extends CPHttpData {
	public KancolleHttpData(String host, String path, String method, String contentType, byte[] requestBody, byte[] responseBody) {
		super(host, path, method, contentType, requestBody, responseBody);
	}

	public static KancolleHttpData generate(HttpRequest request, HttpResponse response, CompositeByteBuf requestBody, CompositeByteBuf responseBody) {
		// The cast assumes the request is a DefaultHttpRequest.
		var host = ((DefaultHttpRequest) request).headers().get("Host");
		var path = request.uri();
		var method = request.method().toString();
		var contentType = response.headers().get("Content-Type");
		var decodeRequestBody = bodyDecode(requestBody);
		var decodeResponseBody = bodyDecode(responseBody);
		return new KancolleHttpData(host, path, method, contentType, decodeRequestBody, decodeResponseBody);
	}

	/**
	 * A body with fewer than two readable bytes, or any failure while reading or unpacking, yields
	 * an empty array, because decodeBody is replaced only after a full copy.
	 */
	private static byte[] bodyDecode(CompositeByteBuf compositeByteBuf) {
		var decodeBody = new byte[0];
		try {
			var outContentStream = new ByteArrayOutputStream();
			var byteBufInputStream = new ByteBufInputStream(compositeByteBuf);
			if (byteBufInputStream.available() > 1) {
				// The first two bytes are peeked with mark and reset so the copy below still
				// starts at the beginning of the body.
				byteBufInputStream.mark(2);
				var magicCode = byteBufInputStream.readUnsignedShort();
				byteBufInputStream.reset();
				InputStream workingStream = byteBufInputStream;
				// readUnsignedShort is big-endian, GZIP_MAGIC is stored little-endian
				var littleEndianMagic = Short.toUnsignedInt(Short.reverseBytes((short) magicCode));
				// Gzip data starts with bytes 1f 8b; readUnsignedShort gives 0x1f8b, and the byte
				// swap turns it into 0x8b1f, the value of GZIP_MAGIC.
				if (littleEndianMagic == GZIPInputStream.GZIP_MAGIC) {
					workingStream = new GZIPInputStream(byteBufInputStream);
				}
				IOUtils.copy(workingStream, outContentStream);
				workingStream.close();
				decodeBody = outContentStream.toByteArray();
			}
		} catch (Exception e) {
			CPLogger.debug(e);
		}
		return decodeBody;
	}
}
