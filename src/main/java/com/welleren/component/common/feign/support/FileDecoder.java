/*
 * Wraps another Feign decoder so a client method declared to return File receives the response
 * body as a file on disk, while the wrapped decoder keeps handling every other type.
 */
package com.welleren.component.common.feign.support;

import feign.Response;
import feign.codec.Decoder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileDecoder implements Decoder {

    private final Decoder decoder;

    public FileDecoder(Decoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public Object decode(Response response, Type type) throws IOException {
        // File targets get the body written to a new temporary file; every other type goes to the
        // wrapped decoder.
        if (File.class.equals(type)) {
            Response.Body body = response.body();
            // A response without a body yields null rather than an empty file.
            if (body == null) {
                return null;
            }
            // The file gets a random name in the JVM temp directory and is not deleted here, so
            // whoever receives it owns removing it.
            File file = File.createTempFile("feign-", ".tmp");
            // The body stream is closed even if the copy fails; REPLACE_EXISTING is needed because
            // createTempFile has already created the empty file, which a plain copy would refuse
            // to overwrite.
            try (InputStream inputStream = body.asInputStream()) {
                Files.copy(inputStream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return file;
        }
        return decoder.decode(response, type);
    }

}
