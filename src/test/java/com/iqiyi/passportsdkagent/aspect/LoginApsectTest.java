/*
 * Checks LoginApsect.handleNeedLogin. A call of a @NeedLogin method on a LoginParamProvider, made
 * while signed out, is held until the passport reports a login and then runs once. A call on an
 * object that is not a provider proceeds at once. The join points are built by hand with AspectJ's
 * Factory and an AroundClosure, and the login is reported through
 * IClientPassportCallbackImpl.onLogin.
 */
package com.iqiyi.passportsdkagent.aspect;

import android.content.Context;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdkagent.client.plugin.IClientPassportCallbackImpl;
import com.iqiyi.psdk.base.PsdkAccountManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginApsectTest {

    @Before
    public void signedOut() {
        // the passport's user, which earlier tests of the same run may have signed in
        PsdkAccountManager.setCurrentUser(new UserInfo());
    }


    /** A page part whose report button needs a login. */
    public static class ReportButton implements LoginParamProvider {
        /**
         * Counts the runs of report(), so the tests can see when, and how often, the aspect let
         * the call proceed.
         */
        int reports;

        @NeedLogin(strTitle = "sign in to report")
        public void report() {
            reports++;
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public String getRpage() {
            return "detail";
        }

        @Override
        public String getCe() {
            return "";
        }
    }

    /** The join point that the woven report() hands to the aspect, as the compiled call sites build it. */
    private static ProceedingJoinPoint reportCall(final ReportButton button) {
        // Builds a method-execution static part with report's signature, and a join point with the
        // button as both this and target. The closure's run calls report() directly, so proceeding
        // through the join point bumps the counter.
        Factory factory = new Factory("ReportButton.java", ReportButton.class);
        JoinPoint.StaticPart part = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "report", ReportButton.class.getName(), "", "", "", "void"), 1);
        JoinPoint joinPoint = Factory.makeJP(part, button, button);
        return new AroundClosure(new Object[]{button, joinPoint}) {
            @Override
            public Object run(Object[] state) {
                ((ReportButton) state[0]).report();
                return null;
            }
        }.linkClosureAndJoinPoint(69648);
    }

    @Test
    public void anonymousCallWaitsForLoginThenRunsOnce() {
        ReportButton button = new ReportButton();
        // Signed out, so the call is held and nothing has run yet.
        LoginApsect.aspectOf().handleNeedLogin(reportCall(button));
        assertEquals(0, button.reports);

        // the passport reports the login that the dialog asked for
        IClientPassportCallbackImpl.getInstance().onLogin(20);
        assertEquals(1, button.reports);

        // A second login report must not run the held call again: it runs once only.
        IClientPassportCallbackImpl.getInstance().onLogin(20);
        assertEquals(1, button.reports);
    }

    @Test
    public void callOfAPartWithoutLoginParamsRunsAtOnce() {
        final int[] runs = {0};
        // A plain Object is not a LoginParamProvider, so the aspect proceeds without asking for a
        // login.
        Object plain = new Object();
        Factory factory = new Factory("Plain.java", Object.class);
        JoinPoint joinPoint = Factory.makeJP(factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "toString", Object.class.getName(), "", "", "", "java.lang.String"), 1), plain, plain);
        ProceedingJoinPoint call = new AroundClosure(new Object[]{plain, joinPoint}) {
            @Override
            public Object run(Object[] state) {
                runs[0]++;
                return null;
            }
        }.linkClosureAndJoinPoint(69648);
        LoginApsect.aspectOf().handleNeedLogin(call);
        assertEquals(1, runs[0]);
    }
}
