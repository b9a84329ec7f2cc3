package io.miniapp.core.openplatform.common.apis.data

import com.squareup.moshi.JsonClass

/**
 * The answer to a sign-in with a verifier. The caller only needs it to arrive: a reply without an
 * error means the user is signed in.
 */
@JsonClass(generateAdapter = true)
class VerifierDto
