/*
 * Adapts requests from the com.velreren.net.adapter API to the org.velreren.net Request framework,
 * so callers depend only on the adapter types. Each public entry point first builds a framework
 * Request through toRequest, which uses the helper converters for method, body, parser and DNS
 * policy. sendRequest runs it asynchronously and stores the converted Request on the HttpRequest,
 * which is what cancel later reads. execute runs it synchronously and wraps the framework Response
 * in an HttpResponse. Follow-up info is copied back onto the HttpRequest after a synchronous call,
 * or inside each wrapped callback before the caller's callback runs.
 */
package org.velreren.baseline.adapter;

import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.HttpResponse;
import com.velreren.net.adapter.IDnsPolicy;
import com.velreren.net.adapter.INetworkCallback;
import com.velreren.net.adapter.INetworkOperator;
import com.velreren.net.adapter.IResponseParser;
import com.velreren.net.adapter.MultiHeadersNetworkCallback;
import com.velreren.net.adapter.PostBody;
import com.velreren.net.adapter.entity.MultiPartEntity;
import com.velreren.net.adapter.parser.StringResponseParser;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.velreren.net.Request;
import org.velreren.net.Response;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.callback.MultiHeadersHttpCallback;
import org.velreren.net.convert.IResponseConvert;
import org.velreren.net.convert.StringResponseConvert;
import org.velreren.net.dns.BaseDnsPolicy;
import org.velreren.net.dns.DnsPolicy;
import org.velreren.net.entity.FormBody;
import org.velreren.net.entity.IBody;
import org.velreren.net.entity.JsonBody;
import org.velreren.net.entity.StringBody;
import org.velreren.net.exception.HttpException;
import org.velreren.net.multipart.MultipartBody;

/**
 * 屏蔽框架差异，让使用方可独立于框架
 */
public class QYNetworkOperator implements INetworkOperator {

    @Override
    public <T> void sendRequest(HttpRequest<T> request) {
        Request<T> convertedReq = toRequest(request);
        // 用于cancel
        request.setConvertRequest(convertedReq);
        // toHttpCallback returns null when the HttpRequest has no network callback, so the
        // framework receives a null callback in that case.
        convertedReq.sendRequest(toHttpCallback(request, convertedReq, request.getNetworkCallback()));
    }

    @Override
    public <T> HttpResponse<T> execute(HttpRequest<T> request) {
        Request<T> convertedReq = toRequest(request);
        // This blocks until the response arrives; follow-up info is read only afterwards so that
        // the caller sees the final value on its own HttpRequest.
        Response<T> response = convertedReq.execute();
        request.setFollowUpInfo(convertedReq.getFollowUpInfo());
        return toHttpResponse(response);
    }

    @Override
    public <T> void cancel(HttpRequest<T> request) {
        // execute never calls setConvertRequest, so only requests started through sendRequest can
        // be cancelled here; a stored object of any other type is ignored.
        if (request.getConvertRequest() != null && request.getConvertRequest() instanceof Request) {
            ((Request<T>) request.getConvertRequest()).cancel();
        }
    }

    <T> HttpResponse<T> toHttpResponse(Response<T> response) {
        // Response headers are taken from the cache entry, so multiHeaders is null whenever the
        // response has no cacheEntry.
        return new HttpResponse.Builder<T>()
                .result(response.result)
                .statusCode(response.statusCode)
                .contentLength(response.contentLength)
                .exception(response.error)
                .finalUrl(response.finalUrl)
                .multiHeaders(response.cacheEntry == null ? null : response.cacheEntry.multiHeaders)
                .build();
    }

    Request.Method toRequestMethod(HttpRequest.Method httpReqMethod) {
        // Switching on a null method throws NullPointerException.
        switch (httpReqMethod) {
            case GET:
                return Request.Method.GET;

            case POST:
                return Request.Method.POST;

            case PUT:
                return Request.Method.PUT;

            case DELETE:
                return Request.Method.DELETE;

            case HEAD:
                return Request.Method.HEAD;
        }

        // Any method constant without a case above falls back to GET.
        return Request.Method.GET;
    }

