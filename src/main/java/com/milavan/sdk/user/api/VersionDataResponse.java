package com.milavan.sdk.user.api;

/** The answer of the app version check (CheckVersionParam). */
public class VersionDataResponse {
}
