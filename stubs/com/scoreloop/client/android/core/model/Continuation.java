/*
 * Stand-in for Scoreloop (an online leaderboard and sign-in service that is gone): the answer
 * of an asynchronous request. See the README.
 */
package com.scoreloop.client.android.core.model;

public interface Continuation<T> {

	void withValue(T value, Exception error);

}
