/*
 * Declares two parameterless GET requests, one for branding and one for templates; each takes a
 * Continuation that receives an InboxState wrapping a JsonObject.
 */
package io.customer.messaginginapp.inbox.data;

import coroutines.Continuation;

import network.InboxState;

import http.GET;

import com.google.gson.JsonObject;

public interface InboxService {
    @GET("/api/v1/branding")
    Object fetchBranding(Continuation<? super InboxState<JsonObject>> continuation);

    @GET("/api/v1/templates")
    Object fetchTemplates(Continuation<? super InboxState<JsonObject>> continuation);
}
