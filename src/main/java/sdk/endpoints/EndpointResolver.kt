/*
 * Resolves a region to an endpoint across partitions. resolveEndpoint picks the first partition
 * whose endpoint map or region regex accepts the region, and otherwise the first partition.
 * resolveInPartition looks up that region's definition. toResolvedEndpoint merges it over the
 * partition defaults, fills in the hostname template and picks a scheme. Values missing from both
 * definitions fall back to https and, for signing, to the requested region.
 */
package sdk.endpoints

import c1.k_2
import c1.r_2
import y.d

private val defaultSchemes = listOf("https", "http")
private val defaultProtocols = listOf("v4")

/** Retourne true si [partition] contient [region]. */
fun hasEndpoint(partition: Partition, region: String): Boolean {
    val exact = partition.endpoints.containsKey(region)
    // An exact key match is checked first, and the regex is tried next, so a region absent from
    // the map can still belong to the partition.
    return exact || partition.regionRegex.matches(region)
}

private fun resolveDefinition(partition: Partition, region: String): EndpointDefinition {
    val byKey = when {
        partition.endpoints.containsKey(region) -> partition.endpoints[region]
        // A non-regionalized partition serves unlisted regions from its partitionEndpoint entry;
        // if that key is absent too, the result is null.
        !partition.isRegionalized -> partition.endpoints[partition.partitionEndpoint]
        else -> null
    }
    // With no definition, an empty one is used, leaving every field to the partition defaults in
    // the merge.
    return byKey ?: EndpointDefinition()
}

/** Premier des [candidates] présent dans [protocols], sinon [fallback]. */
private fun selectProtocol(protocols: List<String>, candidates: List<String>, fallback: String): String {
    if (protocols.isEmpty()) return fallback
    // Candidate order sets the priority: with protocols ["http", "https"] and candidates ["https",
    // "http"], the result is "https".
    return candidates.firstNotNullOfOrNull { candidate ->
        protocols.firstOrNull { it == candidate }
    } ?: fallback
}

/** Les valeurs de [primary] l'emportent, celles de [secondary] servent de repli. */
private fun mergeDefinitions(primary: EndpointDefinition, secondary: EndpointDefinition): EndpointDefinition {
    val hostname = primary.hostname ?: secondary.hostname
    val protocols = primary.protocols.ifEmpty { secondary.protocols }
    // Region and signing name are merged one by one, so primary may supply one and secondary the
    // other; d is built even when both are null.
    val region = primary.credentialScope?.a() ?: secondary.credentialScope?.a()
    val signingName = primary.credentialScope?.b() ?: secondary.credentialScope?.b()
    val sigVersions = primary.signatureVersions.ifEmpty { secondary.signatureVersions }
    return EndpointDefinition(
        hostname = hostname,
        protocols = protocols,
        credentialScope = d(region, signingName),
        signatureVersions = sigVersions
    )
}

fun toResolvedEndpoint(primary: EndpointDefinition, region: String, secondary: EndpointDefinition): y.a_2 {
    val merged = mergeDefinitions(primary, secondary)
    val hostnameTemplate = merged.hostname
        ?: error("EndpointDefinition.hostname cannot be null at this point")
    // For example, "svc.{region}.host" with region "eu-1" becomes "svc.eu-1.host".
    val hostname = hostnameTemplate.replace("{region}", region)
    val scheme = selectProtocol(merged.protocols, defaultSchemes, "https")
    val uri = r_2(k_2.c.d(scheme), hostname)
    val signingName = merged.credentialScope?.b()
    // The requested region, not a substituted partition endpoint, is the fallback for signing.
    val signingRegion = merged.credentialScope?.a() ?: region
    return y.a_2(
        e1.a_2(uri),
        d(signingRegion, signingName)
    )
}

fun resolveEndpoint(partitions: List<Partition>, region: String): y.a_2? {
    if (partitions.isEmpty()) return null
    // With no match the first partition is used anyway, so a non-empty list always yields a
    // result.
    val partition = partitions.firstOrNull { hasEndpoint(it, region) } ?: partitions[0]
    return resolveInPartition(partition, region)
}

fun resolveInPartition(partition: Partition, region: String): y.a_2 {
    // An empty region switches only the lookup key to the partition endpoint; the empty region
    // still goes to toResolvedEndpoint, so {region} is replaced with nothing.
    val targetRegion =
        if (region.isEmpty() && partition.partitionEndpoint.isNotEmpty()) {
            partition.partitionEndpoint
        } else {
            region
        }
    val primary = resolveDefinition(partition, targetRegion)
    return toResolvedEndpoint(primary, region, partition.defaults)
}
