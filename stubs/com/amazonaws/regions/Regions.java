/*
 * Stand-in for the AWS Android SDK's Regions; the S3 stand-in keeps objects on this machine's
 * stand-in server whatever the region.
 */
package com.amazonaws.regions;

public enum Regions {
    US_EAST_1
}
