/*
 * OkHttp interceptor that merges fixed extras into each request before passing it down the chain.
 * intercept first adds headers on top of the request's own headers, then appends query parameters
 * to the URL. For POST requests it rebuilds a form or multipart body with the configured fields
 * placed ahead of the original ones. Every step goes through one Request.Builder, so each step
 * keeps the changes of the earlier ones.
 */
package com.iqiyi.wow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Adds configured query parameters, headers and form parameters to outgoing requests.
 */
public class ParamInterceptor implements Interceptor {
    private Map<String, String> queryParams;
    private Map<String, String> formParams;
    private Map<String, String> headers;
    /**
     * Raw header lines such as "Name: value", passed to Headers.Builder.add, which splits them at
     * the colon.
     */
    private List<String> headerList;

    private ParamInterceptor() {
        this.queryParams = new HashMap();
        this.formParams = new HashMap();
        this.headers = new HashMap();
        this.headerList = new ArrayList();
    }

    /**
     * Adds every entry to the URL and returns a request built from requestBuilder with that URL;
     * an empty map yields null, which is why intercept only calls it with a non-empty map.
     */
    private Request applyQueryParams(HttpUrl.Builder urlBuilder, Request.Builder requestBuilder, Map<String, String> queryParams) {
        if (queryParams.size() > 0) {
            Iterator entryIterator = queryParams.entrySet().iterator();

            while (entryIterator.hasNext()) {
                Map.Entry entry = (Map.Entry) entryIterator.next();
                urlBuilder.addQueryParameter((String) entry.getKey(), (String) entry.getValue());
            }

            requestBuilder.url(urlBuilder.build());
            return requestBuilder.build();
        } else {
            return null;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        // Starting from the request's own headers means added entries sit alongside existing ones,
        // and a repeated name is kept twice rather than replaced.
        Headers.Builder headersBuilder = request.headers().newBuilder();
        Iterator iterator;
        if (this.headers.size() > 0) {
            iterator = this.headers.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                headersBuilder.add((String) entry.getKey(), (String) entry.getValue());
            }
        }

        if (this.headerList.size() > 0) {
            iterator = this.headerList.iterator();

            while (iterator.hasNext()) {
                String headerLine = (String) iterator.next();
                headersBuilder.add(headerLine);
            }

            // The merged headers are set only inside this branch, so they reach the request only
            // when headerList holds at least one line.
            requestBuilder.headers(headersBuilder.build());
        }

        if (this.queryParams.size() > 0) {
            // The returned request already carries the headers set above, since it is built from
            // the same requestBuilder.
            request = this.applyQueryParams(request.url().newBuilder(), requestBuilder, this.queryParams);
        }

        // Bodies are rewritten only for POST; other methods and other body types pass through with
        // their original body.
        if (this.formParams != null && this.formParams.size() > 0 && request.method().equals("POST")) {
            RequestBody newBody;
            if (request.body() instanceof FormBody) {
                // Configured fields go first and the original fields after, e.g. configured a=1
                // with body b=2 gives a=1&b=2.
                FormBody.Builder formBuilder = new FormBody.Builder();
                if (this.formParams.size() > 0) {
                    Iterator paramIterator = this.formParams.entrySet().iterator();

                    while (paramIterator.hasNext()) {
                        Map.Entry param = (Map.Entry) paramIterator.next();
                        formBuilder.add((String) param.getKey(), (String) param.getValue());
                    }
                }

                FormBody originalBody = (FormBody) request.body();
                int fieldCount = originalBody.size();
                if (fieldCount > 0) {
                    for (int part = 0; part < fieldCount; ++part) {
                        formBuilder.add(originalBody.name(part), originalBody.value(part));
                    }
                }

                newBody = formBuilder.build();
                // requestBuilder still holds the URL with the query parameters, so the rebuilt
                // request keeps them.
                requestBuilder.post(newBody);
                request = requestBuilder.build();
            } else if (request.body() instanceof MultipartBody) {
                // The rebuilt body is always multipart/form-data, whatever type the original
                // multipart body had, and it gets a new boundary.
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                Iterator paramIterator = this.formParams.entrySet().iterator();

                List parts;
                while (paramIterator.hasNext()) {
                    Map.Entry formParam = (Map.Entry) paramIterator.next();
                    multipartBuilder.addFormDataPart((String) formParam.getKey(), (String) formParam.getValue());
                }

                parts = ((MultipartBody) request.body()).parts();
                if (parts != null && parts.size() > 0) {
                    paramIterator = parts.iterator();

                    while (paramIterator.hasNext()) {
                        MultipartBody.Part existingPart = (MultipartBody.Part) paramIterator.next();
                        multipartBuilder.addPart(existingPart);
                    }
                }

                newBody = multipartBuilder.build();
                requestBuilder.post(newBody);
                request = requestBuilder.build();
            }
        }

        return chain.proceed(request);
    }

    public static class Builder {
        ParamInterceptor interceptor;

        public Builder() {
            this.interceptor = new ParamInterceptor();
        }

        /**
         * Puts into the map, so a repeated key keeps the last value.
         */
        public Builder addQueryParam(String key, String value) {
            this.interceptor.queryParams.put(key, value);
            return this;
        }

        /**
         * Returns the same instance each time, so params added after build still affect it.
         */
        public ParamInterceptor build() {
            return this.interceptor;
        }
    }
}
