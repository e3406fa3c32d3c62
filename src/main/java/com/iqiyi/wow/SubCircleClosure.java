package com.iqiyi.wow;

/**
 * Unpacks {popup, communityId, join point} and runs doSubCircle.
 */
public class SubCircleClosure extends JoinPointClosure {
	public SubCircleClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] paramsWithExtra) {
		Object[] state = (Object[])this.state;
		CircleInfoPopWindow.doSubCircle((CircleInfoPopWindow)state[0] ,
				(String)state[1] ,
				(JoinPoint)state[2] );
		return null;
	}
}
