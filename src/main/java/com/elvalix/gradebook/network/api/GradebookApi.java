/*
 * Retrofit interface listing the app's gradebook HTTP calls. No method has a path in its
 * annotation; each takes its target through @Url, so the caller builds every URL and Retrofit
 * resolves relative ones against the base URL it was created with. Requests carry form fields, a
 * @Body serialized by the configured converter, or nothing beyond the URL.
 */
package com.elvalix.gradebook.network.api;

import com.elvalix.gradebook.network.model.AmazonS3DataModel;
import com.elvalix.gradebook.network.model.Comment;
import com.elvalix.gradebook.network.model.EvidenceResponse;
import com.elvalix.gradebook.network.model.OfflineRecordResponse;
import com.elvalix.gradebook.network.model.RubricAssignmentModel;
import com.elvalix.gradebook.network.model.submission.GradeSubmission;
import com.elvalix.gradebook.network.model.get.classrooms_list.Classroom;
import com.elvalix.gradebook.network.model.get.grade_scheme.GradeScheme;
import com.elvalix.gradebook.network.model.get.rubric_criteria_list.Rubric;
import com.elvalix.gradebook.network.model.get.user_assignment_attempt_detail.AssignmentAttemptDetail;
import com.elvalix.gradebook.network.model.get.user_assignment_attempt_detail.Score_;
import com.elvalix.gradebook.network.model.get.user_site_permissions.UserSitePermissions;
import com.elvalix.gradebook.network.model.get.users_assignment_attempts_summary_list.UsersAttemptsSummary;
import com.elvalix.gradebook.network.model.post.oauth_token.TokenResponse;
import com.elvalix.gradebook.rest.model.CookieModel;
import com.elvalix.gradebook.rest.model.GradebookHeaderModel;
import com.elvalix.gradebook.rest.model.GradebookScoreModel;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * The API interface for gradebook
 */
public interface GradebookApi {

    /**
     * Form-encoded refresh-token request; grantType is sent as given, so the caller supplies the
     * grant type string.
     */
    @FormUrlEncoded
    @POST
    Call<TokenResponse> refreshAccessToken(
            @Url String url,
            @Field("client_id") String clientId,
            @Field("grant_type") String grantType,
            @Field("refresh_token") String currentRefreshToken);

    /**
     * Exchanges an authorization code for tokens, sending client id, secret, code, grant type and
     * redirect URI as form fields.
     */
    @FormUrlEncoded
    @POST
    Call<TokenResponse> exchangeAuthCode(
            @Url String url,
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret,
            @Field("code") String code,
            @Field("grant_type") String grantType,
            @Field("redirect_uri") String redirectUri);

    @GET
    Call<UserSitePermissions> getSitePermissions(@Url String url);

    /**
     * Methods returning Observable are reactive streams, while Call methods are run directly by the caller.
     */
    @GET
    Observable<List<Classroom>> getClassrooms(@Url String url);

    @GET
    Observable<GradeScheme> getGradeScheme(@Url String url);

    @GET
    Observable<Rubric> getRubric(@Url String url);

    @GET
    Observable<AssignmentAttemptDetail> getAttemptDetail(@Url String url);

    @GET
    Observable<List<UsersAttemptsSummary>> getAttemptsSummary(@Url String url);

    @GET
    Observable<List<GradeScheme>> getGradeSchemes(@Url String url);

    @GET
    Observable<List<GradebookScoreModel>> getGradebookScores(@Url String url);

    @GET
    Observable<List<CookieModel>> getGradebookItems(@Url String url);

    @GET
    Observable<GradebookHeaderModel> getGradebookHeader(@Url String url);

    /**
     * PUT whose body is the whole GradeSubmission, turned into the request body by Retrofit's
     * converter.
     */
    @PUT
    Observable<Object> updateAttempt(
            @Url String url,
            @Body GradeSubmission gradeSubmission);

    /**
     * Each entry of scores becomes its own form field next to the fixed ones. Retrofit rejects a
     * null key or value in that map, while a null classId is simply left out.
     */
    @FormUrlEncoded
    @POST
    Observable<Object> submitGrade(
            @Url String url,
            @Field("uid") String userId,
            @Field("score") String score,
            @FieldMap HashMap<String, Double> scores,
            @Field("aid") String componentId,
            @Field("asid") String answerSetId,
            @Field("classroom_nid") Integer classId);

    @FormUrlEncoded
    @POST
    Observable<Comment> postComment(
            @Url String url,
            @Field("body") String body,
            @Field("audios") String audios
    );

    @FormUrlEncoded
    @POST
    Observable<Comment> postThreadComment(
            @Url String url,
            @Field("body") String body,
            @Field("audios") String audios
    );

    /**
     * Form post of one files field holding the file descriptions as a single string.
     */
    @FormUrlEncoded
    @POST
    Observable<EvidenceResponse> postEvidence(
            @Url String url,
            @Field("files") String fileDescriptions);

    /**
     * Sends the base64 text as one form field named files[0].
     */
    @FormUrlEncoded
    @POST
    Observable<Object> uploadFile(
            @Url String url,
            @Field("files[0]") String base64Content);

    @GET
    Observable<List<Comment>> getComments(@Url String url);

    @GET
    Observable<EvidenceResponse> getEvidence(@Url String url);

    /**
     * Object result: the body is not mapped to a model class and arrives in whatever untyped form
     * the converter produces.
     */
    @GET
    Observable<Object> getStatus(@Url String url);

    @DELETE
    Observable<Object> deleteResource(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<Object> resetAttempt(
            @Url String url,
            @Field("uid") long uid,
            @Field("asid") int attemptId
    );

    /**
     * Long uid and a string value sent as form fields.
     */
    @FormUrlEncoded
    @POST
    Observable<Object> postUserValue(
            @Url String url,
            @Field("uid") long userId,
            @Field("value") String value);

    @GET
    Observable<RubricAssignmentModel> getRubricAssignment(@Url String url);

    /**
     * Adds a fixed Content-Type header to this GET.
     */
    @GET
    @Headers("Content-Type:text/json")
    Observable<AmazonS3DataModel> getUploadCredentials(@Url String url);

    @GET
    Observable<List<Comment>> getThreadComments(@Url String url);

    /**
     * POST with no body or fields, so all input travels in the URL.
     */
    @POST
    Observable<Object> triggerAction(@Url String url);

    @DELETE
    Observable<Object> deleteEntry(@Url String url);

    @GET
    Observable<OfflineRecordResponse> getOfflineRecord(@Url String url);

    @GET
    Observable<Object> getPayload(@Url String url);

    /**
     * Form post with a single action field.
     */
    @FormUrlEncoded
    @POST
    Observable<Object> postAction(@Url String url, @Field("action") String action);

    /**
     * Posts a Score_ object as the body, serialized by the converter.
     */
    @POST
    Observable<Object> postScore(@Url String url, @Body Score_ body);
}
