/*
 * Declares an STS client with two suspend role operations, and a configuration type that can only
 * be made through its nested builder. create applies the caller's block to a fresh builder, builds
 * the config, and hands it to StsClientImpl. The config constructor reads the builder once. Region
 * must be set there, and every other missing value except credentials is replaced by a default, so
 * all other fields are non-null afterwards.
 */
package sts

import app.error.AssumeRoleRequest
import app.error.AssumeRoleWithWebIdentityRequest
import auth.credentials.CredentialsUtil
import backend.StorageBackend
import client.StorageOperations
import execution.Serializer
import identity.CredentialsProvider
import providers.DefaultHttpClient
import resolver.DefaultAuthSchemeResolver
import retry.DefaultRetryPolicy
import retry.RetryPolicy
import scheme.AuthSchemeResolver
import signing.EventListener2
import signing.EventListeners

public interface StsClient : StorageOperations {

    public suspend fun assumeRoleWithWebIdentity(request: AssumeRoleWithWebIdentityRequest): AssumeRoleWithWebIdentityResponse

    override val config: StsConfig

    public companion object {
        public fun create(block: StsConfig.StsConfigBuilder.() -> Unit): StsClient {
            // build throws IllegalArgumentException from the config constructor if the block never
            // set a region.
            val config = StsConfig.StsConfigBuilder().apply(block).build()
            return StsClientImpl(config)
        }
    }

    public suspend fun assumeRole(request: AssumeRoleRequest): AssumeRoleResponse

    public class StsConfig private constructor(builder: StsConfigBuilder) {
        public val httpClient: CredentialsProvider
        public val credentials: StorageBackend?
        public val region: String
        public val authSchemeResolver: AuthSchemeResolver
        public val retryStrategy: RetryPolicy
        public val signerProvider: Serializer
        public val metricsCollector: EventListener2

        init {
            this.credentials = builder.getCredentials()
            // Checked before any defaults are created, so a missing region fails before a default
            // HTTP client is built.
            region = requireNotNull(builder.getRegion()) { "region is a required configuration property" }

            // A builder-supplied client goes through CredentialsUtil.asCloseable. Otherwise the
            // default client is built from the credentials and region already assigned above,
            // which is why those two must be set first.
            httpClient = builder.getHttpClient()?.let(CredentialsUtil::asCloseable)
                ?: DefaultHttpClient(credentials = credentials, region = region)

            authSchemeResolver = builder.getAuthSchemeResolver() ?: DefaultAuthSchemeResolver()
            retryStrategy = builder.getRetryStrategy() ?: DefaultRetryPolicy()
            // No fallback is needed here, because the builder field starts as Serializer.Default
            // and its getter is non-null.
            signerProvider = builder.getSignerProvider()
            metricsCollector = builder.getMetricsCollector() ?: EventListeners.createDefault()
        }

        public companion object

        /**
         * Only credentials, region and httpClient have setters. The other fields stay null here
         * and fall back to defaults in the config.
         */
        public class StsConfigBuilder {
            private var credentials: StorageBackend? = null
            private var region: String? = null
            private var httpClient: CredentialsProvider? = null
            private var authSchemeResolver: AuthSchemeResolver? = null
            private var retryStrategy: RetryPolicy? = null
            private var metricsCollector: EventListener2? = null
            private var signerProvider: Serializer = Serializer.Default

            public fun build(): StsConfig = StsConfig(this)

            public fun getHttpClient(): CredentialsProvider? = httpClient
            public fun getAuthSchemeResolver(): AuthSchemeResolver? = authSchemeResolver
            public fun getCredentials(): StorageBackend? = credentials
            public fun getRegion(): String? = region
            public fun getRetryStrategy(): RetryPolicy? = retryStrategy
            public fun getSignerProvider(): Serializer = signerProvider
            public fun getMetricsCollector(): EventListener2? = metricsCollector

            public fun setHttpClient(httpClient: CredentialsProvider?) {
                this.httpClient = httpClient
            }

            public fun setCredentials(credentials: StorageBackend?) {
                this.credentials = credentials
            }

            public fun setRegion(region: String?) {
                this.region = region
            }
        }
    }

    /**
     * The implementation also writes this name into each request context.
     */
    override val serviceName: String
        get() = "STS"
}
