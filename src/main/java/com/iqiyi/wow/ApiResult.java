/*
 * Wraps the outcome of one HTTP call as either a Retrofit response or an error. It also carries
 * the response Type, which subscribers use to build an event of the right class.
 */
package com.iqiyi.wow;

import java.lang.reflect.Type;

import retrofit2.Response;

public final class ApiResult<T> {

  private final Response<T> response;
  private final Throwable error;
  Type type;

  private ApiResult(Response<T> response, Throwable error,Type type) {
    this.response = response;
    this.error = error;
    this.type = type;
  }

  public static <T> ApiResult<T> forError(Throwable error,Type type) {
    // The two factories keep exactly one of response and error non-null.
    if (error == null) {
      throw new NullPointerException("error == null");
    }
    return new ApiResult<>(null, error,type);
  }

  public static <T> ApiResult<T> forResponse(Response<T> response,Type type) {
    if (response == null) {
      throw new NullPointerException("response == null");
    }
    return new ApiResult<>(response, null,type);
  }


  public Response<T> getResponse() {
    return response;
  }

  public Type getType() {
    return type;
  }

  /**
   * The error for a failed request, or {@code null} if it succeeded.
   */
  public Throwable getError() {
    return error;
  }
}
