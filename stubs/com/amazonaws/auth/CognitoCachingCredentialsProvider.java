/*
 * Stand-in for the AWS Android SDK's Cognito credentials: Cognito cannot be reached here, and the
 * S3 stand-in that takes these needs no credentials.
 */
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider {

    public CognitoCachingCredentialsProvider(Context context, String accountId, String identityPoolId,
                                             String unauthRoleArn, String authRoleArn, Regions region) {
    }
}
