/*
 * Implements the STS client by assembling one call per operation and dispatching it through a
 * shared executor. Each operation builds a RequestBuilder with its serializer and parser, and
 * fixes the expected status and the service and operation names. It then writes the configuration
 * into the request context. After that it adds service identity, endpoint resolution, a
 * form-encoded Content-Type header, user agent and retry middleware, in that order. assumeRole
 * also attaches SigV4 signing middleware, and assumeRoleWithWebIdentity does not. close releases
 * the executor and, when it is closeable, the configured credentials provider.
 */
package sts

import app.aws.settings.AwsSettings
import app.error.AssumeRoleRequest
import app.error.AssumeRoleWithWebIdentityRequest
import attributes.AttributeWriter
import backend.CredentialsDefaults
import execution.ClientRequest
import execution.ContextKeys
import headers.HeaderMap
import java.io.Closeable
import middleware.EndpointResolver
import middleware.RetryMiddleware
import middleware.ServiceIdentity
import middleware.UserAgentMiddleware
import operation.RequestBuilder
import operation.RequestDispatcher
import protocol.Protocols
import serde.AssumeRoleRequestSerializer
import serde.AssumeRoleResponseParser
import serde.WebIdentityRequestSerializer
import serde.WebIdentityResponseParser
import sigv4.SigV4Middleware
import signing.ParameterKeys
import sts.StsClient.StsConfig
import transport.ExecutorFactory
import useragent.AgentRegistry
import useragent.ServiceInfo

public class StsClientImpl(override val config: StsConfig) : StsClient {
    /**
     * Uses the configured backend or a default one. The second argument is true exactly when the
     * default was created here.
     */
    private val executor = ExecutorFactory.create(
        config.credentials ?: CredentialsDefaults.create(),
        config.credentials == null,
    )
    /**
     * Registered once per client instance and reused by the user-agent middleware of every call.
     */
    private val metadata = AgentRegistry.register(ServiceInfo("STS", "0.17.12-beta"))

    /**
     * Region is written under two separate keys, so readers of either key see the same value. The
     * credentials key receives config.httpClient.
     */
    private suspend fun configureContext(context: ClientRequest) {
        AttributeWriter.put(context, AwsSettings.regionKey(), config.region)
        AttributeWriter.put(context, ContextKeys.serviceNameKey(), serviceName)
        AttributeWriter.put(context, ContextKeys.signerProviderKey(), config.signerProvider)
        AttributeWriter.put(context, ParameterKeys.signingNameKey(), "sts")
        AttributeWriter.put(context, ParameterKeys.metricsCollectorKey(), config.metricsCollector)
        AttributeWriter.put(context, ParameterKeys.regionKey(), config.region)
        AttributeWriter.put(context, ParameterKeys.credentialsKey(), config.httpClient)
    }

    public override suspend fun assumeRoleWithWebIdentity(request: AssumeRoleWithWebIdentityRequest): AssumeRoleWithWebIdentityResponse {
        val requestBuilder = RequestBuilder<AssumeRoleWithWebIdentityRequest, AssumeRoleWithWebIdentityResponse>().apply {
            setSerializer(WebIdentityRequestSerializer())
            setParser(WebIdentityResponseParser())
        }
        requestBuilder.operation.apply {
            setExpectedStatus(200)
            setServiceName(this@StsClientImpl.serviceName)
            setOperationName("AssumeRoleWithWebIdentity")
        }

        // Context and middleware are applied to the built call, not to the builder, so these steps
        // must follow build.
        val call = requestBuilder.build()

        configureContext(call.request)
        call.addMiddleware(ServiceIdentity("STS", config.authSchemeResolver))
        call.setEndpointResolver(EndpointResolver(config.retryStrategy, Protocols.Default))
        call.addMiddleware(HeaderMap().apply { set("Content-Type", "application/x-www-form-urlencoded") })
        call.addMiddleware(UserAgentMiddleware(metadata))
        call.addMiddleware(RetryMiddleware())

        // Dispatch runs the call on the shared executor and returns the typed response, using the
        // parser set above.
        return RequestDispatcher.dispatch(call, executor, request)
    }

    public override suspend fun assumeRole(request: AssumeRoleRequest): AssumeRoleResponse {
        val requestBuilder = RequestBuilder<AssumeRoleRequest, AssumeRoleResponse>().apply {
            setSerializer(AssumeRoleRequestSerializer())
            setParser(AssumeRoleResponseParser())
        }
        requestBuilder.operation.apply {
            setExpectedStatus(200)
            setServiceName(this@StsClientImpl.serviceName)
            setOperationName("AssumeRole")
        }

        val call = requestBuilder.build()

        configureContext(call.request)
        call.addMiddleware(ServiceIdentity("STS", config.authSchemeResolver))
        call.setEndpointResolver(EndpointResolver(config.retryStrategy, Protocols.Default))
        call.addMiddleware(HeaderMap().apply { set("Content-Type", "application/x-www-form-urlencoded") })
        call.addMiddleware(UserAgentMiddleware(metadata))
        call.addMiddleware(RetryMiddleware())

        // Signing uses the same metrics collector, credentials provider and signing name sts that
        // configureContext wrote into the context.
        val signingConfig = SigV4Middleware.Config().apply {
            metricsCollector = config.metricsCollector
            credentialsProvider = config.httpClient
            signingName = "sts"
        }
        // These checks run before the middleware is added and before dispatch, so a missing value
        // fails with IllegalArgumentException before anything is sent.
        requireNotNull(signingConfig.credentialsProvider) { "A credentials provider must be specified for the middleware" }
        requireNotNull(signingConfig.signingName) { "A service must be specified for the middleware" }
        requireNotNull(signingConfig.metricsCollector) { "A signer must be specified for the middleware" }
        call.addMiddleware(SigV4Middleware(signingConfig))

        return RequestDispatcher.dispatch(call, executor, request)
    }

    public override fun close() {
        // The executor is closed first. The credentials provider is closed only if its runtime
        // object implements Closeable.
        executor.close()
        (config.httpClient as? Closeable)?.close()
    }
}
