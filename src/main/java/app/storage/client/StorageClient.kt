/*
 * Declares a suspend-based storage client interface whose operations take request models and
 * return untyped results, plus a factory and an immutable configuration. Calling StorageClient {
 * ... } applies the lambda to a fresh StorageConfig.Builder, builds the config and wraps it in
 * StorageClientImpl. The config resolves everything in its property initializers: region is
 * required, while an unset httpClient, credentials, retryPolicy or eventListener falls back to a
 * default instance.
 */
package app.storage.client

import app.aws.RegionEndpointResolver
import auth.credentials.CredentialsUtil
import backend.StorageBackend
import http.DefaultHttpClient
import retry.DefaultRetryPolicy
import retry.RetryPolicy
import model.CopyObjectRequest2
import model.CreateBucketRequest
import model.DeleteObjectsRequest
import model.GetObjectRequest2
import model.HeadObjectRequest
import model.ListObjectsRequest
import model.PutObjectRequest2
import model.UploadRequest
import operations.StorageOperations
import credentials.CredentialsProvider
import endpoint.EndpointResolver
import events.EventListener2
import events.EventListeners
import serialization.Serializer

public interface StorageClient : StorageOperations {
    public val config: StorageConfig

    public val providerName: String
        get() = "S3"

    public suspend fun copyObject(input: CopyObjectRequest2): Any?

    public suspend fun createBucket(input: CreateBucketRequest): Any?

    public suspend fun headObject(input: HeadObjectRequest): Any?

    // The block receives the response while it is still open
    public suspend fun getObject(input: GetObjectRequest2, block: suspend (Any?) -> Any?): Any?

    public suspend fun upload(input: UploadRequest): Any?

    public suspend fun listObjects(input: ListObjectsRequest): Any?

    public suspend fun deleteObjects(input: DeleteObjectsRequest): Any?

    public suspend fun putObject(input: PutObjectRequest2): Any?

    public companion object {
        // The config is built first, so a missing region throws before StorageClientImpl is
        // constructed.
        public operator fun invoke(block: StorageConfig.Builder.() -> Unit): StorageClient {
            val config = StorageConfig.invoke(block)
            return StorageClientImpl(config)
        }
    }

    public class StorageConfig private constructor(builder: Builder) {
        public val storage: StorageBackend? = builder.storage
        /**
         * Throws IllegalArgumentException with this message when the builder left region null. It
         * must stay above httpClient, whose default reads region and storage.
         */
        public val region: String = requireNotNull(builder.region) { "region is a required configuration property" }

        /**
         * A builder-supplied value goes through CredentialsUtil.asCloseable; otherwise a
         * DefaultHttpClient is built from the resolved region and the possibly null storage
         * backend.
         */
        public val httpClient: CredentialsProvider = builder.httpClient?.let { CredentialsUtil.asCloseable(it) }
            ?: DefaultHttpClient(region = region, storageBackend = storage)

        public val credentials: EndpointResolver = builder.credentials
            ?: RegionEndpointResolver()

        public val retryPolicy: RetryPolicy = builder.retryPolicy ?: DefaultRetryPolicy()
        /**
         * No fallback is needed here because the builder starts this property at
         * Serializer.Default and its type is non-null.
         */
        public val serializer: Serializer = builder.serializer
        public val eventListener: EventListener2 = builder.eventListener ?: EventListeners.defaultListener()

        public companion object {
            // The Builder constructor and build are @PublishedApi internal so this public inline
            // function can call them, which leaves this function as the public way to create a
            // config.
            public inline operator fun invoke(block: Builder.() -> Unit): StorageConfig = Builder().apply(block).build()
        }

        /**
         * Setters store values unchecked; validation and defaults happen only when StorageConfig
         * is constructed.
         */
        public class Builder @PublishedApi internal constructor() {
            public var storage: StorageBackend? = null
            public var region: String? = null
            public var httpClient: CredentialsProvider? = null
            public var credentials: EndpointResolver? = null
            public var retryPolicy: RetryPolicy? = null
            public var eventListener: EventListener2? = null
            public var serializer: Serializer = Serializer.Default

            @PublishedApi
            internal fun build(): StorageConfig = StorageConfig(this)
        }
    }
}
