/*
 * Declares the Retrofit endpoints that read and change an applicant and cover its follow-up steps:
 * applicant actions, identifier confirmation, agreements, e-signature, video identification,
 * location info and eKYC. Each method is a suspend function, so Retrofit runs the request as the
 * caller suspends and, for a body return type, throws on a non-success status instead of returning
 * a value. Paths with a leading slash resolve from the host root and ignore any path in the base
 * URL, while paths without one resolve under the base URL's path. Several flows pair a request or
 * submit call with a verify or confirm call that takes an extra id in its path.
 */
package com.ixrevan.sns.internal.features.data.repository.applicant

import com.ixrevan.sns.internal.features.data.model.common.ApplicantActionsBody
import com.ixrevan.sns.internal.features.data.model.common.QuestionnaireBody
import com.ixrevan.sns.internal.features.data.model.common.remote.AgreementBody
import com.ixrevan.sns.internal.features.data.model.common.remote.ApplicantUpdateBody
import com.ixrevan.sns.internal.features.data.model.common.remote.EkycConfirmBody
import com.ixrevan.sns.internal.features.data.model.common.remote.EkycSubmitBody
import com.ixrevan.sns.internal.features.data.model.common.remote.IdentifierCodeRequest
import com.ixrevan.sns.internal.features.data.model.common.remote.NfcBody
import com.ixrevan.sns.internal.features.data.model.common.remote.SimpleResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.VideoIdentLanguagesResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.ApplicantResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.EkycSkipResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.EkycSubmitResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.FixedInfoResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.IdentifierVerificationResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.PoaStepSettingResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.QuestionnaireResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.VideoIdentApplyResponse
import com.ixrevan.sns.internal.features.data.model.esign.ESignConfirmBody
import com.ixrevan.sns.internal.features.data.model.esign.ESignRequestBody
import com.ixrevan.sns.internal.features.data.model.esign.ESignSubmissionResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface ApplicantApi {

    /**
     * The {applicantId} segment is filled from the argument; this path has no leading slash, so it
     * hangs under the base URL's path.
     */
    @GET("resources/applicants/{applicantId}/one")
    suspend fun getApplicant(
        @Path("applicantId") applicantId: String
    ): ApplicantResponse

    /**
     * With its leading slash, this path resolves from the host root, unlike getApplicant above.
     */
    @PATCH("/resources/applicantActions")
    suspend fun applyApplicantActions(
        @Body data: ApplicantActionsBody
    ): QuestionnaireResponse

    /**
     * The body is a prebuilt okhttp3 RequestBody, so no converter serialises it and the caller
     * chooses its content and content type; the reply is typed Any, so callers must inspect it
     * themselves.
     */
    @PATCH("resources/applicants")
    suspend fun updateApplicantAndLanguage(@Body applicantAndLanguage: RequestBody): Any

    /**
     * Takes no arguments; the '-' segment is a fixed part of the path.
     */
    @GET("resources/videoIdent/-/availableLanguages")
    suspend fun getAvailableVideoLanguages(): VideoIdentLanguagesResponse

    @POST("/resources/sdk/applicant/questionnaires")
    suspend fun submitQuestionnaires(
        @Body request: QuestionnaireBody
    ): QuestionnaireResponse

    @POST("/resources/sdk/applicant/nfc")
    suspend fun submitNfc(
        @Body request: NfcBody
    ): SimpleResponse

    /**
     * The id is inserted inside the '-;id=' segment instead of forming a path segment of its own.
     */
    @GET("/resources/questionnaires/-;id={questionnaireId}/one")
    suspend fun getQuestionnaire(
        @Path("questionnaireId") questionnaireId: String
    ): QuestionnaireResponse

    /**
     * unsetFields is a single non-null String, so the query parameter is always sent and carries
     * every field name at once.
     */
    @PATCH("/resources/applicants")
    suspend fun updateApplicant(
        @Body data: ApplicantUpdateBody,
        @Query("unsetFields") unsetFields: String
    ): ApplicantResponse

    @POST("resources/applicants/{applicantId}/identifierConfirmation/-/request")
    suspend fun requestIdentifierConfirmation(
        @Path("applicantId") applicantId: String,
        @Body data: IdentifierCodeRequest
    ): IdentifierVerificationResponse

    /**
     * The code is sent as a query parameter on a POST with no body, and the verificationId segment
     * selects which confirmation it checks.
     */
    @POST("resources/applicants/{applicantId}/identifierConfirmation/{verificationId}/verify")
    suspend fun verifyIdentifierConfirmation(
        @Path("applicantId") applicantId: String,
        @Path("verificationId") verificationId: String,
        @Query("code") code: String,
    ): IdentifierVerificationResponse

    @POST("resources/applicantActions/{actionId}/identifierConfirmation/-/request")
    suspend fun requestActionIdentifierConfirmation(
        @Path("actionId") actionId: String,
        @Body requestCode: IdentifierCodeRequest
    ): IdentifierVerificationResponse

    /**
     * The Kotlin parameter is named applicantId but fills the {actionId} segment, so callers must
     * pass an action id here.
     */
    @POST("resources/applicantActions/{actionId}/identifierConfirmation/{verificationId}/verify")
    suspend fun verifyActionIdentifierConfirmation(
        @Path("actionId") applicantId: String,
        @Path("verificationId") verificationId: String,
        @Query("code") code: String,
    ): IdentifierVerificationResponse

    /**
     * Posts the same AgreementBody as submitApplicantAgreement, but under an applicant action
     * instead of an applicant.
     */
    @POST("resources/applicantActions/{actionId}/agreement")
    suspend fun submitActionAgreement(
        @Path("actionId") actionId: String,
        @Body agreement: AgreementBody
    ): ApplicantResponse

    @POST("resources/applicants/{applicantId}/agreement")
    suspend fun submitApplicantAgreement(
        @Path("applicantId") applicantId: String,
        @Body agreement: AgreementBody
    ): ApplicantResponse

    /**
     * Sends no body; only the applicant id in the path selects what is set to pending.
     */
    @POST("/resources/applicants/{applicantId}/status/pending")
    suspend fun setPendingStatus(
        @Path("applicantId") applicantId: String
    ): SimpleResponse

    /**
     * The action-level counterpart of setPendingStatus returns an ApplicantResponse rather than a
     * SimpleResponse.
     */
    @POST("/resources/applicantActions/{actionId}/review/status/pending")
    suspend fun setActionReviewPending(
        @Path("actionId") actionId: String
    ): ApplicantResponse

    /**
     * initESign, requestESignSubmission and confirmESignSubmission all return
     * ESignSubmissionResponse; of the three, only init sends no body.
     */
    @POST("/resources/applicants/{applicantId}/esign/request")
    suspend fun requestESignSubmission(
        @Path("applicantId") applicantId: String,
        @Body request: ESignRequestBody
    ): ESignSubmissionResponse

    @POST("/resources/applicants/{applicantId}/esign/confirm")
    suspend fun confirmESignSubmission(
        @Path("applicantId") applicantId: String,
        @Body request: ESignConfirmBody
    ): ESignSubmissionResponse

    @POST("/resources/videoIdent/applicant/{applicantId}/apply")
    suspend fun applyVideoIdent(
        @Path("applicantId") applicantId: String
    ): VideoIdentApplyResponse

    @POST("/resources/videoIdent/applicant/{applicantId}/confirm")
    suspend fun confirmVideoIdent(
        @Path("applicantId") applicantId: String
    ): SimpleResponse

    @GET("/resources/sdk/poaStepSettings/{poaStepSettingId}")
    suspend fun getPoaStepSettings(
        @Path("poaStepSettingId") poaStepSettingId: String
    ): PoaStepSettingResponse

    @POST("/resources/applicants/{applicantId}/esign/init")
    suspend fun initESign(
        @Path("applicantId") applicantId: String,
    ): ESignSubmissionResponse

    /**
     * Like updateApplicantAndLanguage this takes a raw RequestBody, but the applicant id goes in
     * the path and unsetFields in the query.
     */
    @PATCH("/resources/applicants/{applicantId}/fixedInfo")
    suspend fun updateFixedInfo(
        @Path("applicantId") applicantId: String,
        @Body data: RequestBody,
        @Query("unsetFields") unsetFields: String
    ): FixedInfoResponse

    /**
     * The reply is parsed into a Map<String, Any> rather than a model class, so key names and
     * value types are not checked here.
     */
    @POST("/resources/applicants/{applicantId}/info/location")
    suspend fun updateLocationInfo(
        @Path("applicantId") applicantId: String,
        @Body data: RequestBody
    ): Map<String, Any>

    /**
     * Takes no applicant id, so nothing in the request itself selects an applicant.
     */
    @POST("/resources/applicants/info/location/skip")
    suspend fun skipLocationInfo(): SimpleResponse

    /**
     * idDocSetType goes in the query string while the eKYC payload is the JSON body.
     */
    @POST("resources/applicants/{applicantId}/ekyc/submit")
    suspend fun submitEkyc(
        @Path("applicantId") applicantId: String,
        @Query("idDocSetType") idDocSetType: String,
        @Body data: EkycSubmitBody
    ): EkycSubmitResponse

    /**
     * confirmationId picks which eKYC submission is confirmed; the reply type matches submitEkyc.
     */
    @POST("resources/applicants/{applicantId}/ekyc/confirm/{confirmationId}")
    suspend fun confirmEkyc(
        @Path("applicantId") applicantId: String,
        @Path("confirmationId") confirmationId: String,
        @Body data: EkycConfirmBody
    ): EkycSubmitResponse

    /**
     * Sends no body; the applicant id in the path is the only input.
     */
    @POST("resources/applicants/{applicantId}/ekyc/skip")
    suspend fun skipEkyc(
        @Path("applicantId") applicantId: String,
    ): EkycSkipResponse
}
