/*
 * Starts follow and unfollow requests against UserZoneApi, with PassportUtil.getUserId() as the
 * acting user and userId as the target. ResponseSubscriber handles delivery under the caller's
 * tag. Before the base handling runs, each response body gets the target userId written into it,
 * so the result says which user it concerns. The static following and unfollowing flags are set
 * when a request starts and cleared in onCompleted; nothing in this class reads them.
 */
package com.iqiyi.wow;

import com.iqiyi.datasource.network.reqapi.UserZoneApi;
import com.iqiyi.passportsdkagent.client.PassportUtil;

public class UserFollowHelper {
    static boolean unfollowing;
    static boolean following;

    public static void unfollowUser2(int tag,final long userId) {
        unfollowing = true;
        NetworkApi.asyncServiceOf(UserZoneApi.class)
                .unfollowUser(PassportUtil.getUserId(), userId)
                .subscribe(new ResponseSubscriber(tag) {

                    @Override
                    public void onCompleted() {
                        // The flag is reset before the base completion handling runs.
                        unfollowing=false;
                        super.onCompleted();
                    }

                    @Override
                    public void onResponse(ApiResult apiResult) {
                        if(apiResult!=null
                                &&apiResult.getResponse()!=null
                                &&apiResult.getResponse().body()!=null){
                            ((FollowStateEvent)apiResult.getResponse().body()).userId=userId;
                        }

                        // Delegating after the userId is set means the base handling sees the
                        // updated body.
                        super.onResponse(apiResult);
                    }

                    @Override
                    public void a_(Object o) {
                        // Casts each item to ApiResult and routes it through the onResponse
                        // override above.
                        onResponse((ApiResult) o);
                    }
                });
    }

    public static void followUser2(int tag,final long userId) {
        following = true;
        NetworkApi.asyncServiceOf(UserZoneApi.class)
                .followUser(PassportUtil.getUserId(), userId)
                .subscribe(new ResponseSubscriber(tag) {

                    @Override
                    public void onCompleted() {
                        following=false;
                        super.onCompleted();
                    }

                    @Override
                    public void onResponse(ApiResult apiResult) {
                        if(apiResult!=null
                                &&apiResult.getResponse()!=null
                                &&apiResult.getResponse().body()!=null){
                            ((FollowEvent)apiResult.getResponse().body()).userId=userId;
                        }

                        super.onResponse(apiResult);
                    }

                    @Override
                    public void a_(Object o) {
                        // Same routing as in unfollowUser2, so each response passes through the
                        // userId update above.
                        onResponse((ApiResult) o);
                    }
                });
    }
}
