package com.ralrevik.delivery.http.api;

/**
 * The rider API as the container serves it: one service for lookups of either name.
 */
public interface RiderService extends RiderApi {
}
