/*
 * Maps the OAuth token endpoint's JSON reply onto fields: both tokens, their lifetime and the
 * signed-in user. Unknown keys are ignored and null fields are dropped when written.
 */
package com.elvalix.gradebook.network.model.post.oauth_token;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The OAuth token endpoint's reply: the tokens, their lifetime in seconds and the user.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenResponse {

    @JsonProperty("access_token")
    private String accessToken;
    @JsonProperty("refresh_token")
    private String refreshToken;
    /**
     * A count of seconds, not an absolute time. As a primitive long, a reply without "expires_in"
     * leaves it 0, and NON_NULL still writes that 0.
     */
    @JsonProperty("expires_in")
    private long expiresIn;
    @JsonProperty("user")
    private User user;

    public String getAccessToken() { return accessToken; }

    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }

    public String getRefreshToken() { return refreshToken; }

    public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }

    public long getExpiresIn() { return expiresIn; }

    public void setExpiresIn(long expiresIn) { this.expiresIn = expiresIn; }

    public User getUser() { return user; }

    public void setUser(User user) { this.user = user; }
}
