/*
 * Declares the Retrofit calls for fetching a consent policy with arbitrary query parameters,
 * posting a consent selection as a request body, and fetching ad data for an app key.
 */
package com.sg.norvivel.datalayers.retrofit;

import com.common.module.model.AdDataResponse;
import com.common.module.model.Consent;
import com.common.module.model.ConsentResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiInterface {
	@GET("/consent/privacy-policy")
	Call<Consent> getConsent(@QueryMap HashMap<String, Object> data);

	/**
	 * Unlike the two paths starting with a slash, this one has no leading slash, so Retrofit
	 * resolves it against the base URL's path rather than the host root.
	 */
	@POST("consent/policy-button")
	Call<ConsentResponse> postSelection(@Body HashMap<String, Object> data);

	@GET("/app/getAds")
	Call<AdDataResponse> getServerAdsUsingAppKey(@Query("appKey") String appKey);



}