    <T> Request<T> toRequest(HttpRequest<T> httpRequest) {
        // toBody can throw UnsupportedOperationException when the body type and the payload's Java
        // type do not match, which aborts the build before any network call.
        Request.Builder<T> builder = new Request.Builder<T>()
                .url(httpRequest.getUrl())
                .method(toRequestMethod(httpRequest.getMethod()))
                .timeOut(httpRequest.getConnectTimeout(), httpRequest.getReadTimeout(), httpRequest.getWriteTimeout())
                .maxRetry(httpRequest.getRetryTime())
                .setBody(toBody(httpRequest.getBody()))
                .setParams(httpRequest.getParams())
                .setHeaders(httpRequest.getHeaders())
                .parser(toResponseConvert(httpRequest.getResponseParser()))
                .retryOnSslError(httpRequest.isRetryOnSslError())
                .setDnsPolicy(toDnsPolicy(httpRequest.getDnsPolicy()));
        // Each flag calls a builder switch in only one direction; the opposite setting is left to
        // the builder's default.
        if (!httpRequest.isAutoAddCommonParams()) {
            builder.disableAutoAddParams();
        }
        if (httpRequest.isAutoAddNetSecParams()) {
            builder.autoAddNetSecurityParams();
        }
        if (httpRequest.isCallBackOnWorkThread()) {
            builder.callBackOnWorkThread();
        }
        return builder.build(httpRequest.getGenericType());
    }


    /**
     * The adapter policy is wrapped so that hostname lookups are delegated to it; a null policy
     * gives the builder null instead.
     */
    DnsPolicy toDnsPolicy(final IDnsPolicy dnsPolicy) {
        if (dnsPolicy != null) {
            return new BaseDnsPolicy() {
                @Override
                public List<InetAddress> getIpAddressListByHostName(String hostname) {
                    return dnsPolicy.getIpAddressListByHostName(hostname);
                }
            };
        }
        return null;
    }

    <T> IHttpCallback<T> toHttpCallback(final HttpRequest request, final Request netRequest, final INetworkCallback<T> callback) {
        // A null callback yields a null framework callback.
        if (callback == null) {
            return null;
        }
        // The multi-header variant also passes the response header map through; both variants copy
        // follow-up info before delegating, so the caller's callback can read it from the request.
        if (callback instanceof MultiHeadersNetworkCallback) {
            return new MultiHeadersHttpCallback<T>() {
                @Override
                public void onResponse(T response, Map<String, List<String>> multiHeaders) {
                    request.setFollowUpInfo(netRequest.getFollowUpInfo());
                    ((MultiHeadersNetworkCallback) callback).onResponse(response, multiHeaders);
                }

                @Override
                public void onErrorResponse(HttpException error) {
                    request.setFollowUpInfo(netRequest.getFollowUpInfo());
                    callback.onErrorResponse(error);
                }
            };
        } else {
            return new IHttpCallback<T>() {
                @Override
                public void onResponse(T result) {
                    request.setFollowUpInfo(netRequest.getFollowUpInfo());
                    callback.onResponse(result);
                }

                @Override
                public void onErrorResponse(HttpException httpException) {
                    request.setFollowUpInfo(netRequest.getFollowUpInfo());
                    callback.onErrorResponse(httpException);
                }
            };
        }

    }

