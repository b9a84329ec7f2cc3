package app.s3

import kotlin.time.Duration
import r0.n_2
import u0.r_2
import x0.q_2
import x0.s_2
import z0.c

object S3Requests {
    @JvmStatic
    suspend fun waitAndQuery(
        request: n_2,
        duration: Duration
    ): q_2 {
        return queryAfterDelay(request, duration)
    }

    // Serializes the request and describes it for query-string signing valid for [duration].
    private suspend fun queryAfterDelay(
        request: n_2,
        duration: Duration
    ): q_2 {
        // A zero or negative duration throws IllegalArgumentException before the request is built.
        require(duration.isPositive()) { "duration must be greater than zero" }
        val builder = r_2().b(c.d.a {}, request)
        return q_2(
            builder.f(),
            builder.g().h(),
            builder.g().g().p(),
            duration,
            false,
            s_2.QUERY_STRING,
            builder.e().p()
        )
    }

    // Builds the signing configuration from the client configuration and signs the request.
    @JvmStatic
    suspend fun uploadObject(
        request: n_2,
        clientConfig: p0.b_2.b_3,
        duration: Duration
    ) = x0.r_2.a(
        S3Client {
            // Credentials and region are required; S3Client throws if either is left null.
            credentials = clientConfig.a()
            httpFactory = y.c.c(clientConfig.b())
            region = clientConfig.d()
        },
        queryAfterDelay(request, duration)
    )
}
