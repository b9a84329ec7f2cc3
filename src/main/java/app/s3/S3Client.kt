/*
 * Holds the fixed S3 client settings handed to u_2 consumers through its single-letter accessors.
 * A Builder collects credentials, httpFactory, region and retryPolicy. The private constructor
 * copies them, fails on missing required values and fills in the rest.
 */
package app.s3

import x0.c
import x0.l_2
import x0.u_2

class S3Client private constructor(builder: Builder) : u_2 {
    /**
     * Both flags are constant false, so d() and e() always return false.
     */
    private val isPathStyleAccess: Boolean = false
    private val isDualStack: Boolean = false
    private val credentials: w0.b_2
    private val httpFactory: Function2<*, *, *>
    private val region: String
    private val serviceName: String
    private val retryPolicy: c
    private val signingName: String

    override fun a(): String = signingName

    override fun b(): String = serviceName

    override fun c(): c = retryPolicy

    override fun d(): Boolean = isPathStyleAccess

    override fun e(): Boolean = isDualStack

    override fun f(): w0.b_2 = credentials

    override fun g(): Function2<*, *, *> = httpFactory

    override fun h(): String = region

    init {
        // Missing credentials or region throw IllegalArgumentException at build time; httpFactory
        // and retryPolicy fall back to defaults.
        credentials = builder.credentials ?: throw IllegalArgumentException("credentialsProvider is a required configuration property")
        httpFactory = builder.httpFactory ?: y.c.c(q0.a_2())
        region = builder.region ?: throw IllegalArgumentException("region is a required configuration property")
        serviceName = "S3"
        retryPolicy = builder.retryPolicy ?: l_2.c()
        signingName = "s3"
    }

    class Builder {
        var credentials: w0.b_2? = null
        var httpFactory: Function2<*, *, *>? = null
        var region: String? = null
        var retryPolicy: c? = null

        fun build(): S3Client = S3Client(this)
    }

    companion object {
        /**
         * Lets callers write S3Client { region = ... }: the block configures a new Builder, which
         * is then built.
         */
        inline operator fun invoke(block: Builder.() -> Unit): S3Client {
            return Builder().apply(block).build()
        }
    }
}
