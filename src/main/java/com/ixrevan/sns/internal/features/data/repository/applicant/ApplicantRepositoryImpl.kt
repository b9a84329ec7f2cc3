/*
 * Implements ApplicantRepository by forwarding each call to an ApplicantRemoteSource, keeping no
 * state besides that reference. Most methods return the remote result unchanged;
 * getPoaStepSettings alone converts its response into a PoaStepSettings model through map(). The
 * three MRTD methods share one remote call, submitMrtd, and differ only in which optional argument
 * they fill, passing null for the rest. Nothing here catches exceptions, so remote failures
 * propagate to the caller.
 */
package com.ixrevan.sns.internal.features.data.repository.applicant

import com.ixrevan.sns.internal.features.data.model.common.ApplicantInfoResult
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.data.model.common.IdentitySide
import com.ixrevan.sns.internal.features.data.model.common.MRTDError
import com.ixrevan.sns.internal.features.data.model.common.PoaStepSettings
import com.ixrevan.sns.internal.features.data.model.common.remote.CustomField
import com.ixrevan.sns.internal.features.data.model.common.remote.DocumentResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.DocumentUploadResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.EkycConfirmBody
import com.ixrevan.sns.internal.features.data.model.common.remote.EkycSubmitBody
import com.ixrevan.sns.internal.features.data.model.common.remote.SimpleResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.EkycSkipResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.EkycSubmitResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.QuestionnaireResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.VideoIdentApplyResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.map
import java.io.File
import java.io.InputStream

/**
 *  Applicant repository backed by the remote data source
 */
internal class ApplicantRepositoryImpl(
    val remote: ApplicantRemoteSource,
) : ApplicantRepository {

    /**
     * Hands the stream to the remote source unread, so when it is read and closed is left to that
     * source.
     */
    override suspend fun uploadDocumentStream(applicantId: String, country: String, stream: InputStream, identityType: String, side: IdentitySide, headers: Map<String, String>, idDocSetType: DocumentType): DocumentUploadResponse {
        return remote.uploadDocumentStream(applicantId, country, stream, identityType, side, headers, idDocSetType)
    }

    /**
     * Takes no applicant id, so which documents come back is decided by the remote source alone.
     */
    override suspend fun getDocuments(): List<DocumentResponse> {
        return remote.getDocuments()
    }

    override suspend fun getQuestionnaire(questionnaireId: String): QuestionnaireResponse {
        return remote.getQuestionnaire(questionnaireId)
    }

    /**
     * Unlike the stream variant, the remote call takes an eighth argument, which this method
     * always sets to null.
     */
    override suspend fun uploadDocumentFile(applicantId: String, country: String, file: File, identityType: String, side: IdentitySide, headers: Map<String, String>, idDocSetType: DocumentType): DocumentUploadResponse {
        return remote.uploadDocumentFile(applicantId, country, file, identityType, side, headers, idDocSetType, null)
    }

    /**
     * Returns Unit, so a caller learns of failure only through an exception from the remote call.
     */
    override suspend fun markImageProcessed(applicantId: String, imageId: Int) {
        remote.markImageProcessed(applicantId, imageId)
    }

    /**
     * unsetFields stays a List here; the remote source turns it into whatever form the request
     * needs.
     */
    override suspend fun updateApplicantFields(applicantId: String, fields: Map<String, Any>, unsetFields: List<String>): ApplicantInfoResult.ApplicantFieldsResult {
        return remote.updateApplicantFields(applicantId, fields, unsetFields)
    }

    override suspend fun updateApplicantInfo(applicantId: String, email: String, phone: String, customFields: List<CustomField>, unsetFields: List<String>): ApplicantInfoResult {
        return remote.updateApplicantInfo(applicantId, email, phone, customFields, unsetFields)
    }

    /**
     * The error's value is wrapped in a one-element list in the last slot, with the data and
     * session slots null.
     */
    override suspend fun submitMrtdCheck(imageId: String, country: String, idDocType: String, error: MRTDError): SimpleResponse {
        return remote.submitMrtd(imageId, country, idDocType, null, null, listOf(error.value))
    }

    /**
     * Fills only the data slot of submitMrtd; the session and error slots are null.
     */
    override suspend fun submitMrtdData(imageId: String, country: String, idDocType: String, data: List<String>): SimpleResponse {
        return remote.submitMrtd(imageId, country, idDocType, data, null, null)
    }

    /**
     * Fills only the session slot; the data and error slots are null.
     */
    override suspend fun submitKinegramSession(imageId: String, country: String, idDocType: String, kinegramSessionId: String): SimpleResponse {
        return remote.submitMrtd(imageId, country, idDocType, null, kinegramSessionId, null)
    }

    /**
     * Passes the raw bytes through and returns the untyped map the remote source produces.
     */
    override suspend fun uploadApplicantBytes(applicantId: String, data: ByteArray): Map<String, Any> {
        return remote.uploadApplicantBytes(applicantId, data)
    }

    override suspend fun applyVideoIdent(applicantId: String): VideoIdentApplyResponse {
        return remote.applyVideoIdent(applicantId)
    }

    override suspend fun confirmVideoIdent(applicantId: String): SimpleResponse {
        return remote.confirmVideoIdent(applicantId)
    }

    /**
     * The PoaStepSettingResponse never leaves this method; map() from the response package builds
     * the returned model.
     */
    override suspend fun getPoaStepSettings(poaStepSettingId: String): PoaStepSettings {
        val response = remote.getPoaStepSettings(poaStepSettingId)
        return response.map()
    }

    /**
     * The remote method has a different name, skipLocationInfoRequest, and, like the endpoint,
     * takes no applicant id.
     */
    override suspend fun skipLocationInfo(): SimpleResponse {
        return remote.skipLocationInfoRequest()
    }

    override suspend fun submitEkycData(
        applicantId: String,
        idDocSetType: String,
        data: EkycSubmitBody
    ): EkycSubmitResponse {
        // idDocSetType is a plain String here, unlike the DocumentType that the upload methods
        // take.
        return remote.submitEkycData(applicantId, idDocSetType, data)
    }

    override suspend fun confirmEkycData(
        applicantId: String,
        confirmationId: String,
        data: EkycConfirmBody
    ): EkycSubmitResponse {
        // confirmationId is passed through unchanged to pick which eKYC submission is confirmed.
        return remote.confirmEkycData(applicantId, confirmationId, data)
    }

    /**
     * Forwards only the applicant id; the skip call sends nothing else.
     */
    override suspend fun skipEkyc(applicantId: String): EkycSkipResponse {
        return remote.skipEkyc(applicantId)
    }

    /**
     * Returns the location info as an untyped map, so callers read keys without type checks.
     */
    override suspend fun getLocationInfo(applicantId: String): Map<String, Any> {
        return remote.getLocationInfo(applicantId)
    }
}
