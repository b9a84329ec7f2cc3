package sdk.endpoints

import y.d

/**
 * Définition d'un endpoint.
 */
data class EndpointDefinition(
    val hostname: String? = null,
    val protocols: List<String> = emptyList(),
    val credentialScope: d? = null,
    val signatureVersions: List<String> = emptyList()
)
