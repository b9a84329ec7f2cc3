/*
 * Resolves a region by passing it with the shared partition list to z.c.f, returning the non-null
 * y.a_2 or throwing h.c naming the region.
 */
package app.aws;

import kotlin.coroutines.Continuation;

public final class RegionEndpointResolver implements y.b_2 {
    @Override
    public Object resolve(String id, String region, Continuation continuation) {
        y.a_2 endpoint = z.c.f(AwsEndpointPartitions.getPartitions(), region);
        if (endpoint != null) {
            return endpoint;
        } else {
            throw new h.c("unable to resolve endpoint for region: " + region);
        }
    }
}
