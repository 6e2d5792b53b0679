/*
 * Serves the OpenAPI document with its server URL taken from OpenApiServerApplicationRunner, which
 * records this instance's local address, bound port and context path once startup finishes. The
 * document therefore advertises that recorded address rather than the host the request happened to
 * use. The constructor adds no state; every springdoc collaborator is passed unchanged to
 * OpenApiWebMvcResource.
 */
package com.welleren.component.common.openapi;

import jakarta.servlet.http.HttpServletRequest;

import org.springdoc.core.customizers.SpringDocCustomizers;
import org.springdoc.core.properties.SpringDocConfigProperties;
import org.springdoc.core.providers.SpringDocProviders;
import org.springdoc.core.service.AbstractRequestService;
import org.springdoc.core.service.GenericResponseService;
import org.springdoc.core.service.OpenAPIService;
import org.springdoc.core.service.OperationService;
import org.springdoc.webmvc.api.OpenApiWebMvcResource;
import org.springframework.beans.factory.ObjectFactory;

/**
 * api文档的服务地址取启动时记录的本机地址
 */
public class CustomOpenApiWebMvcResource extends OpenApiWebMvcResource {

    public CustomOpenApiWebMvcResource(ObjectFactory<OpenAPIService> openAPIBuilderObjectFactory,
                                       AbstractRequestService requestBuilder,
                                       GenericResponseService responseBuilder,
                                       OperationService operationParser,
                                       SpringDocConfigProperties springDocConfigProperties,
                                       SpringDocProviders springDocProviders,
                                       SpringDocCustomizers springDocCustomizers) {
        super(openAPIBuilderObjectFactory, requestBuilder, responseBuilder, operationParser,
                springDocConfigProperties, springDocProviders, springDocCustomizers);
    }

    @Override
    protected String getServerUrl(HttpServletRequest request, String apiDocsUrl) {
        // Until the runner has recorded the address, the URL comes from the request.
        String serverUrl = OpenApiServerApplicationRunner.getServerUrl();
        // Once the runner has set a value, the same URL is returned for every request, whatever
        // host or path the request used.
        return serverUrl != null ? serverUrl : super.getServerUrl(request, apiDocsUrl);
    }
}
