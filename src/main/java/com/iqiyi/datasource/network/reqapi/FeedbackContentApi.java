/*
 * Declares two Retrofit calls for user feedback: a GET that asks for a ticket, and a form-encoded
 * POST that sends the feedback's fields. Both answers are read as StringDataBean, so the text each
 * returns sits in the same kind of object.
 */
package com.iqiyi.datasource.network.reqapi;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import venus.StringDataBean;

/**
 * 用户反馈: a ticket for a feedback, and the feedback itself (its text, the user's contact, where it
 * was sent from, and the device); each answers a text in data.
 */
public interface FeedbackContentApi {

    /**
     * format is sent as a query parameter here. The submit call sends a value of the same name as
     * a form field in the body.
     */
    @GET("/feedback/ticket")
    Observable<StringDataBean> getTicket(@Query("format") String format);

    /**
     * FormUrlEncoded sends each Field as a URL-encoded name and value pair in the body. Retrofit
     * leaves out a field whose argument is null. The Java parameter order is free, because each
     * field's name comes from its annotation.
     */
    @FormUrlEncoded
    @POST("/feedback/submit")
    Observable<StringDataBean> postFeedbackContent(@Field("content") String content,
                                                   @Field("entrance") String entrance,
                                                   @Field("contact") String contact,
                                                   @Field("fb_class") String feedbackClass,
                                                   @Field("feedticket") String feedTicket,
                                                   @Field("block") String block,
                                                   @Field("rpage") String rpage,
                                                   @Field("format") String format,
                                                   @Field("pingback_lists") String pingbackLists,
                                                   @Field("content_type") String contentType,
                                                   @Field("feed_type") String feedType,
                                                   @Field("attachment") String attachment,
                                                   @Field("qyid") String qyid,
                                                   @Field("version") String version,
                                                   @Field("model") String model);
}
