package sdk.endpoints

/**
 * Une partition et ses endpoints.
 */
data class Partition(
    val id: String,
    val regionRegex: Regex,
    val partitionEndpoint: String,
    val isRegionalized: Boolean,
    val defaults: EndpointDefinition,
    val endpoints: Map<String, EndpointDefinition>
)
