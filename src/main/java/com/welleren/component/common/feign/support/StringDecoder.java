/*
 * Decodes Feign responses whose target type is String by reading the body as UTF-8 text, and
 * passes every other target type to the decoder given at construction.
 */
package com.welleren.component.common.feign.support;

import feign.Response;
import feign.Util;
import feign.codec.Decoder;

import java.io.IOException;
import java.lang.reflect.Type;

public class StringDecoder implements Decoder {

    private final Decoder decoder;

    public StringDecoder(Decoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public Object decode(Response response, Type type) throws IOException {
        if (String.class.equals(type)) {
            Response.Body body = response.body();
            if (body != null) {
                return Util.toString(body.asReader(Util.UTF_8));
            }
            // A response without a body decodes to null, not an empty string.
            return null;
        }
        return decoder.decode(response, type);
    }

}