    <T> IResponseConvert<T> toResponseConvert(final IResponseParser<T> parser) {
        // A null parser gives the builder a null converter.
        if (parser == null) {
            return null;
        }
        // String parsers get a StringResponseConvert so that both the byte and the String
        // conversion paths reach the parser; any non-IOException is wrapped in an IOException to
        // fit the declared throws clause.
        if (parser instanceof StringResponseParser) {
            return new StringResponseConvert<T>() {
                @Override
                public T convert(byte[] data, String encoding) throws IOException {
                    try {
                        return parser.parse(data, encoding);
                    } catch (IOException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }

                @Override
                public T convert(String str, String encoding) throws IOException {
                    try {
                        return ((StringResponseParser<T>) parser).parse(str, encoding);
                    } catch (IOException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
            };
        }
        // For other parsers, any non-null parsed result counts as success data.
        return new IResponseConvert<T>() {
            @Override
            public T convert(byte[] data, String encoding) throws Exception {
                return parser.parse(data, encoding);
            }


            @Override
            public boolean isSuccessData(T data) {
                return data != null;
            }
        };
    }

    IBody toBody(PostBody postBody) {
        // A null PostBody or a null payload means the request is built without a body.
        if (postBody != null && postBody.getBody() != null) {
            Object body = postBody.getBody();
            IBody iBody;
            // The declared body type must match the payload's runtime type; for example, JSON_BODY
            // with a Map payload matches no branch and reaches the exception.
            PostBody.BodyType bodyType = postBody.getBodyType();
            // try to adapt
            if (bodyType == PostBody.BodyType.STRING_BODY && body instanceof String) {
                iBody = new StringBody((String) body);
            } else if (bodyType == PostBody.BodyType.JSON_BODY && body instanceof String) {
                iBody = new JsonBody((String) body);
            } else if (bodyType == PostBody.BodyType.FORM_BODY && body instanceof Map) {
                iBody = new FormBody((Map<String, String>) body);
            } else if (bodyType == PostBody.BodyType.BYTE_ARRAY_BODY && body instanceof byte[]) {
                iBody = toByteArrayBody((byte[]) body);
            } else if (bodyType == PostBody.BodyType.POST_FILE_BODY && body instanceof MultiPartEntity) {
                iBody = toMultiPartBody((MultiPartEntity) body);
            } else {
                throw new UnsupportedOperationException("Unknown body");
            }
            // The content type is adjusted only after the concrete body exists, because
            // applyContentType compares against that body's own content type.
            applyContentType(postBody, iBody);
            return iBody;
        }
        return null;
    }

    /**
     * File parts are added before text parts, and a null file list or text map is skipped.
     */
    IBody toMultiPartBody(MultiPartEntity multiPartEntity) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (multiPartEntity.getFileList() != null) {
            for (MultiPartEntity.FileInfo fileInfo : multiPartEntity.getFileList()) {
                builder.addFilePart(fileInfo.getFileKey(), fileInfo.getFileName(), fileInfo.getFile());
            }
        }
        if (multiPartEntity.getTextMap() != null) {
            for (String key : multiPartEntity.getTextMap().keySet()) {
                builder.addTextPart(key, multiPartEntity.getTextMap().get(key));
            }
        }
        return builder.build();
    }

    /**
     * The byte array is sent as "application/x-www-form-urlencoded; charset=UTF-8"; both setters
     * have empty bodies, so applyContentType cannot change this type or its encoding.
     */
    IBody toByteArrayBody(final byte[] data) {
        return new IBody() {
            @Override
            public void setParamsEncoding(String paramsEncoding) {

            }

            @Override
            public String getParamsEncoding() {
                return "UTF-8";
            }

            @Override
            public String getContentType() {
                return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
            }

            @Override
            public void setContentType(String contentType) {

            }

            @Override
            public RequestBody create() {
                return RequestBody.create(MediaType.parse(getContentType()), data);
            }
        };
    }

    /**
     * This acts only when the PostBody carries a content type with encoding that differs from the
     * body's current one.
     */
    void applyContentType(PostBody postBody, IBody body) {
        // 设置了自定义contentType
        if (postBody.getContentTypeWithEncoding() != null
                && !postBody.getContentTypeWithEncoding().equals(body.getContentType())) {
            // The encoding is stored before setContentType runs, so it is already set when the
            // content type ending in "charset=" is applied.
            body.setParamsEncoding(postBody.getEncoding());
            // 如果没有设置charset 会使用以前存的paramsEncoding自动设置charset
            body.setContentType(postBody.getContentType() + "; charset=");
        }
    }
}
